// Overlay of the live-data sheet shown when a session is interrupted: bad electrode contact, no network to the affective cloud, or headband disconnected; its button runs the action given for the mode and each mode is reported to the error listeners.
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import cn.allenex.flowtime.R

class MeditationInterruptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TYPE_SIGNAL_BAD = 0
        const val TYPE_NET_DISCONNECT = 1
        const val TYPE_DEVICE_DISCONNECT = 2
    }

    /** The current mode (TYPE_*), -1 before any. */
    var type = -1
        private set
    private var action: (() -> Unit)? = null
    private val errorListeners = ArrayList<(String, Int) -> Unit>()
    private val titleText: TextView
    private val tipText: TextView
    private val actionButton: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_meditation_interrupt, this, true)
        titleText = findViewById(R.id.tv_interrupt_title)
        tipText = findViewById(R.id.tv_interrupt_tip)
        actionButton = findViewById(R.id.btn_interrupt_action)
        actionButton.setOnClickListener { action?.invoke() }
        isClickable = true
    }

    fun addErrorMessageListener(listener: (String, Int) -> Unit) {
        errorListeners.add(listener)
    }

    fun toSignalBad(action: (() -> Unit)?) =
        switchTo(TYPE_SIGNAL_BAD, R.string.interrupt_signal_title, R.string.interrupt_signal_tip, R.string.interrupt_signal_action, action)

    fun toNetDisconnect(action: (() -> Unit)?) =
        switchTo(TYPE_NET_DISCONNECT, R.string.interrupt_net_title, R.string.interrupt_net_tip, R.string.interrupt_net_action, action)

    fun toDeviceDisconnect(action: (() -> Unit)?) =
        switchTo(TYPE_DEVICE_DISCONNECT, R.string.interrupt_device_title, R.string.interrupt_device_tip, R.string.interrupt_device_action, action)

    private fun switchTo(type: Int, title: Int, tip: Int, button: Int, action: (() -> Unit)?) {
        this.type = type
        this.action = action
        titleText.setText(title)
        tipText.setText(tip)
        actionButton.setText(button)
        val message = context.getString(title)
        ArrayList(errorListeners).forEach { it(message, type) }
    }
}
