/*
 * Links a meditation activity to the bound cloud service and turns the binder's callbacks into
 * activity actions. On connect it stores the binder, registers itself as listener, posts
 * onAffectiveCloudBound, and attaches the fragment's WebSocket connect and disconnect listeners to
 * the manager. Realtime data is posted to the UI thread as tasks, while reports are stored on the
 * activity and trigger onMeditationDataReady once every section is present. Init and restore hand
 * the manager a callback whose outcome is chosen by a stored method-type code. The activity is
 * held weakly, so every callback does nothing once it is gone.
 */
package app.affective.cloud

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import cn.allenex.affectivecloudsdk.entity.Error
import cn.allenex.affectivecloudsdk.entity.RealtimeAffectiveData
import cn.allenex.affectivecloudsdk.entity.RealtimeBioData
import cn.allenex.flowtime.ui.activity.MeditationBaseActivity
import app.report.model.ReportMeditationDataEntity
import app.ui.callbacks.MeditationEmotionRunnable
import app.ui.callbacks.MeditationUpdateTask
import app.callback.SimpleCallback
import app.player.Logger

import java.lang.ref.WeakReference

class AffectiveCloudConnection : CloudDataListener, ServiceConnection {
    /**
     * Weak, so this connection does not keep the activity alive; each handler calls get() and
     * returns early on null.
     */
    var activityRef: WeakReference<MeditationBaseActivity>? = null
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; while null, init,
     * restore and status queries do nothing or return defaults.
     */
    var binder: AffectiveCloudBinder? = null

    /**
     * The data may be null and is passed unchanged to MeditationUpdateTask.
     */
    override fun onRealtimeBioData(data: RealtimeBioData?) {
        activityRef?.get()?.let {
            it.runOnUiThread(MeditationUpdateTask(it, data))
        }
    }

    override fun onMeditationReport(reportMeditationDataEntity: ReportMeditationDataEntity) {
        activityRef?.get()?.let {
            // Stored on every call, even when incomplete, and each call replaces the previous
            // report.
            it.reportMeditationData = reportMeditationDataEntity
            // the report is complete only once every part has arrived
            val isComplete = synchronized(ReportMeditationDataEntity::class.java) {
                reportMeditationDataEntity.reportEEGDataEntity != null
                        && reportMeditationDataEntity.reportHRDataEntity != null
                        && reportMeditationDataEntity.reportRelaxationEntity != null
                        && reportMeditationDataEntity.reportPressureEntity != null
                        && reportMeditationDataEntity.reportAttentionEntity != null
                        && reportMeditationDataEntity.reportPleasureEntity != null
                        && reportMeditationDataEntity.reportCoherenceEntity != null
            }
            if (isComplete) {
                // Cancels the activity's pendingAction on its handler so it does not also run once
                // the data is ready.
                it.handler.removeCallbacks(it.pendingAction)
                it.onMeditationDataReady()
            }
        }
    }

    override fun onRealtimeAffectiveData(data: RealtimeAffectiveData) {
        activityRef?.get()?.let {
            it.runOnUiThread(MeditationEmotionRunnable(it, data))
        }
    }

    /**
     * A field rather than a captured value, so a second init call before the first finishes makes
     * the first callback act on the newer code: init(1) then init(2) means either success calls
     * onRestoreComplete.
     */
    var initMethodType = -1

    /**
     * Codes: 0 only logs, 1 logs then starts meditation, 2 logs then calls onRestoreComplete; any
     * other code does nothing on success or error.
     */
    fun initAffectiveCloud(methodType: Int) {
        initMethodType = methodType
        val callback = object : SimpleCallback {

            override fun onError(error: Error?) {
                // If the activity is gone, the failure is not even logged.
                val activity = activityRef?.get() ?: return
                when (initMethodType) {
                    // Code 0 puts all details in the first log argument, while 1 and 2 split the
                    // message from the details.
                    0 ->
                        Logger.instance.log(
                            "AffectiveCloud init failed" + "errorCode:" + error?.code + ",errorMsg:" + error?.msg + ",methodType:" + initMethodType,
                            ""
                        )
                    1, 2 ->
                        Logger.instance.log(
                            "AffectiveCloud init failed",
                            "errorCode:" + error?.code + ",errorMsg:" + error?.msg + ",methodType:" + initMethodType
                        )
                }

            }

            override fun onSuccess() {
                val activity = activityRef?.get() ?: return
                when (initMethodType) {
                    0 -> {
                        Logger.instance.log("AffectiveCloud init complete", "")
                    }
                    1 -> {
                        Logger.instance.log("AffectiveCloud init complete", "")
                        activity.sessionController.startMeditation()
                    }
                    2 -> {
                        Logger.instance.log("AffectiveCloud init complete", "")
                        activity.onRestoreComplete()
                    }
                }
            }
        }
        // With no binder, the callback is built but never handed over, so it never fires.
        binder?.let {
            it.initCallback = callback
            it.cloudManager?.init(callback)
        }
    }

    /**
     * Shared the same way as initMethodType. Codes 3 and 4 both dismiss the loading dialog and log
     * on error; on success 3 starts meditation and 4 calls onRestoreComplete.
     */
    var restoreMethodType = -1

    fun getSessionId(): String? {
        // Null when the binder, manager or its mApi is missing.
        return binder?.cloudManager?.mApi?.sessionId
    }

    fun isSocketOpen(): Boolean {
        // Reports false when no binder or manager exists; isCloudInit does the same.
        return binder?.cloudManager?.isWebSocketOpen() ?: false
    }

    fun isCloudInit(): Boolean {
        return binder?.cloudManager?.isInit() ?: false
    }

    fun restoreAffectiveCloud(methodType: Int) {
        restoreMethodType = methodType
        val callback = object : SimpleCallback {
            override fun onError(error: Error?) {
                val activity = activityRef?.get() ?: return
                when (restoreMethodType) {
                    3 -> {
                        activity.loadingDialog?.dismiss()
                        Logger.instance.log(
                            "AffectiveCloud restore failed",
                            "errorCode:" + error?.code + ",errorMsg:" + error?.msg + ",methodType:" + restoreMethodType
                        )
                    }

                    4 -> {
                        activity.loadingDialog?.dismiss()
                        Logger.instance.log(
                            "AffectiveCloud restore failed",
                            "errorCode:" + error?.code + ",errorMsg:" + error?.msg + ",methodType:" + restoreMethodType
                        )
                    }
                }
            }

            override fun onSuccess() {
                val activity = activityRef?.get() ?: return
                when (restoreMethodType) {
                    3 -> {
                        Logger.instance.log("AffectiveCloud restore complete", "")
                        activity.sessionController.startMeditation()
                    }
                    4 -> {
                        Logger.instance.log("AffectiveCloud restore complete", "")
                        activity.onRestoreComplete()
                    }
                }
            }
        }
        binder?.let {
            it.restoreCallback = callback
            it.cloudManager?.restore(callback)
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // The cast assumes the service returned an AffectiveCloudBinder; any other IBinder throws
        // ClassCastException.
        binder = service as AffectiveCloudBinder
        binder?.listener = this@AffectiveCloudConnection
        // Once connected, the activity opens the cloud session if the headband is already on.
        activityRef?.get()?.let { activity -> activity.handler.post { activity.onAffectiveCloudBound() } }

        // Without a live activity or a meditation fragment, the WebSocket listeners below are not
        // registered.
        val meditationFragment = activityRef?.get()?.meditationFragment ?: return

        (meditationFragment.activity as MeditationBaseActivity).affectiveCloudConnection?.let { connection ->
            val connectListener = meditationFragment.onCloudConnected!!
            // Registers through the connection held by the fragment's host activity; the !! throws
            // if the fragment's onCloudConnected is null, as it does for onCloudDisconnected
            // below.
            connection.binder?.cloudManager?.addWebSocketConnectListener(connectListener)
        }
        (meditationFragment.activity as MeditationBaseActivity).affectiveCloudConnection?.let { connection ->
            val disconnectListener = meditationFragment.onCloudDisconnected!!
            connection.binder?.cloudManager?.addWebSocketDisconnectListener(disconnectListener)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Only this reference is dropped; later status queries return false or null.
        binder = null
    }

}
