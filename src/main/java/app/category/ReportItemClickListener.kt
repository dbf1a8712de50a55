/*
 * Reacts only to child clicks on the R.id.ll_item view. It logs the selection and opens the data
 * screen for the tapped record.
 */
package app.category

import app.util.AppUtils

import android.content.Intent
import android.view.View
import cn.allenex.flowtime.R
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.ui.activity.DataActivity
import com.chad.library.adapter.base.BaseQuickAdapter

// 点击报表条目时打开对应记录的数据页
internal class ReportItemClickListener(private val fragment: JourneyListFragment) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        when (view.id) {
            R.id.ll_item -> {
                AppUtils.logSelectContentEvent(fragment.activity!!,
                    "1102", "报表列表界面 选择报表")
                val intent = Intent(fragment.activity, DataActivity::class.java)
                // The adapter's items must be UserLessonEntity; any other item type, or a null
                // adapter, makes this cast throw.
                intent.putExtra("recordId", (adapter?.getItem(
                    position) as UserLessonEntity).id)
                fragment.startActivity(intent)
            }
        }
    }
}
