package app.ui.adapter

import app.ui.activity.BaseActivity
import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.UserTagEntity
import h1.e.a.c.a.f
import h1.e.a.c.a.h

/** Chip list of meditation tags. Selected chips are opaque and use a different fill and text color. */
class MedTagsAdapter(data: List<UserTagEntity>) :
    f<UserTagEntity, h>(R.layout.item_med_tags_list, data) {
    /** Binds the tag name and the selected or unselected alpha, text color and background. */
    override fun d(helper: h, item: UserTagEntity) {
        helper.e(R.id.tv_tag,
            item.name
        )
        // Both branches set alpha, text color and background. A reused row would otherwise keep
        // the previous tag's look.
        if (item.isSelected()){
            helper.itemView?.alpha = 1.0F
            // q is cast to BaseActivity in both branches. The cast throws ClassCastException for
            // any other type.
            helper.f(R.id.tv_tag,
                (q as BaseActivity).resolveColor(R.color.common_white_color_light,R.color.common_white_color_dark)
            )
            helper.itemView?.setBackgroundResource(R.drawable.shape_med_tag_bg_select)
        } else {
            helper.itemView?.alpha = 0.5F
            helper.f(R.id.tv_tag,
                (q as BaseActivity).resolveColor(R.color.common_text_lv1_base_color_light,R.color.common_text_lv1_base_color_dark)
            )
            helper.itemView?.setBackgroundResource(R.drawable.shape_med_tag_bg_unselect)
        }
    }
}
