/*
 * Adapts a Kotlin function to Runnable, calling it once per run.
 */
package app.category

class InvokeCallbackTask(private val callback: () -> Unit) : Runnable {
    override fun run() {
        callback.invoke()
    }
}
