/*
 * Shows the user's lesson records as a journey list: lessons dated today sit in a header with a
 * goal ring and its own inner list, and the remaining records fill the sticky-header main list
 * below it. loadLessons reads the records, seeding sample lessons when the user has none, and
 * splits them into todayLessons and pastLessons. setupViews rebuilds the header, adapters and
 * listeners from those fields, so every reload calls loadLessons first and setupViews second. A
 * sync through MeditationSyncManager runs after the view is created, on pull-to-refresh and on
 * EventBus code 8, and its callbacks repeat that load-and-rebuild pair. Deleting goes through
 * DeleteUserLessonPresenter, whose success callback flags the local record as deleted and reloads.
 */
package app.category

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.MeditationDao
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.mvp.presenter.DeleteUserLessonPresenter
import cn.allenex.flowtime.ui.view.GoalRingProgressView.GoalRingView
import cn.allenex.flowtime.ui.view.LoadingDialog
import cn.allenex.flowtime.ui.view.WeekScrollerLayout
import cn.allenex.flowtime.utils.CalendarSyncManager
import com.jay.widget.StickyHeadersLinearLayoutManager
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs
import kotlin.jvm.internal.Ref.IntRef
import app.mvp.view.DownloadView
import app.ui.adapter.JourneyAdapter
import app.util.AppUtils
import app.config.SettingManager
import app.meditation.upload.MeditationSyncManager

class JourneyListFragment : Fragment() {

    /**
     * Goal values used as divisors for the ring angles. setupViews overwrites both from the stored
     * user goal and falls back to these same defaults.
     */
    private var coherenceGoal: Int? = 180
    private var meditationGoal: Int? = 600
    /**
     * loadLessons clears and refills this list in place, and setupViews hands this same instance
     * to a new header adapter each time.
     */
    private var todayLessons = ArrayList<UserLessonEntity>()
    @JvmField
    var pastLessons: ArrayList<UserLessonEntity>? = null
    /**
     * This one list instance is given to listAdapter at construction and to the week scroller.
     * loadLessons clears and refills it with every record, today's included.
     */
    private var lessonList = ArrayList<UserLessonEntity>()
    @JvmField
    var listAdapter = JourneyAdapter(lessonList, false)
    /**
     * Receives the adapter position of a tapped row in the main list; the tapped entity itself is
     * not passed on.
     */
    var itemClickCallback: ((Int) -> Unit)? = null
    /** Told the list's scroll offset in px (first visible row x row height - its top) as it scrolls. */
    var scrollOffsetCallback: ((Int) -> Unit)? = null
    /**
     * Default handler for selection mode: true shows the host activity's left text and hides its
     * back icon, and false does the reverse. It reaches into the activity's views, so it must only
     * run while the fragment is attached.
     */
    var onSelectedCallback: ((Boolean) -> Unit)? = {
        if (it) {
            requireActivity().findViewById<TextView>(R.id.tv_left_text).visibility = View.VISIBLE
            requireActivity().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        } else {
            requireActivity().findViewById<TextView>(R.id.tv_left_text).visibility = View.GONE
            requireActivity().findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        }
    }

    /**
     * Puts both adapters into non-edit mode with the given listener and makes the vertical-line
     * views in the header and the empty view visible. Before the first setupViews, headAdapter and
     * headerView are null, so at that point only listAdapter is updated.
     */
    fun bindDeleteBtnListener(isShowDeleteBtnListener: (Boolean) -> Unit) {
        listAdapter.setEditMode(false, isShowDeleteBtnListener)
        headAdapter?.setEditMode(false, isShowDeleteBtnListener)
        headerView?.findViewById<View>(R.id.view_vertical_line)?.visibility = View.VISIBLE
        headerView?.findViewById<LinearLayout>(R.id.ll_vertical_line)?.visibility = View.VISIBLE
        headAdapter?.emptyView?.findViewById<LinearLayout>(R.id.ll_vertical_line)?.visibility =
            View.VISIBLE
    }

    /**
     * Reloaded from userGoalDao on every setupViews call, and edited in place by the goal picker
     * before it is saved.
     */
    var userGoal: UserGoalEntity? = null
    var userGoalDao: UserGoalDao? = null
    @JvmField
    var headAdapter: JourneyAdapter? = null
    /**
     * Rebuilds lessonList, todayLessons and pastLessons from the database for the current user. It
     * also creates lessonRecordDao and myDao, which setHeaderViewShow and other code read, so it
     * must run before setupViews.
     */
    fun loadLessons() {
        lessonList.clear()
        lessonRecordDao = UserLessonRecordDao(activity)
        myDao = MeditationDao(activity)
        // When the user has no stored records, sample lessons are inserted and the list is filled
        // with every row flagged is_sample instead.
        if (lessonRecordDao!!.getUserRecords(SettingManager.getInstance().userId).size == 0) {
            AppUtils.insertSampleLessons(requireActivity())
            var result =
                lessonRecordDao!!.dao.queryForEq("is_sample", true) as MutableList<UserLessonEntity>
            lessonList.addAll(result)
        } else {
            lessonList.addAll(lessonRecordDao!!.getUserRecords(SettingManager.getInstance().userId))

        }
        val lessons = (lessonList)
        todayLessons.clear()

        val pastLessons1 = ArrayList<UserLessonEntity>()
        // Today's date as yyyy-MM-dd. A record counts as today's when the part of its
        // localStartTime before the first space equals this string, so records without a start
        // time are never today's.
        val nowTime = AppUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd")

        for (i in 0..lessons.size - 1) {
            val localStartTime = lessons[i].localStartTime
            if (localStartTime != null) {
                val localDate = localStartTime.split(" ")[0]
                if (localDate == nowTime) {
                    todayLessons.add(lessons[i])
                }
            }
        }
        // lessons after today's ones are listed below the header
        for (i in 0..lessons.size - 1) {
            // Splits by position, not by date: the first todayLessons.size records are skipped,
            // which matches only when today's records come first in lessonList. For example, five
            // records with two dated today put indices 2 to 4 in the past list.
            if (i >= todayLessons.size) {
                pastLessons1.add(lessons[i])
            }
        }
        // Replaced with a new grouped list on every load. setupViews passes it to listAdapter, and
        // the day-selection code searches it by date.
        this.pastLessons = AppUtils.groupLessonsByDay(pastLessons1)
    }

    /**
     * Inflated anew on each setupViews call and swapped into listAdapter's header slot, so any
     * reference to an older header goes stale.
     */
    @JvmField
    var headerView: View? = null
    private var emptyView: View? = null
    @JvmField
    var loadingDialog: LoadingDialog? = null
    /**
     * Builds every view-facing piece from the current fields: the main adapter data, the header
     * with today's list and goal ring, goal editing, the header slot, pull-to-refresh, scrolling
     * and the week scroller. It uses requireView, so it may only run after onCreateView returns.
     * It can be repeated because the header is replaced rather than stacked.
     */
    fun setupViews() {
        listAdapter.setItemClickListener(object : JourneyAdapter.ItemClickListener {
            override fun onItemClick(position: Int, data: UserLessonEntity?) {
                itemClickCallback?.invoke(position)
            }
        })
        listAdapter.setNewData(pastLessons)
        headerView = LayoutInflater.from(activity)
            .inflate(R.layout.item_journey_list_head, null)
        val headList: RecyclerView = headerView!!.findViewById(R.id.rv_head_list)
        emptyView = LayoutInflater.from(activity)
            .inflate(R.layout.view_journey_list_head_empty, null)
        // A fresh header adapter over todayLessons; the inflated emptyView is handed to it as its
        // empty placeholder.
        headAdapter = JourneyAdapter(todayLessons, true)
        headAdapter!!.setEmptyView(R.layout.view_journey_list_head_empty, emptyView as LinearLayout)
        headList.adapter = headAdapter
        headList.layoutManager = LinearLayoutManager(activity)
        // Loads the user's goal; without a stored goal the fields fall back to 600 and 180.
        userGoalDao = UserGoalDao(Application.getInstance())
        userGoal = userGoalDao?.findByUser(SettingManager.getInstance().userId)
        meditationGoal = userGoal?.meditationGoal ?: 600
        coherenceGoal = userGoal?.coherenceGoal ?: 180
        val goalRingView = headerView!!.findViewById<GoalRingView>(R.id.goal_ring)
        val llCoherenceTime = headerView!!.findViewById<LinearLayout>(R.id.ll_coherence_time)
        // The coherence row and the inner ring are shown only when the isHasFlowtime setting is
        // on.
        if (SettingManager.getInstance().isHasFlowtime) {
            llCoherenceTime.visibility = View.VISIBLE
        } else {
            llCoherenceTime.visibility = View.GONE
        }
        goalRingView.showInnerRing = SettingManager.getInstance().isHasFlowtime
        if (todayLessons.isNotEmpty()) {
            var duration = 0F
            if (todayLessons.isNotEmpty()) {
                var meditationDuration = 0
                for (lesson in todayLessons) {
                    meditationDuration += lesson.meditationTime
                }
                var meditationDurationStr =
                    AppUtils.formatDurationDetailed(activity, meditationGoal!!, false)
                var durationStr = AppUtils.formatDuration(activity, meditationDuration)
                // Ring angle in degrees is today's total meditationTime over the goal, times 360;
                // for example, 300 against the default 600 gives 180. Nothing caps it, so totals
                // above the goal exceed 360.
                duration = 360F * meditationDuration / meditationGoal!!
                headerView!!.findViewById<TextView>(R.id.tv_meditation_time).text =
                    durationStr + "/" + meditationDurationStr
            }
            var coherenceDuration = 0F
            if (todayLessons.isNotEmpty()) {
                var coherenceDuration2 = 0
                // Coherence time is not stored on the lesson. Each of today's lessons has its
                // userBioDataRecord looked up in MeditationDao, and lessons with no matching
                // record add nothing.
                val myDao = MeditationDao(activity)
                for (lesson in todayLessons) {
                    val entity = myDao.findById(lesson.userBioDataRecord)
                    entity?.let {
                        coherenceDuration2 += it.coherenceTime
                    }
                }

                var coherenceDurationStr =
                    AppUtils.formatDurationDetailed(activity, coherenceGoal!!, false)
                var durationStr = AppUtils.formatDuration(activity, coherenceDuration2)
                // Uses the same scale as the meditation ring: 90 against the default goal of 180
                // gives 180 degrees.
                coherenceDuration = 360F * coherenceDuration2 / coherenceGoal!!
                headerView!!.findViewById<TextView>(R.id.tv_coherence_time).text =
                    durationStr + "/" + coherenceDurationStr
            }
            goalRingView.animateOffsets(duration, coherenceDuration, true, true)
        } else {
            // With nothing logged today, both labels show 0min against their goal and both ring
            // angles are zero.
            headerView!!.findViewById<TextView>(R.id.tv_meditation_time).text =
                "0min" + "/" + AppUtils.formatDurationDetailed(
                    activity,
                    meditationGoal!!,
                    false
                )
            headerView!!.findViewById<TextView>(R.id.tv_coherence_time).text =
                "0min" + "/" + AppUtils.formatDurationDetailed(
                    activity,
                    coherenceGoal!!,
                    false
                )
            goalRingView.animateOffsets(0F, 0F, true, true)
        }
        setHeaderViewShow()
        headerView!!.findViewById<ImageView>(R.id.iv_goal_edit).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // On confirm, the new goals are written to the fields and to userGoal, saved,
                // broadcast as event 16, and the view is rebuilt. Because this fragment is itself
                // subscribed, event 16 also reaches onMessageEvent, which calls setupViews a
                // second time.
                showGoalPickDialog(requireActivity(), userGoal, object : ChooseGoalCallBack {
                    override fun onConfirmButtonClick(
                        meditationGoal: Int,
                        coherenceGoal: Int
                    ) {
                        this@JourneyListFragment.meditationGoal = meditationGoal
                        userGoal?.meditationGoal = meditationGoal
                        this@JourneyListFragment.coherenceGoal = coherenceGoal
                        userGoal?.coherenceGoal = coherenceGoal
                        userGoalDao?.let {
                            it.save(userGoal)
                        }
                        EventBus.getDefault().post(MessageEvent(16, userGoal))
                        setupViews()
                    }
                })
            }

        })

        // Keeps a single header. On a repeat call the old header view at index 0 is swapped for
        // the newly inflated one; otherwise the header is added for the first time.
        if (listAdapter.headerLayout != null && listAdapter.headerLayout.childCount > 0) {
            listAdapter.headerLayout.removeViewAt(0)
            listAdapter.headerLayout.addView(headerView!!, 0)
        } else {
            listAdapter.addHeaderView(headerView!!, 0, LinearLayout.VERTICAL);
        }

        requireView().findViewById<RecyclerView>(R.id.rv_journey_list).adapter = listAdapter
        // A new sticky-header layout manager replaces the previous one on every call.
        requireView().findViewById<RecyclerView>(R.id.rv_journey_list).layoutManager =
            StickyHeadersLinearLayoutManager<JourneyAdapter>(requireActivity())
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_list).isEnabled = true
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_list)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    loadingDialog?.loading()
                    // The first callback hides the loader, stops the spinner and reloads. The
                    // second only hides the loader and stops the spinner. The third reloads
                    // without touching either.
                    MeditationSyncManager.getInstance().startSync(
                        {
                            loadingDialog?.dismiss()
                            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
                            loadLessons()
                            setupViews()
                        },
                        {
                            loadingDialog?.dismiss()
                            var srl =
                                requireView().findViewById<SwipeRefreshLayout>(R.id.srl_list)
                            srl.isRefreshing = false
                        },
                        {
                            loadLessons()
                            setupViews()
                        }
                    )
                }
            })
        // A fresh IntRef, starting at zero, is handed to the listener on each setupViews call.
        requireView().findViewById<RecyclerView>(R.id.rv_journey_list).setOnScrollChangeListener(
            JourneyScrollListener(this, IntRef()))
        // Jumps back to the header at position 0 without animation.
        requireView().findViewById<ImageButton>(R.id.btn_reset_list).setOnClickListener {
            var layoutManager =
                requireView().findViewById<RecyclerView>(R.id.rv_journey_list).layoutManager
            layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
        val weekLayout: WeekScrollerLayout = requireView().findViewById(R.id.week_scroller)
        // The week scroller receives every record, today's included, while the main list holds
        // only the past ones.
        weekLayout.setData(childFragmentManager, lessonList)
        // scroll the list to the lessons of the selected day
        weekLayout.addOnDaySelectListener { date, _ ->
            if (date == AppUtils.formatIsoTime(System.currentTimeMillis()).split("T")[0]) {
                // Today's date goes straight to the top, where today's lessons sit in the header.
                var layoutManager =
                    requireView().findViewById<RecyclerView>(R.id.rv_journey_list).layoutManager
                layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(0, 0)
            } else {
                // For another day, scrollToDate is called once for each past entry whose date
                // matches, with that entry's full start time. scrollToDate itself stops at the
                // first match, so repeated calls land on the same row.
                for (i in 0..pastLessons!!.size - 1) {
                    var dateTime: String =
                        pastLessons!![i].localStartTime ?: ""
                    if (dateTime.split(" ")[0] == date) {
                        scrollToDate(
                            pastLessons!![i].localStartTime ?: ""
                        )
                    }
                }
            }
        }
    }

    /**
     * Selects the day in the week scroller and scrolls the list to it. Today, or an empty past
     * list, goes to the top; otherwise the first past entry on that date is shown at its index
     * plus one. A null date compares as a single space and matches neither today nor any entry, so
     * nothing scrolls unless the past list is empty.
     */
    fun scrollToDate(date: String?) {
        if (date != null && date != "") {
            val weekLayout: WeekScrollerLayout? = view?.findViewById(R.id.week_scroller)
            weekLayout?.setSelectDate(date.split(" ")[0])
        }
        var nowData = AppUtils.formatIsoTime(System.currentTimeMillis())
        var localDate = date?.split(" ")?.get(0) ?: " "
        if (nowData.split("T")[0] == localDate) {
            smoothScrollTo(requireView().findViewById<RecyclerView>(R.id.rv_journey_list), 0)
        } else {
            if (pastLessons != null && pastLessons!!.isNotEmpty()) {
                for (i in 0 until pastLessons!!.size) {
                    // Entries without a start time compare as "-", so they never match a date.
                    if (localDate == (pastLessons!![i].localStartTime?.split(" ")?.get(0) ?: "-")) {
                        // the list header occupies position 0
                        val scrollOffset = i + 1
                        smoothScrollTo(
                            requireView().findViewById<RecyclerView>(R.id.rv_journey_list),
                            scrollOffset
                        )
                        // The reset button appears only for far targets: a match at index 12 gives
                        // offset 13 and shows it, while a match at index 3 gives 4 and hides it.
                        if (scrollOffset > 10) {
                            requireView().findViewById<ImageButton>(R.id.btn_reset_list)
                                .visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<ImageButton>(R.id.btn_reset_list)
                                .visibility = View.GONE
                        }
                        break
                    }
                }
            } else {
                smoothScrollTo(requireView().findViewById<RecyclerView>(R.id.rv_journey_list), 0)
            }

        }
    }

    /**
     * Shows at most one tip. With no stored records the sample tip follows isTipJourneySample;
     * otherwise the journey tip follows isTipJourney. The other view keeps its inflated
     * visibility.
     */
    private fun setHeaderViewShow() {
        var tipJourney = headerView!!.findViewById<LinearLayout>(R.id.ll_tip_journey)
        var tipJourneySample = headerView!!.findViewById<LinearLayout>(R.id.ll_tip_journey_sample)
        // Reads the lessonRecordDao set by loadLessons; before that it is null, and the sample
        // branch is taken.
        var list = lessonRecordDao?.getUserRecords(SettingManager.getInstance().userId)
        if (list.isNullOrEmpty()) {
            if (SettingManager.getInstance().isTipJourneySample) {
                tipJourneySample.visibility = View.VISIBLE
            } else {
                tipJourneySample.visibility = View.GONE
            }
        } else {
            if (SettingManager.getInstance().isTipJourney) {
                tipJourney.visibility = View.VISIBLE
            } else {
                tipJourney.visibility = View.GONE
            }
        }
    }

    /**
     * Moves the list so adapter position scrollOffset is at the top. Position 0 is reached by
     * jumping to position 1 and then animating one row back, so the animation stays short however
     * far down the list was. Any other position is jumped to without animation. getChildAt(0) is
     * dereferenced, so the list must have at least one laid-out child.
     */
    fun smoothScrollTo(recyclerView: RecyclerView, scrollOffset: Int) {
        val BASE = 200
        var velocity = BASE
        var itemHeight = recyclerView.getChildAt(0).height + 33
        var layoutManager = recyclerView.layoutManager
        layoutManager = layoutManager as LinearLayoutManager
        val totalDistance =
            abs((layoutManager.findFirstVisibleItemPosition() - scrollOffset) * itemHeight)
        val newTotalDistance: Int
        if (totalDistance == 0) {
            newTotalDistance = abs(recyclerView.getChildAt(0).y).toInt()
        } else {
            newTotalDistance = totalDistance
        }
        val scroller =
            ScrollSpeedScroller(
                recyclerView.context,
                velocity,
                newTotalDistance,
                10000,
                recyclerView
            )
        if (scrollOffset == 0) {

            (requireView().findViewById<RecyclerView>(R.id.rv_journey_list).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                1,
                0
            )
            val linearSmoothScroller =
                LinearSmoothScroller(requireView().findViewById<RecyclerView>(R.id.rv_journey_list).context)
            (requireView().findViewById<RecyclerView>(R.id.rv_journey_list).layoutManager as LinearLayoutManager).startSmoothScroll(
                linearSmoothScroller.apply { targetPosition = 0 })
        } else {
            (requireView().findViewById<RecyclerView>(R.id.rv_journey_list).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                scrollOffset,
                0
            )
        }
    }

    /**
     * A LinearSmoothScroller whose scroll time grows linearly with the pixel distance and which
     * aligns the target row's top with the list's top; the recyclerView argument is accepted but
     * not kept.
     */
    class ScrollSpeedScroller(
        context: Context?,
        private val speed: Int,
        private val distance: Int,
        private val limit: Int,
        recyclerView: RecyclerView?
    ) : LinearSmoothScroller(context) {

        /**
         * Time is speed times dx over distance, computed in Float and truncated. For example,
         * speed 200, distance 1000 and dx 500 give 100, which becomes 200 because 500 is below a
         * limit of 10000.
         */
        override fun calculateTimeForScrolling(dx: Int): Int {
            var dv = (speed.toFloat() * dx / distance).toInt()
            // distances below the limit take twice as long
            if (dx < limit) dv = dv * 2
            return dv
        }

        /**
         * SNAP_TO_START makes the target row end flush with the top edge rather than the nearest
         * edge.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START;
        }
    }

    /**
     * Root view returned from onCreateView; the rest of the code reaches its views through
     * requireView instead.
     */
    private lateinit var selfView: View
    /**
     * Inflates the layout and wires up the loading dialog, the EventBus registration and the
     * delete presenter. Lesson loading waits for onViewCreated because setupViews needs
     * requireView.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        selfView = inflater.inflate(R.layout.fragment_journey, container, false)
        loadingDialog = LoadingDialog(requireActivity())
        // This registration is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        deletePresenter = DeleteUserLessonPresenter(requireActivity())
        // A new disposable container is created for each view creation and disposed in onDestroy.
        deletePresenter?.mCompositeDisposable = CompositeDisposable()
        // The presenter reports a successful delete through showProgress, which carries the
        // deleted record's id; the response body is not read.
        deletePresenter?.view = object : DownloadView {
            override fun showProgress(
                downloadInfo: okhttp3.ResponseBody,
                id: Long
            ) {
                loadingDialog?.dismiss()
                Toast.makeText(
                    requireActivity(),
                    "delete success",
                    Toast.LENGTH_SHORT
                ).show()
                // The local record is flagged isDelete and saved rather than removed, and then its
                // calendar day is re-synced. A missing record leaves nothing to save and syncs the
                // date "-".
                var dao = UserLessonRecordDao(activity)
                var entity = dao.getRecordByRecordId(SettingManager.getInstance().userId, id)
                entity?.isDelete = true
                entity?.let {
                    dao.saveRecord(it)
                }
                var date = entity?.localStartTime?.split(" ")?.get(0) ?: "-"
                CalendarSyncManager.getInstance(Application.getInstance()).syncDate(date, null, null)
                loadLessons()
                setupViews()
            }

            override fun showError(error: String) {
                loadingDialog?.dismiss()
                Toast.makeText(
                    requireActivity(),
                    error,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        return selfView
    }

    /**
     * Created in loadLessons; it stays null until the first load.
     */
    var lessonRecordDao: UserLessonRecordDao? = null
    var deletePresenter: DeleteUserLessonPresenter? = null
    /**
     * Assigned in loadLessons; because it is lateinit, reading it earlier throws.
     */
    lateinit var myDao: MeditationDao
    override fun onDestroy() {
        super.onDestroy()
        // Disposes the container created in onCreateView when the fragment itself is destroyed.
        deletePresenter?.mCompositeDisposable?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering together with the view means events stop arriving once requireView would
        // throw in their handlers.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread, and the codes are checked independently. Code 5 reloads and
     * rebuilds, 8 starts a sync, and 16 only rebuilds, which re-reads the saved goal without
     * reloading lessons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.messageCode == 5) {
            loadLessons()
            setupViews()
        }
        if (event.messageCode == 8) {
            loadingDialog?.loading()
            // Here the first callback reloads, the second does nothing, and the third stops the
            // spinner and shows a failure toast.
            MeditationSyncManager.getInstance().startSync(
                {
                    loadingDialog?.dismiss()
                    loadLessons()
                    setupViews()
                    val srl = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_list)
                    srl.isRefreshing = false
                },
                {},
                {
                    loadingDialog?.dismiss()
                    var srl = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_list)
                    srl.isRefreshing = false
                    Toast.makeText(requireContext(), "更新失败！", Toast.LENGTH_SHORT)
                        .show()
                }
            )
        }
        if (event.messageCode == 16) {
            setupViews()
        }
    }

    /**
     * Performs the initial load and rebuild, then starts a sync whose callback reloads again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLessons()
        setupViews()
        loadingDialog?.loading()
        MeditationSyncManager.getInstance().startSync({
            // A null or finishing activity skips the view work, since requireView needs a live
            // view.
            if (activity?.isFinishing == false) {
                loadingDialog?.dismiss()
                var swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_list)
                swipeRefreshLayout.isRefreshing = false
                loadLessons()
                setupViews()
            }
        })
    }

}
