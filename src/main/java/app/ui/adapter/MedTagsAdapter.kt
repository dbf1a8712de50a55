package app.ui.adapter

import app.ui.callbacks.BaseThemedActivity
import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.UserTagEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/** Chip list of meditation tags. Selected chips are opaque and use a different fill and text color. */
class MedTagsAdapter(data: List<UserTagEntity>) :
    BaseQuickAdapter<UserTagEntity, BaseViewHolder>(R.layout.item_med_tags_list, data) {
    /** Binds the tag name and the selected or unselected alpha, text color and background. */
    override fun convert(helper: BaseViewHolder, item: UserTagEntity) {
        helper.setText(R.id.tv_tag,
            item.name
        )
        // Both branches set alpha, text color and background. A reused row would otherwise keep
        // the previous tag's look.
        if (item.isSelected){
            helper.itemView?.alpha = 1.0F
            // mContext is cast to BaseThemedActivity in both branches. The cast throws ClassCastException for
            // any other type.
            helper.setTextColor(R.id.tv_tag,
                (mContext as BaseThemedActivity).resolveColor(R.color.common_white_color_light,R.color.common_white_color_dark)
            )
            helper.itemView?.setBackgroundResource(R.drawable.shape_med_tag_bg_select)
        } else {
            helper.itemView?.alpha = 0.5F
            helper.setTextColor(R.id.tv_tag,
                (mContext as BaseThemedActivity).resolveColor(R.color.common_text_lv1_base_color_light,R.color.common_text_lv1_base_color_dark)
            )
            helper.itemView?.setBackgroundResource(R.drawable.shape_med_tag_bg_unselect)
        }
    }
}
