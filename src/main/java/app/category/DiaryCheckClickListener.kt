/*
 * Opens the meditation tag diary screen, reading the record id and meditation-origin flag from the
 * owning fragment at click time rather than at construction.
 */
package app.category

import android.content.Intent
import android.view.View
import cn.allenex.flowtime.ui.activity.MeditationTagDiaryCheckActivity

// 打开冥想标签日记查看页
internal class DiaryCheckClickListener(private val fragment: OverviewDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?): Unit {
        val intent = Intent(fragment.activity, MeditationTagDiaryCheckActivity::class.java)
        intent.putExtra("recordId", fragment.recordId)
        intent.putExtra("isFromMeditation", fragment.fromMeditation)
        fragment.startActivity(intent)
    }
}
