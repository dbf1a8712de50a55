/*
 * Both fields stay false and 0 if the response omits them.
 */
package cn.allenex.flowtime.mvp.model

/**
 * The log service's answer to a post: whether it was kept and how many entries it now holds.
 */
class LogPostResult {
    var ok: Boolean = false
    var count: Int = 0
}
