/*
 * Runs once the Bluetooth device has connected. It refreshes the fragment's connection state and
 * starts the device upload. It then restores the activity's affective cloud session if one is
 * already set up, or sets one up otherwise. Last, it swaps the minibar to its connected layout,
 * hides the sample data of the chart views and shows their loading states.
 */
package app.category

import android.view.View
import android.widget.RelativeLayout
import app.player.Logger
import app.meditation.upload.UploadManager
import app.resources.ResourceIds
import cn.allenex.flowtime.ui.activity.MeditationBaseActivity
import cn.allenex.flowtime.ui.fragment.MeditationFragment
import cn.allenex.flowtime.ui.view.MeditationBrainwaveView
import cn.allenex.flowtime.ui.view.MeditationEmotionView
import cn.allenex.flowtime.ui.view.MeditationHeartView

class BluetoothConnectedRunnable(private val fragment: MeditationFragment) : Runnable {
    override fun run() {
        Logger.getInstance().log("Bluetooth connect complete", "")
        fragment.checkConnectionState()
        UploadManager.getInstance().startUpload("device")
        // The host activity must be a MeditationBaseActivity with a non-null
        // affectiveCloudConnection, or the cast or the !! throws here before any view changes.
        if ((fragment.activity as MeditationBaseActivity).affectiveCloudConnection!!.isCloudInit()) {
            Logger.getInstance().log("AffectiveCloud restore", "")
            (fragment.activity as MeditationBaseActivity).affectiveCloudConnection!!.restoreAffectiveCloud(3)
        } else {
            Logger.getInstance().log("AffectiveCloud init", "")
            (fragment.activity as MeditationBaseActivity).affectiveCloudConnection!!.initAffectiveCloud(1)
        }

        // rootView must be set for the minibar swap. The tagged chart views below are optional,
        // and any missing one is skipped.
        fragment.rootView!!.findViewById<RelativeLayout>(ResourceIds.rl_minibar_disconnect).visibility = View.GONE
        fragment.rootView!!.findViewById<RelativeLayout>(ResourceIds.rl_minibar_connect).visibility = View.VISIBLE
        fragment.rootView?.findViewWithTag<MeditationEmotionView>("Emotion")?.hideSampleData()
        fragment.rootView?.findViewWithTag<MeditationHeartView>("Heart")?.hideSampleData()
        // The heart view holds two sample sets, so both its heart and its HRV samples are hidden.
        fragment.rootView?.findViewWithTag<MeditationHeartView>("Heart")?.hideHRVSampleData()
        fragment.rootView?.findViewWithTag<MeditationBrainwaveView>("Brainwave")?.hideSampleData()
        fragment.showLoadingStates()
    }
}
