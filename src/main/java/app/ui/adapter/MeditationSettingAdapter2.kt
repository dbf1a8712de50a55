/*
 * List adapter for meditation length choices. Each Time row shows its minutes with a " min"
 * suffix, and a check mark only when isSelected is true. Selection lives in the mutable Time
 * objects, so changing isSelected needs a rebind of that row before it shows.
 */
package app.ui.adapter

import cn.allenex.flowtime.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MeditationSettingAdapter2(data: List<MeditationSettingAdapter2.Time>) :
        BaseQuickAdapter<MeditationSettingAdapter2.Time, BaseViewHolder>(R.layout.item_meditation_setting,data) {
    override fun convert(helper: BaseViewHolder, item: Time) {
        with(item){
            helper.setText(R.id.tv_name,"$time min")
            // Both branches set visibility, so a recycled row never keeps the previous row's check
            // mark.
            if(isSelected){
                helper.setVisible(R.id.iv_is_check,true)
            }else
                helper.setVisible(R.id.iv_is_check,false)
        }
    }

    data class Time(var time:Int,var isSelected:Boolean=false)
}
