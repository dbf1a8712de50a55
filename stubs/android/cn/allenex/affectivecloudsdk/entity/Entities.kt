/*
 * Stand-in for the data types of the headband maker's affective cloud SDK (not available): only
 * the classes and members the app uses, filled by the stand-in EnterAffectiveCloudManager.
 * (entity.RecData of the same SDK is in src/main/java and is not repeated here.)
 */
package cn.allenex.affectivecloudsdk.entity

/** A failure reported to the app's SimpleCallback / ResultCallback. */
class Error(val code: Int, val msg: String?) {
    override fun toString() = "Error(code=$code, msg=$msg)"
}

/** The cloud services; [value] is the key of the service's section in a report body. */
enum class Service(val value: String) {
    EEG("eeg"), HR("hr-v2"), ATTENTION("attention"), RELAXATION("relaxation"),
    PRESSURE("pressure"), PLEASURE("pleasure"), COHERENCE("coherence")
}

/** A report body: one section (a map) per service key. */
class ResponseBody(val data: Map<String, Any?>)

/** One realtime bio-data message: EEG of one analysis window, or one heart-rate value. */
class RealtimeBioData(val realtimeEEGData: RealtimeEEGData?, val realtimeHrData: RealtimeHrData?)

/**
 * EEG of one analysis window: the two channels' centred samples, the relative power (0..1, the
 * five add up to 1) of each band, and a signal quality 0..4 (0 flat / no contact, 1 saturated,
 * 2 noisy, 3 fair, 4 good).
 */
class RealtimeEEGData(
    val leftwave: List<Double>?,
    val rightwave: List<Double>?,
    val alphaPower: Double?,
    val betaPower: Double?,
    val deltaPower: Double?,
    val gammaPower: Double?,
    val thetaPower: Double?,
    val quality: Int?
)

class RealtimeHrData(val hr: Double?)

/** Affective values (0..100) computed from one EEG window. */
class RealtimeAffectiveData(
    val realtimeAttentionData: RealtimeAttentionData?,
    val realtimeRelaxationData: RealtimeRelaxationData?
)

class RealtimeAttentionData(val attention: Double?)

class RealtimeRelaxationData(val relaxation: Double?)
