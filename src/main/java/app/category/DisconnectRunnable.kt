/*
 * Runnable that, when run, flags the MeditationFragment as interrupting, shows its loading states,
 * swaps the minibar's connect layout for the disconnect one, and clears isDeviceConnected before
 * checkConnectionState, so that check sees the cleared flag.
 */
package app.category

import android.view.View
import android.widget.RelativeLayout
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.fragment.MeditationFragment

class DisconnectRunnable(
    private val parent: MeditationFragment
) : Runnable {
    override fun run() {
        parent.isInterrupting = true
        parent.showLoadingStates()
        parent.requireView().findViewById<RelativeLayout>(R.id.rl_minibar_disconnect)
            .visibility = View.VISIBLE
        parent.requireView().findViewById<RelativeLayout>(R.id.rl_minibar_connect)
            .visibility = View.GONE
        parent.isDeviceConnected = false
        parent.checkConnectionState()
    }
}
