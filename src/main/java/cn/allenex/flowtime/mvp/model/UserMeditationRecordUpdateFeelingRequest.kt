/*
 * Carries a MeditationTags value, which may be null, alongside a required User ID.
 */
package cn.allenex.flowtime.mvp.model

class UserMeditationRecordUpdateFeelingRequest(
        var MeditationTags: Int?,
        var User: Int
)
