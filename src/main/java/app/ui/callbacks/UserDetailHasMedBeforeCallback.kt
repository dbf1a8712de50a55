/*
 * Receives statistics for UserDetailHasMedBeforeActivity and writes one value into it, the
 * activity's offset; nothing else on the activity is touched.
 */
package app.ui.callbacks

// Statistics view of UserDetailHasMedBeforeActivity: takes the days already meditated in the app as the offset.

import app.mvp.view.StatisticsView
import cn.allenex.flowtime.mvp.model.StatisticsEntity
import cn.allenex.flowtime.ui.activity.UserDetailHasMedBeforeActivity

class UserDetailHasMedBeforeCallback(private val activity: UserDetailHasMedBeforeActivity) : StatisticsView {
    /**
     * The offset sent with the answers (WhenMeditationStartOffset) is the number of days the user
     * has meditated with the app; no statistics leave it at 0.
     */
    override fun showStatistics(statistics: StatisticsEntity?) {
        activity.offset = statistics?.activeDays ?: 0
    }

    /**
     * A failed request leaves offset as it was and shows nothing to the user.
     */
    override fun showError(message: String?) {
    }
}
