package app.ui.adapter

import cn.allenex.flowtime.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * List of end sounds in the meditation settings; a check mark is shown on
 * items whose [EndSound.isSelected] is set.
 */
class MeditationSettingAdapter(data: List<MeditationSettingAdapter.EndSound>) :
    BaseQuickAdapter<MeditationSettingAdapter.EndSound,BaseViewHolder>(R.layout.item_meditation_setting,data) {
    override fun convert(helper: BaseViewHolder, item: EndSound) {
        helper.setText(
            R.id.tv_name,
            item.soundName
        )
        // Both branches call setVisible with an explicit value, so a reused row never keeps the check mark
        // state of the previous sound.
        if (item.isSelected){
            helper.setVisible(R.id.iv_is_check,true)
        }else{
            helper.setVisible(R.id.iv_is_check,false)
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
