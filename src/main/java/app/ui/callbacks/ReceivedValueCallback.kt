package app.ui.callbacks

import android.webkit.ValueCallback
import com.orhanobut.logger.Logger

/**
 * Logs the value the page's script returned (its result as a JSON string, or null).
 */
object ReceivedValueCallback : ValueCallback<String?> {
    override fun onReceiveValue(value: String?) {
        Logger.d(value as Any?)
    }
}
