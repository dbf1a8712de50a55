package app.config

/**
 * Mutable process-wide state with no synchronization.
 */
object SharedConfig {
    /**
     * Defaults to 120.
     */
    var refreshInterval: Int = 120
    val indices = arrayListOf<Int>()
}
