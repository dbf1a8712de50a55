// Electrode contact check (from the live-data sheet when the signal is bad, and from the session's contact check): shows each electrode's contact and closes itself once the contact has stayed good for 1.5 s.
package cn.allenex.flowtime.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.player.Logger
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.RubberBandLinkSpan
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.view.SensorContactCheckView
import unnamed.SensorContactCheckTimer
import unnamed.SensorContactClickListener
import unnamed.SensorContactHelpClickListener

/**
 * retryCheck registers two contact callbacks on the check view: the first runs startTimer and the
 * second runs stopTimer, and each is backed by SensorContactCheckTimer. checkRunnable is the end
 * of the check; it marks the contact good and closes the screen one second later. Every delayed
 * post goes through handler, so clearing that handler cancels both a pending check and a pending
 * close.
 */
class SensorContactCheckActivity : BaseThemedActivity() {

    /**
     * This is cleared when checkRunnable fires. It is a JvmField so the timer helpers can read and
     * set it directly.
     */
    @JvmField
    var isTimerRunning = false
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    /** "guide" or "unguide": the kind of session that asked for the check. */
    var meditationType: String? = null
    /** The contact stayed good: the check is done. */
    var isContactGood = false
    @JvmField
    val checkRunnable = Runnable {
        isTimerRunning = false
        isContactGood = true
        Logger.getInstance().log("Sensor contact check complete", meditationType ?: "")
        findViewById<TextView>(R.id.tv_check_state).setText(R.string.sensor_contact_good)
        handler.postDelayed({ if (!isFinishing) finish() }, 1000)
    }
    /**
     * Both timer objects are built once and reused across retries, with index 0 for start and 1
     * for stop.
     */
    private val startTimer = SensorContactCheckTimer(0, this)
    private val stopTimer = SensorContactCheckTimer(1, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_contact_check)
        configureStatusBar()
        meditationType = intent.getStringExtra("meditationType")
        // The skip button is hidden unless the caller passes isShowSkip as true.
        findViewById<View>(R.id.btn_skip).visibility =
            if (intent.getBooleanExtra("isShowSkip", false)) View.VISIBLE else View.GONE
        // Skip and close share listener 0, so both act the same way.
        findViewById<View>(R.id.btn_skip).setOnClickListener(SensorContactClickListener(0, this))
        findViewById<View>(R.id.iv_close).setOnClickListener(SensorContactClickListener(0, this))
        findViewById<View>(R.id.tv_retry).setOnClickListener(SensorContactClickListener(1, this))
        findViewById<View>(R.id.tv_help).setOnClickListener(SensorContactHelpClickListener(0, this))
        findViewById<View>(R.id.tv_help_close).setOnClickListener(SensorContactHelpClickListener(1, this))
        findViewById<View>(R.id.tv_contact_us).setOnClickListener(SensorContactHelpClickListener(2, this))
        val tip = findViewById<TextView>(R.id.tv_rubber_band)
        val text = SpannableString(getString(R.string.sensor_rubber_band))
        // The span covers the whole string, so the entire text works as one link.
        text.setSpan(RubberBandLinkSpan(this), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tip.text = text
        // LinkMovementMethod is what lets a TextView pass taps on to the span.
        tip.movementMethod = LinkMovementMethod.getInstance()
        // The check starts as soon as the screen opens.
        retryCheck()
    }

    /** Starts the check again: good contact must hold for 1.5 s. */
    fun retryCheck() {
        // The order matters: the running timer is stopped and pending posts are cleared before the
        // state resets, so an older checkRunnable or close cannot fire after a retry.
        stopTimer.invoke()
        isContactGood = false
        handler.removeCallbacksAndMessages(null)
        findViewById<TextView>(R.id.tv_check_state).setText(R.string.sensor_contact_checking)
        findViewById<SensorContactCheckView>(R.id.sensor_contact_check_view).addContactListener(
            { startTimer.invoke() },
            { stopTimer.invoke() }
        )
    }

    override fun onDestroy() {
        // Pending posts are cleared before the view is released, so nothing queued touches the
        // views after destroy.
        handler.removeCallbacksAndMessages(null)
        findViewById<SensorContactCheckView>(R.id.sensor_contact_check_view).release()
        super.onDestroy()
    }
}
