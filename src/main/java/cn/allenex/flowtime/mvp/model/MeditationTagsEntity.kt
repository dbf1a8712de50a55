/*
 * Gson fills these by field name; isDeleted starts false, so a missing key means not deleted.
 */
package cn.allenex.flowtime.mvp.model

/**
 * A tag a session can be marked with (data/meditation_tags/).
 */
class MeditationTagsEntity {
    var id: Int = 0
    var name: String? = null
    var description: String? = null
    var data: String? = null
    var isDeleted: Boolean = false
}
