/*
 * Supplies an optional list of arbitrary objects as a body.
 */
package app.callback

interface BodyProvider {

    fun body(): List<Any>?
}
