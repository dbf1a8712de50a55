/*
 * Holds an access key id, key, policy and signature, which DataX pairs with a URL.
 */
package cn.allenex.flowtime.mvp.model

data class Fields(
        val AWSAccessKeyId: String,
        val key: String,
        val policy: String,
        val signature: String
)
