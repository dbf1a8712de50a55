/*
 * Collects the fields of one meditation record. Every property starts null and is assigned after
 * construction, because the class takes no constructor parameters. As a plain class, it has no
 * value-based equality.
 */
package cn.allenex.flowtime.mvp.model

class UserMeditationRecordPostEntity {

    var User: Int? = null
    var Lesson: Int? = null
    var StartTime: String? = null
    var EndTime: String? = null
    var MeditationTime: Int? = null
    var MeditationGoal: Int? = null
    var MeditationTags: Int? = null
    var Category: Int? = null
    var Diary: String? = null
    var AppVersion: String? = null
    var Platform: Int? = null
    var UserBioDataRecord: Int? = null

}
