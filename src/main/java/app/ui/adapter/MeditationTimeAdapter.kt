/*
 * Binds TimeSetting rows to a time tile. Its background and text colors depend on each item's
 * selected flag and on the adapter-wide isSound mode. In the default mode, colors come from the
 * hosting BaseThemedActivity, so they follow the light or dark theme. In sound mode, fixed accent
 * and sound colors are used with separate sound drawables. isSound is a var, so switching modes
 * needs a rebind to repaint the tiles.
 */
package app.ui.adapter

import app.ui.callbacks.BaseThemedActivity
import cn.allenex.flowtime.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MeditationTimeAdapter(data: List<TimeSetting>,
                            var isSound: Boolean)
    : BaseQuickAdapter<TimeSetting, BaseViewHolder>(R.layout.item_meditation_time, data) {

    override fun convert(helper: BaseViewHolder, time: TimeSetting) {
        // value is nullable and goes through a string template, so a null value shows as the text
        // "null".
        helper.setText(R.id.tv_time, "${time.value.toString()}")
        // Every branch sets the background and both text colors, so a recycled tile never keeps
        // the previous tile's look.
        if (!isSound){
            if (time.selected) {
                helper.setBackgroundRes(R.id.rl_bg,R.drawable.shape_meditation_time_select)
                // The non-sound path casts mContext to BaseThemedActivity, so this adapter must be
                // used inside such an activity. resolveColor picks between the light and dark
                // color given.
                helper.setTextColor(R.id.tv_time,(mContext as BaseThemedActivity).resolveColor(R.color.common_white_color_light,
                        R.color.common_white_color_dark))
                helper.setTextColor(R.id.tv_time_unit,
                        (mContext as BaseThemedActivity).resolveColor(R.color.common_white_color_light,
                                R.color.common_white_color_dark))
            } else {
                helper.setBackgroundRes(R.id.rl_bg,R.drawable.shape_meditation_time_unselect)
                helper.setTextColor(R.id.tv_time,
                        (mContext as BaseThemedActivity).resolveColor(R.color.common_text_lv1_base_color_light,
                                R.color.common_text_lv1_base_color_dark))
                helper.setTextColor(R.id.tv_time_unit,
                        (mContext as BaseThemedActivity).resolveColor(R.color.common_text_lv1_base_color_light,
                                R.color.common_text_lv1_base_color_dark))

            }
        }else{
            if (time.selected) {
                helper.setBackgroundRes(R.id.rl_bg,R.drawable.shape_meditation_time_select_sound)
                // Context.getColor(int) needs API level 23 or higher.
                helper.setTextColor(R.id.tv_time, mContext.getColor(R.color.colorAccent))
                helper.setTextColor(R.id.tv_time_unit, mContext.getColor(R.color.colorAccent))
            } else {
                helper.setBackgroundRes(R.id.rl_bg, R.drawable.shape_meditation_time_unselect_sound)
                helper.setTextColor(R.id.tv_time,
                        mContext.getColor(R.color.colorUnguideSettingEndSoundTextColor))
                helper.setTextColor(R.id.tv_time_unit,
                        mContext.getColor(R.color.colorUnguideSettingEndSoundTextColor))

            }
        }
    }
}
