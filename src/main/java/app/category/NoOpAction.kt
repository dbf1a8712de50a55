/*
 * A shared function object whose invocation does nothing, for places that need a callback.
 */
package app.category

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
