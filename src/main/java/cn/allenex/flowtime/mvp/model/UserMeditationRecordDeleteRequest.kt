/*
 * Pairs a Deleted flag with a User ID, and both must be given.
 */
package cn.allenex.flowtime.mvp.model

class UserMeditationRecordDeleteRequest(
        var Deleted: Boolean,
        var User: Int
)
