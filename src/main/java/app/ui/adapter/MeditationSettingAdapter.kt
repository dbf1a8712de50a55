package app.ui.adapter

import cn.allenex.flowtime.R
import h1.e.a.c.a.f
import h1.e.a.c.a.h

/**
 * List of end sounds in the meditation settings; a check mark is shown on
 * items whose [EndSound.isSelected] is set.
 */
class MeditationSettingAdapter(data: List<MeditationSettingAdapter.EndSound>) :
    f<MeditationSettingAdapter.EndSound,h>(R.layout.item_meditation_setting,data) {
    override fun d(helper: h, item: EndSound) {
        helper.e(
            R.id.tv_name,
            item.soundName
        )
        // Both branches call g with an explicit value, so a reused row never keeps the check mark
        // state of the previous sound.
        if (item.isSelected){
            helper.g(R.id.iv_is_check,true)
        }else{
            helper.g(R.id.iv_is_check,false)
        }
    }

    /**
     * UI model for a row in [MeditationSettingAdapter].
     *
     * @property soundName Label shown for the sound.
     * @property resId Resource id of the sound.
     * @property isSelected Whether the check mark is shown.
     */
    data class EndSound(var soundName: String? = null,var resId: Int? = 0,var isSelected: Boolean = false)
}
