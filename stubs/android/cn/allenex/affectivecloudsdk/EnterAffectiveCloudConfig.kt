/*
 * Stand-in for the configuration classes of the headband maker's affective cloud SDK (not
 * available): plain builders holding what the app sets. Written in Kotlin because
 * StorageSettings.Builder has a method named `case`, a Java keyword.
 */
package cn.allenex.affectivecloudsdk

import cn.allenex.affectivecloudsdk.entity.Service

class EnterAffectiveCloudConfig private constructor(b: Builder) {
    val appKey = b.appKey
    val appSecret = b.appSecret
    val userId = b.userId
    val url = b.url
    val timeout = b.timeout
    val availableBiodataServices = b.biodataServices
    val availableAffectiveServices = b.affectiveServices
    val biodataSubscribeParams = b.biodataSubscribe
    val affectiveSubscribeParams = b.affectiveSubscribe
    val biodataTolerance = b.tolerance
    val algorithmParams = b.algorithm
    val storageSettings = b.storage
    /** The stand-in analyses EEG in windows of uploadCycle x 250 bytes (0.5 s per unit). */
    val uploadCycle = b.cycle

    class Builder(val appKey: String, val appSecret: String, val userId: String) {
        internal var url = ""
        internal var timeout = 10000
        internal var biodataServices: List<Service> = emptyList()
        internal var affectiveServices: List<Service> = emptyList()
        internal var biodataSubscribe = BiodataSubscribeParams.Builder().build()
        internal var affectiveSubscribe = AffectiveSubscribeParams.Builder().build()
        internal var tolerance = BiodataTolerance.Builder().build()
        internal var algorithm = AlgorithmParams.Builder().build()
        internal var storage: StorageSettings? = null
        internal var cycle = 1

        fun url(url: String) = apply { this.url = url }
        fun timeout(millis: Int) = apply { timeout = millis }
        fun availableBiodataServices(services: List<Service>) = apply { biodataServices = services }
        fun availableAffectiveServices(services: List<Service>) = apply { affectiveServices = services }
        fun biodataSubscribeParams(p: BiodataSubscribeParams) = apply { biodataSubscribe = p }
        fun affectiveSubscribeParams(p: AffectiveSubscribeParams) = apply { affectiveSubscribe = p }
        fun biodataTolerance(t: BiodataTolerance) = apply { tolerance = t }
        fun algorithmParams(p: AlgorithmParams) = apply { algorithm = p }
        fun storageSettings(s: StorageSettings) = apply { storage = s }
        fun uploadCycle(cycle: Int) = apply { this.cycle = cycle }
        fun build() = EnterAffectiveCloudConfig(this)
    }
}

/** Which realtime bio data the app wants pushed. */
class BiodataSubscribeParams(val eeg: Boolean, val hr: Boolean) {
    class Builder {
        private var eeg = false
        private var hr = false
        fun requestEEG() = apply { eeg = true }
        fun requestHR() = apply { hr = true }
        fun build() = BiodataSubscribeParams(eeg, hr)
    }
}

/** Which realtime affective values the app wants pushed. */
class AffectiveSubscribeParams(
    val attention: Boolean, val relaxation: Boolean, val pressure: Boolean,
    val pleasure: Boolean, val coherence: Boolean
) {
    class Builder {
        private val wanted = BooleanArray(5)
        fun requestAttention() = apply { wanted[0] = true }
        fun requestRelaxation() = apply { wanted[1] = true }
        fun requestPressure() = apply { wanted[2] = true }
        fun requestPleasure() = apply { wanted[3] = true }
        fun requestCoherence() = apply { wanted[4] = true }
        fun build() = AffectiveSubscribeParams(wanted[0], wanted[1], wanted[2], wanted[3], wanted[4])
    }
}

/** EEG quality (0..4) below which a window is left out of the affective values and the report. */
class BiodataTolerance(val eeg: Int) {
    class Builder {
        private var eeg = 0
        fun eeg(minQuality: Int) = apply { eeg = minQuality }
        fun build() = BiodataTolerance(eeg)
    }
}

class AlgorithmParams(val eeg: AlgorithmParamsEEG?) {
    class Builder {
        private var eeg: AlgorithmParamsEEG? = null
        fun eeg(params: AlgorithmParamsEEG) = apply { eeg = params }
        fun build() = AlgorithmParams(eeg)
    }
}

/** Kept for the record only: the stand-in always removes the DC offset and reports relative power. */
class AlgorithmParamsEEG(val filterMode: FilterMode?, val powerMode: PowerMode?) {
    enum class FilterMode { HARD }
    enum class PowerMode { DB }

    class Builder {
        private var filterMode: FilterMode? = null
        private var powerMode: PowerMode? = null
        fun filterMode(mode: FilterMode) = apply { filterMode = mode }
        fun powerMode(mode: PowerMode) = apply { powerMode = mode }
        fun build() = AlgorithmParamsEEG(filterMode, powerMode)
    }
}

/** The user data stored with a session. */
class StorageSettings(val sex: Sex?, val age: Int, val case: List<Int>, val mode: List<Int>) {
    enum class Sex { MALE, FEMALE, OTHER }

    class Builder {
        private var sex: Sex? = null
        private var age = 0
        private var case: List<Int> = emptyList()
        private var mode: List<Int> = emptyList()
        fun sex(sex: Sex) = apply { this.sex = sex }
        fun age(age: Int) = apply { this.age = age }
        fun case(case: List<Int>) = apply { this.case = case }
        fun mode(mode: List<Int>) = apply { this.mode = mode }
        fun build() = StorageSettings(sex, age, case, mode)
    }
}
