/*
 * Stand-in for the session manager of the headband maker's affective cloud SDK (not available).
 * No network: the "session" lives in this object. It takes the raw EEG bytes and heart-rate values
 * the app appends, analyses them plainly (SessionAnalysis below) and answers through the app's own
 * callbacks (app.callback.SimpleCallback / ResultCallback) and listener lambdas, synchronously on
 * the caller's thread.
 */
package cn.allenex.affectivecloudsdk

import app.callback.ResultCallback
import app.callback.SimpleCallback
import cn.allenex.affectivecloudsdk.entity.Error
import cn.allenex.affectivecloudsdk.entity.RealtimeAffectiveData
import cn.allenex.affectivecloudsdk.entity.RealtimeAttentionData
import cn.allenex.affectivecloudsdk.entity.RealtimeBioData
import cn.allenex.affectivecloudsdk.entity.RealtimeEEGData
import cn.allenex.affectivecloudsdk.entity.RealtimeHrData
import cn.allenex.affectivecloudsdk.entity.RealtimeRelaxationData
import cn.allenex.affectivecloudsdk.entity.Service
import java.util.UUID

/** The open session as the app sees it (`mApi?.sessionId`). */
class EnterAffectiveCloudApi(val sessionId: String?, val userId: String)

class EnterAffectiveCloudManager(val config: EnterAffectiveCloudConfig) {
    /** The current session; null before init and after finish. */
    var mApi: EnterAffectiveCloudApi? = null
        private set
    private var initDone = false
    private var socketOpen = false
    private var analysis = SessionAnalysis(config.uploadCycle)

    private val bioListeners = ArrayList<(RealtimeBioData?) -> Unit>()
    private val affectiveListeners = ArrayList<(RealtimeAffectiveData) -> Unit>()
    private val connectListeners = ArrayList<() -> Unit>()
    private val disconnectListeners = ArrayList<(String) -> Unit>()

    fun addBiodataRealtimeListener(l: (RealtimeBioData?) -> Unit) { bioListeners += l }
    fun addAffectiveDataRealtimeListener(l: (RealtimeAffectiveData) -> Unit) { affectiveListeners += l }
    fun addWebSocketConnectListener(l: () -> Unit) { connectListeners += l }
    fun addWebSocketDisconnectListener(l: (String) -> Unit) { disconnectListeners += l }

    fun isInit() = initDone
    fun setInit(init: Boolean) { initDone = init }
    fun isWebSocketOpen() = socketOpen

    /**
     * Opens a new session for the key and secret the app holds, blank ones included: the stand-in
     * has no accounts to check them against.
     */
    fun init(callback: SimpleCallback) {
        analysis = SessionAnalysis(config.uploadCycle)
        mApi = EnterAffectiveCloudApi(UUID.randomUUID().toString(), config.userId)
        initDone = true
        openSocket()
        callback.onSuccess()
    }

    /** Reopens the current session (data kept). Fails (code 1002) when there is none. */
    fun restore(callback: SimpleCallback) {
        if (mApi == null) {
            callback.onError(Error(ERROR_NO_SESSION, "no session to restore"))
            return
        }
        initDone = true
        openSocket()
        callback.onSuccess()
    }

    /** Ends the session; its data and reports are gone afterwards. */
    fun finish(callback: SimpleCallback) {
        if (mApi == null) {
            callback.onError(Error(ERROR_NO_SESSION, "no session to finish"))
            return
        }
        mApi = null
        initDone = false
        callback.onSuccess()
    }

    fun closeWebSocket() {
        if (!socketOpen) return
        socketOpen = false
        ArrayList(disconnectListeners).forEach { it("websocket closed") }
    }

    private fun openSocket() {
        if (socketOpen) return
        socketOpen = true
        ArrayList(connectListeners).forEach { it() }
    }

    private fun accepting() = mApi != null && initDone && socketOpen

    /** Raw EEG bytes; dropped while the session is not initialised or the socket is closed. */
    fun appendEEGData(data: ByteArray) {
        if (!accepting()) return
        for (w in analysis.addEeg(data, config.biodataTolerance.eeg)) {
            if (config.biodataSubscribeParams.eeg) {
                val eeg = RealtimeEEGData(w.left, w.right, w.bands[2], w.bands[3], w.bands[0],
                    w.bands[4], w.bands[1], w.quality)
                ArrayList(bioListeners).forEach { it(RealtimeBioData(eeg, null)) }
            }
            val sub = config.affectiveSubscribeParams
            if (w.affective != null && (sub.attention || sub.relaxation)) {
                val data = RealtimeAffectiveData(
                    if (sub.attention) RealtimeAttentionData(w.affective[0]) else null,
                    if (sub.relaxation) RealtimeRelaxationData(w.affective[1]) else null
                )
                ArrayList(affectiveListeners).forEach { it(data) }
            }
        }
    }

    /** One heart-rate value (bpm, one per second; 0 = no reading). */
    fun appendHeartRateData(hr: Int) {
        if (!accepting()) return
        analysis.addHr(hr)
        if (config.biodataSubscribeParams.hr) {
            ArrayList(bioListeners).forEach { it(RealtimeBioData(null, RealtimeHrData(hr.toDouble()))) }
        }
    }

    /** Sections "hr-v2" and "eeg" (those of availableBiodataServices). */
    fun getBiodataReport(callback: ResultCallback<in HashMap<String, Any>>) =
        report(callback, config.availableBiodataServices)

    /** Sections "attention", "relaxation", "pressure", "pleasure", "coherence" (those configured). */
    fun getAffectiveDataReport(callback: ResultCallback<in HashMap<String, Any>>) =
        report(callback, config.availableAffectiveServices)

    private fun report(callback: ResultCallback<in HashMap<String, Any>>, services: List<Service>) {
        if (mApi == null) {
            callback.onError(Error(ERROR_NO_SESSION, "no session"))
            return
        }
        val body = HashMap<String, Any>()
        services.forEach { body[it.value] = analysis.section(it) }
        callback.onSuccess(body)
    }

    companion object {
        const val ERROR_NO_SESSION = 1002
    }
}

/**
 * The plain analysis behind the stand-in.
 * EEG: bytes are unsigned 8-bit samples centred on 128, alternating left / right channel, taken as
 * 250 samples per second per channel; they are cut into windows of uploadCycle x 250 bytes. For a
 * window: quality from the spread of the samples, relative band powers (delta 0.5-4, theta 4-8,
 * alpha 8-13, beta 13-30, gamma 30-45 Hz) from a DFT of each channel; attention = beta share and
 * relaxation = alpha share of alpha+beta+theta, pressure = (beta+gamma) share of all but delta,
 * pleasure = 50 + 50 x right/left alpha asymmetry (all 0..100).
 * Heart rate: one value per second; HRV = RMSSD (ms) of the RR intervals (60000 / hr) of the last
 * 10 values; coherence = 100 x (1 - mean |second difference| / range) of the last 10 values
 * (a smooth rhythmic heart rate scores high), coherent when >= 60.
 */
internal class SessionAnalysis(uploadCycle: Int) {
    class Window(val left: List<Double>, val right: List<Double>, val bands: DoubleArray,
                 val quality: Int, val affective: DoubleArray?)

    private val windowBytes = 250 * maxOf(1, uploadCycle)
    private val pending = java.io.ByteArrayOutputStream()
    private val bandCurves = List(5) { ArrayList<Double>() }       // delta, theta, alpha, beta, gamma
    private val affectiveCurves = List(4) { ArrayList<Double>() }  // attention, relaxation, pressure, pleasure
    private val hrValues = ArrayList<Double>()
    private val hrvValues = ArrayList<Double>()
    private val coherence = ArrayList<Double>()

    fun addEeg(data: ByteArray, minQuality: Int): List<Window> {
        pending.write(data, 0, data.size)
        if (pending.size() < windowBytes) return emptyList()
        val all = pending.toByteArray()
        pending.reset()
        val windows = ArrayList<Window>()
        var start = 0
        while (all.size - start >= windowBytes) {
            windows += window(all, start, minQuality)
            start += windowBytes
        }
        pending.write(all, start, all.size - start)
        return windows
    }

    private fun window(bytes: ByteArray, start: Int, minQuality: Int): Window {
        val left = ArrayList<Double>()
        val right = ArrayList<Double>()
        for (i in 0 until windowBytes) {
            val v = ((bytes[start + i].toInt() and 0xff) - 128).toDouble()
            if (i % 2 == 0) left += v else right += v
        }
        val all = left + right
        val mean = all.average()
        val sd = Math.sqrt(all.sumOf { (it - mean) * (it - mean) } / all.size)
        val saturated = all.count { it <= -128.0 || it >= 127.0 }
        val quality = when {
            sd < 0.5 -> 0
            saturated * 10 >= all.size -> 1
            sd > 60 -> 2
            sd > 30 -> 3
            else -> 4
        }
        val l = bandPower(left)
        val r = bandPower(right)
        val sum = DoubleArray(5) { l[it] + r[it] }
        val total = sum.sum()
        val bands = DoubleArray(5) { if (total > 0) sum[it] / total else 0.0 }
        var affective: DoubleArray? = null
        if (quality >= minQuality) {
            bands.forEachIndexed { i, b -> bandCurves[i] += b }
            val (_, theta, alpha, beta, gamma) = bands.toList()
            affective = doubleArrayOf(
                share(beta, alpha + beta + theta), share(alpha, alpha + beta + theta),
                share(beta + gamma, theta + alpha + beta + gamma),
                if (l[2] + r[2] > 0) 50 + 50 * (r[2] - l[2]) / (l[2] + r[2]) else 50.0
            )
            affective.forEachIndexed { i, v -> affectiveCurves[i] += v }
        }
        return Window(left, right, bands, quality, affective)
    }

    private fun share(part: Double, whole: Double) = if (whole > 0) 100 * part / whole else 0.0

    /** Power per band of one channel (mean removed), by a plain DFT at 250 Hz. */
    private fun bandPower(x: List<Double>): DoubleArray {
        val n = x.size
        val mean = x.average()
        val out = DoubleArray(5)
        for (k in 1..n / 2) {
            val f = k * 250.0 / n
            val band = when {
                f < 0.5 -> -1; f < 4 -> 0; f < 8 -> 1; f < 13 -> 2; f < 30 -> 3; f <= 45 -> 4; else -> -1
            }
            if (band < 0) continue
            var re = 0.0
            var im = 0.0
            for (t in 0 until n) {
                val a = 2 * Math.PI * k * t / n
                re += (x[t] - mean) * Math.cos(a)
                im -= (x[t] - mean) * Math.sin(a)
            }
            out[band] += (re * re + im * im) / n
        }
        return out
    }

    fun addHr(hr: Int) {
        if (hr <= 0) return
        hrValues += hr.toDouble()
        val last = hrValues.takeLast(10)
        val rr = last.map { 60000.0 / it }
        val diffs = rr.zipWithNext { a, b -> (b - a) * (b - a) }
        if (diffs.isNotEmpty()) hrvValues += Math.sqrt(diffs.average())
        val range = last.maxOrNull()!! - last.minOrNull()!!
        val second = last.windowed(3) { Math.abs(it[2] - 2 * it[1] + it[0]) }
        coherence += if (second.isEmpty() || range == 0.0) 0.0
        else 100 * (1 - second.average() / range).coerceIn(0.0, 1.0)
    }

    fun section(service: Service): HashMap<String, Any> {
        val m = HashMap<String, Any>()
        fun put(avgKey: String, recKey: String, values: List<Double>) {
            if (values.isNotEmpty()) m[avgKey] = values.average()
            m[recKey] = ArrayList(values)
        }
        when (service) {
            Service.HR -> {
                put("hr_avg", "hr_rec", hrValues)
                if (hrValues.isNotEmpty()) {
                    m["hr_max"] = hrValues.maxOrNull()!!
                    m["hr_min"] = hrValues.minOrNull()!!
                }
                put("hrv_avg", "hrv_rec", hrvValues)
            }
            Service.EEG -> listOf("delta", "theta", "alpha", "beta", "gamma").forEachIndexed { i, b ->
                m["eeg_${b}_curve"] = ArrayList(bandCurves[i])
            }
            Service.ATTENTION -> put("attention_avg", "attention_rec", affectiveCurves[0])
            Service.RELAXATION -> put("relaxation_avg", "relaxation_rec", affectiveCurves[1])
            Service.PRESSURE -> put("pressure_avg", "pressure_rec", affectiveCurves[2])
            Service.PLEASURE -> put("pleasure_avg", "pleasure_rec", affectiveCurves[3])
            Service.COHERENCE -> {
                put("coherence_avg", "coherence_rec", coherence)
                val flags = coherence.map { if (it >= 60) 1.0 else 0.0 }
                m["coherence_flag"] = ArrayList(flags)
                m["coherence_duration"] = flags.sum()
            }
        }
        return m
    }
}
