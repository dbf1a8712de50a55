// The Statistics page (page 1 of the Statistics tab, and StatisticsActivity): totals, active days, streaks and the month calendar, in the card order kept in the settings.
package app.category

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.config.SettingManager
import app.player.ModelListTypeToken
import app.ui.adapter.StatisticsEditEntity
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.database.StatisticsDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.presenter.StatisticsPresenter
import cn.allenex.flowtime.ui.activity.StatisticsEditActivity
import cn.allenex.flowtime.ui.view.StatisticsCalendarView
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows what is known at once (the statistics cached by the last load, or else what the local
 * records give), then loads the user's statistics from the backend through StatisticsDataCallback;
 * pull-to-refresh (StatisticsRefreshListener) loads them again. Events: 5 (a new record) reloads,
 * 6 (the card order was edited) re-orders the cards.
 */
class StatisticsFragment2 : Fragment() {
    /**
     * Created in onViewCreated; onDestroy checks isInitialized because it can run when no view was
     * ever made.
     */
    lateinit var mStatisticsPresenter: StatisticsPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration lasts from onCreateView to onDestroy, so a view recreated from the back
        // stack would register twice; the check keeps EventBus from rejecting the second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_statistics_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStatisticsPresenter = StatisticsPresenter(requireActivity())
        // Each view gets a fresh CompositeDisposable, disposed in onDestroy, and results come back
        // through StatisticsDataCallback.
        mStatisticsPresenter.mCompositeDisposable = CompositeDisposable()
        mStatisticsPresenter.view = StatisticsDataCallback(this)
        view.findViewById<SwipeRefreshLayout>(R.id.srl_data).setOnRefreshListener(StatisticsRefreshListener(this))
        view.findViewById<View>(R.id.tv_edit_cards).setOnClickListener {
            startActivity(Intent(requireActivity(), StatisticsEditActivity::class.java))
        }
        // Cards are ordered before any data is shown, then local figures fill them at once, and
        // the refresh indicator is turned on before the backend load starts.
        applyCardOrder()
        showLocalStatistics()
        view.findViewById<SwipeRefreshLayout>(R.id.srl_data).isRefreshing = true
        mStatisticsPresenter.loadStatistics()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (this::mStatisticsPresenter.isInitialized) mStatisticsPresenter.mCompositeDisposable.dispose()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Events can still arrive between onDestroyView and onDestroy; with no view there is
        // nothing to update.
        if (view == null) return
        when (event.messageCode) {
            5 -> {
                showLocalStatistics()
                mStatisticsPresenter.loadStatistics()
            }
            6 -> applyCardOrder()
        }
    }

    /**
     * The cached statistics of the user when there are some; otherwise the totals of the local
     * records (time, lessons, days) with streaks counted over their days.
     */
    fun showLocalStatistics() {
        val root = view ?: return
        val userId = SettingManager.getInstance().userId
        // A null result counts as no records, giving zeros.
        val records = UserLessonRecordDao(requireActivity()).getUserRecords(userId) ?: emptyList()
        var durationMs = 0L
        for (record in records) {
            // Total time and lesson count always come from local records, never from the cache.
            durationMs += AppUtils.parseDateToMillis(record.endTime, "yyyy-MM-dd HH:mm:ss") -
                AppUtils.parseDateToMillis(record.startTime, "yyyy-MM-dd HH:mm:ss")
        }
        root.findViewById<TextView>(R.id.tv_total_time).text = AppUtils.millisToMinutes(durationMs)
        root.findViewById<TextView>(R.id.tv_total_lessons).text = records.size.toString()
        // The last cached row for the user wins field by field: each of its values replaces the
        // local one, and a null field falls back to local.
        val cached = StatisticsDao(requireActivity()).findByUser(userId)?.lastOrNull()
        // The first ten characters are the yyyy-MM-dd day; the sorted set drops repeat sessions on
        // one day and, for this fixed-width format, sorts in date order, as streaks needs.
        val days = records.mapNotNull { (it.localStartTime ?: it.startTime)?.take(10) }.toSortedSet()
        val streaks = streaks(days.toList())
        val totalDays = cached?.totalDays ?: days.size
        val current = cached?.currentStreak ?: streaks.first
        val longest = cached?.longestStreak ?: streaks.second
        val month = AppUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM")
        // The calendar gets this month's days as a comma-joined list, picked by their yyyy-MM
        // prefix.
        val activeDays = cached?.activeDays ?: days.filter { it.startsWith(month) }.joinToString(",")
        root.findViewById<TextView>(R.id.tv_total_days).text = totalDays.toString()
        root.findViewById<TextView>(R.id.tv_current_streak).text = current.toString()
        root.findViewById<TextView>(R.id.tv_longest_streak).text = longest.toString()
        root.findViewById<TextView>(R.id.tv_current_streak_unit).text = dayUnit(current)
        root.findViewById<TextView>(R.id.tv_longest_streak_unit).text = dayUnit(longest)
        root.findViewById<StatisticsCalendarView>(R.id.scv_statistics_calendar).setActiveDays(activeDays)
    }

    /**
     * Plural only above one, so 0 and 1 both read as the singular.
     */
    private fun dayUnit(count: Int) =
        getString(if (count > 1) R.string.fragment_count_days_lower else R.string.fragment_count_day_lower)

    /**
     * (current, longest) runs of consecutive days over sorted "yyyy-MM-dd" days; the current run
     * counts only when its last day is today or yesterday.
     */
    fun streaks(days: List<String>): Pair<Int, Int> {
        val dayMs = 24 * 3600 * 1000L
        var run = 0
        var longest = 0
        // Long.MIN_VALUE marks that no day has been seen, so the first day starts a run of 1 and
        // an empty list gives (0, 0).
        var previous = Long.MIN_VALUE
        for (day in days) {
            val ms = AppUtils.parseDateToMillis(day, "yyyy-MM-dd")
            // The gap is rounded to whole days so a 23 or 25 hour day across a clock change still
            // counts as 1. Example: days d, d+1, d+2, d+5 give runs 1, 2, 3, 1, so longest is 3.
            run = if (previous != Long.MIN_VALUE && Math.round((ms - previous) / dayMs.toDouble()) == 1L) run + 1 else 1
            longest = maxOf(longest, run)
            previous = ms
        }
        // Today is formatted and parsed back to get its midnight in the same form as the parsed
        // days.
        val today = AppUtils.parseDateToMillis(AppUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd")
        // In the example the current streak is 1 when d+5 is today or yesterday, and 0 when it is
        // two or more days back.
        val current = if (previous != Long.MIN_VALUE && today - previous <= dayMs) run else 0
        return Pair(current, longest)
    }

    /**
     * Lays the cards out in the order of the setting statisticsViewOrder (a JSON list of
     * StatisticsEditEntity: name and isShow), hiding those switched off. The setting is written
     * with the default order (every card shown) when it holds none.
     */
    fun applyCardOrder() {
        val root = view ?: return
        val cards = cardIds()
        // A missing or unreadable setting becomes null and is rebuilt below.
        var order: List<StatisticsEditEntity>? = try {
            Gson().fromJson<ArrayList<StatisticsEditEntity>>(
                SettingManager.getInstance().statisticsViewOrder,
                ModelListTypeToken().type
            )
        } catch (e: Exception) {
            null
        }
        // Card names are localized strings from cardIds, so an order stored in another language,
        // or for another set of cards, fails this check and is reset to the default.
        if (order == null || order.map { it.name }.toSet() != cards.keys) {
            order = cards.keys.map { StatisticsEditEntity(it, true) }
            SettingManager.getInstance().statisticsViewOrder = AppUtils.toJson(order)
        }
        val container = root.findViewById<LinearLayout>(R.id.ll_statistics_cards)
        // Every card is taken out and re-added in list order, so the container's children follow
        // the stored order; hidden cards keep their place as GONE.
        val views = cards.mapValues { root.findViewById<View>(it.value) }
        views.values.forEach { container.removeView(it) }
        order.forEach { item ->
            val card = views[item.name] ?: return@forEach
            card.visibility = if (item.isShow) View.VISIBLE else View.GONE
            container.addView(card)
        }
    }

    /** The cards by their names in the edit list. */
    fun cardIds(): LinkedHashMap<String, Int> = linkedMapOf(
        getString(R.string.card_totals) to R.id.card_statistics_totals,
        getString(R.string.card_streaks) to R.id.card_statistics_streaks,
        getString(R.string.card_calendar) to R.id.card_statistics_calendar
    )
}
