/*
 * Mutable record of one user action, whose eight properties are all optional and start as null.
 */
package cn.allenex.flowtime.mvp.model

class UserActionPostEntity {
    var URIList: String? = null
    var LessonID: Int? = null
    var UserID: Int? = null
    var URICategory: String? = null
    var TriggerTime: String? = null
    var URIListOrder: Int? = null
    var Interaction: String? = null
    var Platform: Int? = null
}
