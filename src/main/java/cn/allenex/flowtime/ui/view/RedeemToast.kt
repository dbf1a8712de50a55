package cn.allenex.flowtime.ui.view

// The redeem screen's result message: a short toast with the server's error text, or the success text.

import android.content.Context
import android.widget.Toast
import cn.allenex.flowtime.R

class RedeemToast(private val context: Context) {

    /** The text of the last message shown, or null before the first one. */
    var lastMessage: String? = null
        private set

    fun showError(message: String?) {
        show(if (message.isNullOrEmpty()) context.getString(R.string.redeem_failed) else message)
    }

    fun showSuccess() {
        show(context.getString(R.string.redeem_success))
    }

    private fun show(text: String) {
        lastMessage = text
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
