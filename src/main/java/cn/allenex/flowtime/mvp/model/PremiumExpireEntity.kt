/*
 * Pairs a user number with a premium expiry value read from JSON.
 */
package cn.allenex.flowtime.mvp.model

import com.google.gson.annotations.SerializedName

data class PremiumExpireEntity(
    @SerializedName("Expire")
    val expire: Long,
    @SerializedName("User")
    val user: Int
)
