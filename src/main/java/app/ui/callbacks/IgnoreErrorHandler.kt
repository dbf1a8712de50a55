/*
 * An error callback that accepts the message and discards it without any action.
 */
package app.ui.callbacks

object IgnoreErrorHandler : (String) -> Unit {
    override fun invoke(error: String) {
    }
}
