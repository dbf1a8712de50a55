/*
 * Receives statistics results for the For You fragment. On success it copies the entity into a
 * StatisticsModel, saves it through StatisticsDao, posts message code 11 on EventBus and refreshes
 * the fragment's adapters. It then decides whether the lesson survey card is shown and wires the
 * card's button, close and animation-end listeners. Errors are shown as a toast using the
 * application context.
 */
package app.category

import android.view.View
import androidx.cardview.widget.CardView
import app.config.SettingManager
import app.mvp.view.StatisticsView
import app.resources.ResourceIds
import app.util.AppUtils
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.StatisticsDao
import cn.allenex.flowtime.database.model.StatisticsModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.StatisticsEntity
import cn.allenex.flowtime.ui.view.CommonTipCardView
import org.greenrobot.eventbus.EventBus
import unnamed.LessonsSurveyCloseAction

class StatisticsCallback(private val fragment: ForYouFragment) : StatisticsView {
    override fun showStatistics(entity: StatisticsEntity?) {
        // Skips a null entity and a detached or finishing activity, since the view lookups below
        // need a live fragment.
        if (null == entity || null == fragment.activity || fragment.activity!!.isFinishing) return
        val dao = StatisticsDao(fragment.activity!!)
        val statisticsModel = StatisticsModel()
        statisticsModel.activeDays = entity.duringTheMonthActiveDate
        // Missing numeric fields default to 0, while a missing user falls back to the stored user
        // id.
        statisticsModel.currentStreak = entity.continuousDays?.toInt()?:0
        statisticsModel.longestStreak = entity.historyLongestContinuousDays?.toInt()?:0
        statisticsModel.totalDays = entity.activeDays?.toInt()?:0
        statisticsModel.user = entity.user?.toInt() ?: SettingManager.getInstance()
            .userId
        // totalLessons counts the lesson list entries; the list itself is stored as one value
        // built by AppUtils.join.
        statisticsModel.totalLessons = entity.lessons?.size?:0
        statisticsModel.totalTime = entity.activeTime?.toInt()?:0
        statisticsModel.lessons = AppUtils.join(entity.lessons)
        dao.save(statisticsModel)
        val messageEvent = MessageEvent()
        messageEvent.messageCode = 11
        EventBus.getDefault().post(messageEvent)
        fragment.refreshAdapters()
        // The lesson survey only shows once the user has done a lesson besides the selected one
        val lessons = entity.lessons
        if (lessons.isNullOrEmpty()) {
            return
        }
        // With selectedId 5, lessons [5] return here, while [5, 8] or [8] go on to the survey
        // card.
        if (lessons.contains(fragment.selectedId)) {
            if (lessons.size < 2) {
                return
            }
        } else {
            if (lessons.isEmpty()) {
                return
            }
        }
        // The settings close flag sets the card's visibility; the listeners below are attached
        // either way.
        if (!SettingManager.getInstance().isLessonsSurveyClose) {
            fragment.requireView().findViewById<CardView>(ResourceIds.card_lesson_survey).visibility = View.VISIBLE
        } else {
            fragment.requireView().findViewById<CardView>(ResourceIds.card_lesson_survey).visibility = View.GONE
        }
        fragment.requireView().findViewById<CommonTipCardView>(ResourceIds.common_card_lesson_survey)
                .addButtonClickListener(LessonsSurveyCloseAction.NO_OP)
        fragment.requireView().findViewById<CommonTipCardView>(ResourceIds.common_card_lesson_survey)
                .addCloseClickListener(LessonsSurveyCloseAction.CLOSE_SURVEY)
        fragment.requireView().findViewById<CommonTipCardView>(ResourceIds.common_card_lesson_survey)
                .addAnimEndListener(HideSurveyCardAction(fragment))
    }

    override fun showError(error: String) {
        val app = Application.getInstance()
        AppUtils.showToast(app, error)
    }
}
