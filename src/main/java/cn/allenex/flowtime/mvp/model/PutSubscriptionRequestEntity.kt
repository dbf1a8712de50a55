/*
 * Mutable subscription request body; Platform and Subscription start at 1, Receipt starts null.
 */
package cn.allenex.flowtime.mvp.model

class PutSubscriptionRequestEntity {
    var Receipt: String? = null
    var Platform: Int? = 1
    var Subscription: Int? = 1
}
