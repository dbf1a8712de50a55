package app.config

/**
 * Mutable process-wide state with no synchronization.
 */
object SharedConfig {
    /**
     * The unguided lesson that For you loaded last; UnguidePreSettingsActivity opens it when its
     * intent names none. Defaults to 120.
     */
    var unguideLessonId: Int = 120
    val indices = arrayListOf<Int>()
}
