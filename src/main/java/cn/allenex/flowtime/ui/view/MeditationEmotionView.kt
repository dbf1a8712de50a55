// Emotion card of the live-data sheet: realtime attention and relaxation (0..100) with their curves, and the pressure section, with loading / sample / error covers.
package cn.allenex.flowtime.ui.view

import android.content.Context
import cn.allenex.flowtime.R

class MeditationEmotionView(context: Context) : LiveDataCard(context, context.getString(R.string.card_emotion)) {

    val attentionSection = Section(context.getString(R.string.card_attention), true)
    val relaxationSection = Section(context.getString(R.string.card_relaxation), true)
    val pressureSection = Section(context.getString(R.string.card_pressure), false)
    /** The values shown (not named attention / relaxation: callers' apply blocks pass their own). */
    var shownAttention: Double? = null
        private set
    var shownRelaxation: Double? = null
        private set

    override fun sections() = listOf(attentionSection, relaxationSection, pressureSection)

    fun setRealtimeAttention(value: Double?) {
        shownAttention = value
        attentionSection.valueText.text = value?.let { Math.round(it).toString() } ?: "--"
        if (value != null) attentionSection.curve!!.append(value)
    }

    fun setRealtimeRelaxation(value: Double?) {
        shownRelaxation = value
        relaxationSection.valueText.text = value?.let { Math.round(it).toString() } ?: "--"
        if (value != null) relaxationSection.curve!!.append(value)
    }

    fun showAttentionLoading() = attentionSection.showCover("loading", loading())
    fun hideAttentionLoaidng() = attentionSection.hideCover()
    fun showRelaxationLoading() = relaxationSection.showCover("loading", loading())
    fun hideRelaxationLoaidng() = relaxationSection.hideCover()
    fun showPressureLoading() = pressureSection.showCover("loading", context.getString(R.string.card_pressure_after))

    /** Covers attention and relaxation together while neither has data. */
    fun showRealtimeAttentionAndRelaxation() {
        attentionSection.showCover("loading", loading())
        relaxationSection.showCover("loading", loading())
    }

    fun hideRealtimeAttentionAndRelaxation() {
        attentionSection.hideCover()
        relaxationSection.hideCover()
    }

    fun showSampleData() {
        isSampleShown = true
        attentionSection.curve!!.setValues(List(60) { 55 + Math.sin(it / 6.0) * 15 })
        relaxationSection.curve!!.setValues(List(60) { 60 + Math.cos(it / 7.0) * 12 })
        attentionSection.valueText.text = "55"
        relaxationSection.valueText.text = "60"
        sections().forEach { it.showCover("sample", sample()) }
    }

    fun hideSampleData() {
        isSampleShown = false
        attentionSection.curve!!.setValues(null)
        relaxationSection.curve!!.setValues(null)
        attentionSection.valueText.text = ""
        relaxationSection.valueText.text = ""
        sections().forEach { it.hideCover() }
    }
}
