package app.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.meditation.upload.MeditationSyncManager
import cn.allenex.flowtime.R

// 下拉刷新：同步完成后重新加载列表
internal class LessonListRefreshListener(private val fragment: JourneyListFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh(): Unit {
        fragment.loadingDialog?.loading()
        MeditationSyncManager.getInstance().startSync {
            // The sync callback can arrive after the screen is gone, so UI work is skipped when
            // the activity is null or finishing, or the fragment's view is destroyed.
            if (fragment.activity != null && !fragment.activity!!.isFinishing && fragment.view != null) {
                fragment.loadingDialog?.dismiss()
                (fragment.requireView().findViewById(R.id.srl_list) as SwipeRefreshLayout).isRefreshing = false
                fragment.loadLessons()
                fragment.setupViews()
            }
        }
    }
}
