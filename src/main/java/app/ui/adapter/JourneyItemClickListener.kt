package app.ui.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.ui.activity.DataActivity
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Click handler for a journey lesson row. In edit mode it toggles the row's
 * checkbox, otherwise it logs the selection and opens `DataActivity` for the record.
 */
internal class JourneyItemClickListener(
    private val adapter: JourneyAdapter,
    private val helper: BaseViewHolder,
    private val entity: UserLessonEntity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // In edit mode a tap anywhere on the row flips the checkbox. Changing isChecked also fires
        // the checked-change listener attached to that checkbox during binding.
        if (adapter.editMode) {
            val checkBox = helper.getView<CheckBox>(R.id.check_box)
            checkBox.isChecked = !checkBox.isChecked
        } else {
            // mContext is cast to Activity here and below. The cast throws ClassCastException if it is
            // anything else.
            AppUtils.logSelectContentEvent(
                adapter.mContext as Activity,
                "1102",
                "\u62a5\u8868\u5217\u8868\u754c\u9762 \u9009\u62e9\u62a5\u8868",
            )
            val intent = Intent(adapter.mContext as Activity, DataActivity::class.java)
            // Only the record id is passed, under the "recordId" key, not the entity itself.
            intent.putExtra("recordId", entity.id)
            (adapter.mContext as Activity).startActivity(intent)
            adapter.rowClickListener?.onItemClick(helper.adapterPosition, entity)
        }
    }
}
