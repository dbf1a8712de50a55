/*
 * Carries diary text, which may be null, together with a required User ID.
 */
package cn.allenex.flowtime.mvp.model

class UserMeditationRecordUpdateDiaryRequest(
        var Diary: String?,
        var User: Int
)
