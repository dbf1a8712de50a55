/*
 * Adapts a Kotlin lambda into a Runnable, so it can be posted or scheduled.
 */
package app.ui.callbacks

class ActionRunnable(
    private val action: () -> Unit
) : Runnable {
    override fun run() {
        action.invoke()
    }
}
