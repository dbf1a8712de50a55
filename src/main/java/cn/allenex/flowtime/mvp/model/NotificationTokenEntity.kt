/*
 * Gson maps the capitalised JSON keys onto these fields; platform is 2 unless the caller sets
 * another value.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

/**
 * A push token kept for the user (app/notify_token/).
 */
class NotificationTokenEntity {
    @SerializedName("ID")
    var id: Int? = null
    @SerializedName("Token")
    var token: String? = null
    @SerializedName("Platform")
    var platform: Int = 2
}
