package app.ui.callbacks

import android.webkit.ValueCallback

/**
 * Passes the received value on as a string. A null value passes through, and any other non-string
 * type throws ClassCastException.
 */
object ReceivedValueCallback : ValueCallback<Any?> {
    override fun onReceiveValue(value: Any?) {
        h1.q.a.e.b(value as String?)
    }
}
