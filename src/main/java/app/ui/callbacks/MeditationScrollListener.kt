/*
 * Updates the meditation fragment's mini bar when the scroll layout changes status. On EXIT it
 * shows the disconnected bar and hides the connected one. It then sets the bar text and a click
 * handler according to whether the BLE device is connected. Every other status, CLOSED included,
 * hands the work to the fragment's updateMiniBar. Nothing runs when the activity has no meditation
 * fragment. Page and scroll-progress events are ignored.
 */
package app.ui.callbacks

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.ble.device.BleDeviceManager
import unnamed.MeditationClickListener
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.ui.activity.MeditationBaseActivity
import cn.allenex.flowtime.ui.view.scrolllayout.ScrollLayout

class MeditationScrollListener(val activity: MeditationBaseActivity) : ScrollLayout.ScrollStatusListener {
    override fun onStatusChanged(currentStatus: ScrollLayout.Status) {
        if (currentStatus == ScrollLayout.Status.EXIT) {
            with(RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)) {
                duration = 300
                fillAfter = true
            }

            activity.meditationFragment?.let {
                // Each lookup is null-safe, so a missing rootView or view skips that step without
                // error.
                it.rootView?.findViewById<RelativeLayout>(R.id.rl_minibar_disconnect)?.visibility = View.VISIBLE
                it.rootView?.findViewById<RelativeLayout>(R.id.rl_minibar_connect)?.visibility = View.GONE
                // With no device connected, the text is a connect prompt and the
                // MeditationClickListener is built with 0. When connected, the text is the
                // tap-to-show-data string and the listener is built with 1.
                if (!BleDeviceManager.getInstance(Application.getInstance()).isConnected()) {
                    it.rootView?.findViewById<TextView>(R.id.tv_minibar_text)?.text =
                            "Connect the headhand to show data"
                    it.rootView?.findViewById<TextView>(R.id.tv_minibar_text)?.setOnClickListener(
                            MeditationClickListener(0, it)
                    )
                } else {
                    it.rootView?.findViewById<TextView>(R.id.tv_minibar_text)?.text =
                            it.getString(R.string.meditation_tap_to_show_data)
                    it.rootView?.findViewById<TextView>(R.id.tv_minibar_text)?.setOnClickListener(
                            MeditationClickListener(1, it)
                    )
                }
            }

        } else if (currentStatus == ScrollLayout.Status.CLOSED) {
            RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 300
                fillAfter = true
            }
            activity.meditationFragment?.updateMiniBar()
        } else {
            activity.meditationFragment?.updateMiniBar()
        }
    }
    override fun onPageChanged(currentIndex: Int) {}
    override fun onScroll(progress: Float) {}
}
