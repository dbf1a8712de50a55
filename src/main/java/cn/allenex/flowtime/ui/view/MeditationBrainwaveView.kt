// Brainwave card of the live-data sheet: the two EEG channels of the latest analysis window and the relative power of the five bands, with loading / sample / error covers.
package cn.allenex.flowtime.ui.view

import android.content.Context
import cn.allenex.flowtime.R

class MeditationBrainwaveView(context: Context) : LiveDataCard(context, context.getString(R.string.card_brainwave)) {

    val brainwaveSection = Section(context.getString(R.string.card_brainwave_wave), true)
    val spectrumSection = Section(context.getString(R.string.card_brainwave_spectrum), false)
    private val leftWave = brainwaveSection.curve!!
    /** Band powers in percent, by band: alpha, beta, delta, gamma, theta; null = none received. */
    val bandPercents = arrayOfNulls<Double>(5)
    var rightWave: List<Double>? = null
        private set

    override fun sections() = listOf(brainwaveSection, spectrumSection)

    /** The setters get null from a reading without EEG (heart rate alone): the last values stay. */
    fun setLeftBrainwave(wave: List<Double>?) {
        if (wave == null) return
        leftWave.setValues(wave)
        brainwaveSection.valueText.text = context.getString(R.string.card_wave_samples, wave.size)
    }

    fun setRightBrainwave(wave: List<Double>?) {
        if (wave != null) rightWave = wave
    }

    fun setAlphaWavePercent(power: Double?) = setBand(0, power)
    fun setBetaWavePercent(power: Double?) = setBand(1, power)
    fun setDeltaWavePercent(power: Double?) = setBand(2, power)
    fun setGammaWavePercent(power: Double?) = setBand(3, power)
    fun setThetaWavePercent(power: Double?) = setBand(4, power)

    private fun setBand(index: Int, power: Double?) {
        if (power == null) return
        // The cloud gives relative power 0..1.
        bandPercents[index] = power * 100
        val names = arrayOf("α", "β", "δ", "γ", "θ")
        spectrumSection.valueText.text = names.indices.joinToString("  ") { i ->
            names[i] + " " + (bandPercents[i]?.let { "${Math.round(it)}%" } ?: "--")
        }
    }

    fun showBrainwaveLoadingCover() = brainwaveSection.showCover("loading", loading())
    fun hideBrainwaveLoadingCover() = brainwaveSection.hideCover()
    fun showBrainwaveSpectrumLoadingCover() = spectrumSection.showCover("loading", loading())
    fun hideBrainwaveSpectrumLoadingCover() = spectrumSection.hideCover()

    fun showSampleData() {
        isSampleShown = true
        leftWave.setValues(List(100) { Math.sin(it / 5.0) * 20 + Math.sin(it / 1.7) * 6 })
        setAlphaWavePercent(0.32); setBetaWavePercent(0.21); setDeltaWavePercent(0.18)
        setGammaWavePercent(0.08); setThetaWavePercent(0.21)
        brainwaveSection.showCover("sample", sample())
        spectrumSection.showCover("sample", sample())
    }

    fun hideSampleData() {
        isSampleShown = false
        leftWave.setValues(null)
        for (i in bandPercents.indices) bandPercents[i] = null
        brainwaveSection.valueText.text = ""
        spectrumSection.valueText.text = ""
        brainwaveSection.hideCover()
        spectrumSection.hideCover()
    }
}
