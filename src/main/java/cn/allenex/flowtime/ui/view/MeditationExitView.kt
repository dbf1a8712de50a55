// Exit panel of the meditation screen: over a snapshot of the screen it says how the session ends (complete, headband mostly disconnected, not finished), with an exit button and a continue button.
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.allenex.flowtime.R

class MeditationExitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class State { COMPLETE, DISCONNECT, UNCOMPLETED }

    var state = State.UNCOMPLETED
        private set
    private val exitListeners = ArrayList<() -> Unit>()
    private var continueListener: (() -> Unit)? = null
    private val titleText: TextView
    private val tipText: TextView
    private val exitButton: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_meditation_exit, this, true)
        titleText = findViewById(R.id.tv_exit_title)
        tipText = findViewById(R.id.tv_exit_tip)
        exitButton = findViewById(R.id.btn_exit)
        exitButton.setOnClickListener { ArrayList(exitListeners).forEach { it() } }
        findViewById<View>(R.id.btn_continue).setOnClickListener {
            visibility = View.GONE
            exitListeners.clear()
            continueListener?.invoke()
        }
        isClickable = true
    }

    /** Uses a snapshot of [view] (the screen behind) as this panel's background. */
    fun setBackground(view: View) {
        if (view.width <= 0 || view.height <= 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        background = BitmapDrawable(resources, bitmap)
    }

    fun setState(state: State) {
        this.state = state
        when (state) {
            State.COMPLETE -> {
                titleText.setText(R.string.exit_complete_title)
                tipText.setText(R.string.exit_complete_tip)
                exitButton.setText(R.string.exit_report)
            }
            State.DISCONNECT -> {
                titleText.setText(R.string.exit_disconnect_title)
                tipText.setText(R.string.exit_disconnect_tip)
                exitButton.setText(R.string.exit_report)
            }
            State.UNCOMPLETED -> {
                titleText.setText(R.string.exit_uncompleted_title)
                tipText.setText(R.string.exit_uncompleted_tip)
                exitButton.setText(R.string.exit_leave)
            }
        }
    }

    /** Runs [listener] when the exit button is tapped; listeners are dropped when the panel is left with continue. */
    fun addExitButtonClickListener(listener: () -> Unit) {
        exitListeners.add(listener)
    }

    /** Runs [listener] after the panel closes through its continue button. */
    fun setContinueButtonClickListener(listener: (() -> Unit)?) {
        continueListener = listener
    }
}
