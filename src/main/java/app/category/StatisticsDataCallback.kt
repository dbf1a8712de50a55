/*
 * Fills the StatisticsFragment2 statistics screen from a loaded StatisticsEntity and caches the
 * result. Total time and total lessons come from the current user's stored lesson records, while
 * days and streaks come from the entity. A StatisticsModel built from the entity is then saved
 * through StatisticsDao, and an event with code 11 is posted.
 */
package app.category

import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.StatisticsDao
import cn.allenex.flowtime.database.model.StatisticsModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.StatisticsEntity
import cn.allenex.flowtime.ui.view.StatisticsCalendarView
import app.config.SettingManager
import app.mvp.view.StatisticsView
import app.util.AppUtils
import kotlinx.android.synthetic.main.fragment_statistics_data.*
import org.greenrobot.eventbus.EventBus

class StatisticsDataCallback(private val fragment: StatisticsFragment2) : StatisticsView {
    override fun showStatistics(statisticsEntity: StatisticsEntity?) {
        // The spinner stops first, so it also ends when the entity is null and nothing else runs.
        fragment.srl_data.isRefreshing = false
        if (statisticsEntity != null) {
            // saving offline
            val statisticsDao = StatisticsDao(fragment.activity!!)

            val lessonRecordDuration = fragment.tv_total_time
            // Total time is summed from every stored record of the user rather than taken from the
            // entity's activeTime.
            val findByUser = statisticsDao.userLessonRecordDao.getUserRecords(
                SettingManager.getInstance()
                    .getUserId()
            )
            var duration_ms = 0L
            for (i in findByUser.indices) {
                // Each record adds its end minus its start in milliseconds. For example, 10:00:00
                // to 10:20:00 adds 1200000.
                duration_ms += AppUtils.parseDateToMillis(
                    findByUser[i].endTime,
                    "yyyy-MM-dd HH:mm:ss"
                ) - AppUtils.parseDateToMillis(
                    findByUser[i].startTime,
                    "yyyy-MM-dd HH:mm:ss"
                )
            }
            lessonRecordDuration.text = AppUtils.millisToMinutes(duration_ms)
            // The count shown is the number of stored records for the user, queried again here.
            fragment.tv_total_lessons.text = statisticsDao.userLessonRecordDao.getUserRecords(
                SettingManager.getInstance()
                    .getUserId()
            ).size.toString()
            fragment.tv_total_days.text = statisticsEntity.activeDays.toString()
            // Units are plural only above 1, so 0 and 1 both use the singular string. A null count
            // is treated as 0.
            val currentStreakUnit = if ((statisticsEntity.continuousDays
                    ?: 0) > 1
            ) fragment.getString(R.string.fragment_count_days_lower) else fragment.getString(
                R.string.fragment_count_day_lower
            )
            val longestStreakUnit =
                if ((statisticsEntity.historyLongestContinuousDays ?: 0) > 1) fragment.getString(R.string.fragment_count_days_lower) else fragment.getString(R.string.fragment_count_day_lower)
            fragment.tv_current_streak.text = "${(statisticsEntity.continuousDays ?: 0)}"
            fragment.tv_longest_streak.text =
                "${statisticsEntity.historyLongestContinuousDays ?: 0}"
            fragment.tv_current_streak_unit.text = currentStreakUnit
            fragment.tv_longest_streak_unit.text = longestStreakUnit
            fragment.scv_statistics_calendar.setActiveDays(statisticsEntity.duringTheMonthActiveDate)
            val statisticsModel =
                StatisticsModel()
            statisticsModel.activeDays = statisticsEntity.duringTheMonthActiveDate
            statisticsModel.currentStreak = statisticsEntity.continuousDays ?: 0
            statisticsModel.longestStreak = statisticsEntity.historyLongestContinuousDays ?: 0
            statisticsModel.totalDays = statisticsEntity.activeDays ?: 0
            // If the entity has no user, the stored user id is used instead.
            statisticsModel.user = statisticsEntity.user ?: SettingManager.getInstance().userId
            // This counts the entity's lesson list, while the screen shows the local record count,
            // so the two values can differ.
            statisticsModel.totalLessons = statisticsEntity.lessons?.size ?: 0
            statisticsModel.totalTime = statisticsEntity.activeTime ?: 0
            statisticsModel.lessons = AppUtils.join(statisticsEntity.lessons)
            statisticsDao.save(statisticsModel)
            // Subscribers receive code 11 only after the model is saved.
            EventBus.getDefault().post(MessageEvent().apply { messageCode = 11 })
        }
    }

    override fun showError(error: String) {
        // An error stops the spinner and shows a toast, leaving the displayed values unchanged.
        fragment.srl_data.isRefreshing = false
        AppUtils.showToast(Application.getInstance(), error)
    }
}
