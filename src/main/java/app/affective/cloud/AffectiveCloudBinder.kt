/*
 * Builds one affective-cloud session manager per binder from stored settings and the current
 * user's record, and relays its realtime output to whatever listener is attached. The init block
 * configures EEG and heart-rate biodata plus five affective services, creates the manager, then
 * registers two realtime listeners: biodata goes to a RealtimeBioDataHandler given this binder,
 * and affective data goes straight to listener. Callers assign listener and the callback fields
 * after construction. EEG bytes enter through either appendEegData form.
 */
package app.affective.cloud

import android.os.Binder

import cn.allenex.affectivecloudsdk.AffectiveSubscribeParams
import cn.allenex.affectivecloudsdk.AlgorithmParams
import cn.allenex.affectivecloudsdk.AlgorithmParamsEEG
import cn.allenex.affectivecloudsdk.BiodataSubscribeParams
import cn.allenex.affectivecloudsdk.BiodataTolerance
import cn.allenex.affectivecloudsdk.EnterAffectiveCloudConfig
import cn.allenex.affectivecloudsdk.EnterAffectiveCloudManager
import cn.allenex.affectivecloudsdk.StorageSettings
import cn.allenex.affectivecloudsdk.entity.Service
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.database.model.UserModel
import app.callback.SimpleCallback
import app.config.SettingManager as SettingStore

class AffectiveCloudBinder : Binder() {
    /**
     * Read at each affective delivery; while null, incoming affective data is dropped.
     */
    var listener: CloudDataListener? = null
    var callback: SimpleCallback? = null
    /**
     * Set by AffectiveCloudConnection just before it calls init on the manager; restoreCallback is
     * set the same way before restore.
     */
    var initCallback: SimpleCallback? = null
    var restoreCallback: SimpleCallback? = null

    /**
     * Assigned once in init, but nullable, so every caller reaches it through safe calls.
     */
    var cloudManager: EnterAffectiveCloudManager? = null

    init {
        // Null when no user matches the stored id; the storage settings then fall back to
        // Sex.OTHER and age 0.
        val userModel: UserModel? = UserDao(Application.getInstance()).findById(SettingStore.getInstance().userId)
        // Gender "m" maps to MALE and "f" to FEMALE; any other value, including a missing user,
        // maps to OTHER. For example, a user with "f" and age 30 is stored as FEMALE, 30, while no
        // user gives OTHER, 0.
        val config = EnterAffectiveCloudConfig.Builder(
            SettingStore.getInstance().affectiveCloudKey,
            SettingStore.getInstance().affectiveCloudSecret,
            SettingStore.getInstance().userId.toString()
        )
            .url(SettingStore.getInstance().affectiveCloudAddress)
            .timeout(10000)
            .availableBiodataServices(listOf(Service.EEG, Service.HR))
            .availableAffectiveServices(
                listOf(
                    Service.ATTENTION,
                    Service.PRESSURE,
                    Service.RELAXATION,
                    Service.PLEASURE,
                    Service.COHERENCE
                )
            )
            .biodataSubscribeParams(
                BiodataSubscribeParams.Builder()
                    .requestEEG()
                    .requestHR()
                    .build()
            )
            .affectiveSubscribeParams(
                AffectiveSubscribeParams.Builder()
                    .requestAttention()
                    .requestRelaxation()
                    .requestPressure()
                    .requestPleasure()
                    .requestCoherence()
                    .build()
            )
            .biodataTolerance(
                BiodataTolerance.Builder()
                    .eeg(2)
                    .build()
            )
            .algorithmParams(
                AlgorithmParams.Builder()
                    .eeg(
                        AlgorithmParamsEEG.Builder()
                            .filterMode(AlgorithmParamsEEG.FilterMode.HARD)
                            .powerMode(AlgorithmParamsEEG.PowerMode.DB)
                            .build()
                    )
                    .build()
            )
            .storageSettings(
                StorageSettings.Builder()
                    .sex(
                        when (userModel?.gender) {
                            "m" -> StorageSettings.Sex.MALE
                            "f" -> StorageSettings.Sex.FEMALE
                            else -> StorageSettings.Sex.OTHER
                        }
                    )
                    .age(userModel?.age ?: 0)
                    .case(listOf(2))
                    .mode(listOf(3))
                    .build()
            )
            .uploadCycle(1)
            .build()

        cloudManager = EnterAffectiveCloudManager(config)

        // The non-null assertions hold because the manager was assigned on the line above.
        cloudManager!!.addBiodataRealtimeListener(RealtimeBioDataHandler(this))

        // listener is looked up when data arrives, so a listener set after construction still
        // receives later data.
        cloudManager!!.addAffectiveDataRealtimeListener {
            listener?.onRealtimeAffectiveData(it)
        }
    }

    /** Sends raw EEG bytes to the cloud session (nothing while cloudManager is null). */
    fun appendEegData(data: ByteArray) {
        cloudManager?.appendEEGData(data)
    }

    companion object {
        // only the raw bytes are forwarded; offset and length are ignored
        @JvmStatic
        fun appendEegData(binder: AffectiveCloudBinder, data: ByteArray, offset: Int, length: Int) {
            binder.cloudManager?.appendEEGData(data)
        }
    }
}
