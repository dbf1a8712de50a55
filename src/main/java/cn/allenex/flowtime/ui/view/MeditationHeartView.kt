// Heart card of the live-data sheet: the heart rate with its curve, and the HRV (RMSSD of the RR intervals of the last ten heart rates), with loading / sample / error covers.
package cn.allenex.flowtime.ui.view

import android.content.Context
import cn.allenex.flowtime.R

class MeditationHeartView(context: Context) : LiveDataCard(context, context.getString(R.string.card_heart)) {

    val heartSection = Section(context.getString(R.string.card_heart_rate), true)
    val hrvSection = Section(context.getString(R.string.card_hrv), false)
    /** The heart rate shown (not named heartValue: callers' apply blocks pass their own heartValue). */
    var shownHeartRate: Int? = null
        private set
    /** HRV in ms, null until two heart rates were given to setHrv. */
    var hrv: Double? = null
        private set
    private val recentRates = ArrayList<Int>()

    override fun sections() = listOf(heartSection, hrvSection)

    fun setHeartValue(value: Int?) {
        shownHeartRate = value
        heartSection.valueText.text = value?.let { context.getString(R.string.card_bpm, it) } ?: "--"
        if (value != null) heartSection.curve!!.append(value.toDouble())
    }

    /** Takes the latest heart rate (bpm) and shows the HRV of the last ten. */
    fun setHrv(heartRate: Int) {
        if (heartRate <= 0) return
        recentRates.add(heartRate)
        while (recentRates.size > 10) recentRates.removeAt(0)
        val rr = recentRates.map { 60000.0 / it }
        val diffs = rr.zipWithNext { a, b -> (b - a) * (b - a) }
        if (diffs.isEmpty()) return
        val value = Math.sqrt(diffs.average())
        hrv = value
        hrvSection.valueText.text = context.getString(R.string.card_ms, Math.round(value).toInt())
    }

    fun showLoadingCover() = heartSection.showCover("loading", loading())
    fun hindLoadingCover() = heartSection.hideCover()
    fun showHRVLoadingCover() = hrvSection.showCover("loading", loading())
    fun hideHRVLoadingCover() = hrvSection.hideCover()

    fun showSampleData() {
        isSampleShown = true
        heartSection.curve!!.setValues(List(60) { 68 + Math.sin(it / 4.0) * 6 })
        heartSection.valueText.text = context.getString(R.string.card_bpm, 68)
        heartSection.showCover("sample", sample())
    }

    fun hideSampleData() {
        isSampleShown = false
        heartSection.curve!!.setValues(null)
        heartSection.valueText.text = ""
        heartSection.hideCover()
    }

    fun showHRVSampleData() {
        hrvSection.valueText.text = context.getString(R.string.card_ms, 42)
        hrvSection.showCover("sample", sample())
    }

    fun hideHRVSampleData() {
        hrvSection.valueText.text = ""
        hrvSection.hideCover()
    }
}
