/*
 * Error callback that ignores its message, shared as one instance.
 */
package app.meditation.upload

class NoOpErrorHandler : Function1<String, Unit> {
    override fun invoke(error: String) {}

    companion object {
        val instance = NoOpErrorHandler()
    }
}
