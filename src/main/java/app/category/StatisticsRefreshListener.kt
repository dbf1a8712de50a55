/*
 * A pull-to-refresh on StatisticsFragment2 makes its presenter load the statistics again.
 */
package app.category

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class StatisticsRefreshListener(private val outer: StatisticsFragment2) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        outer.mStatisticsPresenter.loadStatistics()
    }
}
