/*
 * Builds the "For you" home tab, which fills several horizontal lesson and sound carousels and
 * shows or hides a stack of tip cards. onViewCreated wires each RecyclerView to an adapter, styles
 * the blurred panels and sets up the cards, then calls loadAllLessons. loadAllLessons starts six
 * presenters, and onLessonLoaded collects one flag per result, switching from the loading view to
 * either the content or a retry screen once six flags have arrived. EventBus messages on the main
 * thread can reload everything, refresh adapters or toggle the reply card, and onDestroy disposes
 * each presenter's subscriptions.
 */
package app.category

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.NewLessonDao
import cn.allenex.flowtime.mvp.model.EditorPickLessonEntity
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.PopularLessonsEntity
import cn.allenex.flowtime.mvp.model.RecommendLessonsEntity
import cn.allenex.flowtime.mvp.model.RelaxingSoundEntity
import cn.allenex.flowtime.mvp.model.ReminderSettingEntity
import cn.allenex.flowtime.mvp.model.UserActionPostEntity
import cn.allenex.flowtime.mvp.presenter.EditorPickLessonPresenter
import cn.allenex.flowtime.mvp.presenter.PopularLessonPresenter
import cn.allenex.flowtime.mvp.presenter.RecommendLessonsPresenter
import cn.allenex.flowtime.mvp.presenter.RelaxingSoundPresenter
import cn.allenex.flowtime.mvp.presenter.ReminderSettingPresenter
import cn.allenex.flowtime.mvp.presenter.StatisticsPresenter
import cn.allenex.flowtime.mvp.presenter.TodayFreePresenter
import cn.allenex.flowtime.mvp.presenter.UnguideLessonPresenter
import cn.allenex.flowtime.ui.activity.MainActivity
import cn.allenex.flowtime.ui.activity.PremiumGoActivity

import eightbitlab.com.blurview.RenderScriptBlur

import app.config.SettingManager
import app.player.RecyclerHelper
import app.useraction.UserActionManager
import app.util.AppUtils
import app.ui.callbacks.BaseThemedActivity as BaseActivity
import app.ui.adapter.EditorPickLessonAdapter
import app.ui.adapter.LessonAdapter2
import app.ui.adapter.PopularLessonsAdapter
import app.ui.adapter.RecommendLessonAdapter
import app.ui.adapter.RecommendLessonAdapter2
import app.ui.adapter.RelaxingSoundAdapter
import app.mvp.view.ReminderSettingView
import unnamed.ForYouFeedbackAction
import unnamed.ForYouLessonClickListener
import unnamed.HomeCardAction

import kotlinx.android.synthetic.main.fragment_foryou.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ForYouFragment() : Fragment(){
    /**
     * Assigned afresh on every onResume, before its only use there, so it is never read
     * uninitialized.
     */
    lateinit var mStatisticsPresenter:StatisticsPresenter
    /**
     * The section presenters stay null until loadAllLessons (or onViewCreated, for the reminder
     * presenter) creates them; onDestroy uses safe calls, so any that were never created are
     * skipped.
     */
    var popularLessonPresenter:PopularLessonPresenter ?= null
    var unguideLessonPresenter:UnguideLessonPresenter ?= null
    var editorPickLessonPresenter:EditorPickLessonPresenter ?= null
    var todayFreePresenter:TodayFreePresenter ?= null
    var relaxingSoundPresenter:RelaxingSoundPresenter ?= null
    var recommendLessonsPresenter:RecommendLessonsPresenter ?= null
    var reminderSettingPresenter:ReminderSettingPresenter ?= null

    @JvmField var selectedId:Int?=null
    @JvmField val newLessonDao=NewLessonDao(Application.getInstance())
    /**
     * Holds one result per section for the current load; loadAllLessons clears it so a reload
     * counts from zero again.
     */
    val loadedFlags= ArrayList<LoadedFlag>()

    /**
     * Each adapter below is built on the list object declared just before it, so refreshAdapters
     * redraws whatever those lists currently hold. Both recommend adapters share recommendLessons,
     * and only one of them is attached, chosen in onViewCreated.
     */
    val relaxingSounds:MutableList<RelaxingSoundEntity> = ArrayList()
    val relaxingSoundAdapter=RelaxingSoundAdapter(relaxingSounds)
    val recommendLessons=ArrayList<RecommendLessonsEntity>()
    val gridRecommendAdapter= RecommendLessonAdapter2(recommendLessons)
    val listRecommendAdapter= RecommendLessonAdapter(recommendLessons)
    val todayFreeIds=ArrayList<Int>()
    val todayFreeAdapter=LessonAdapter2(todayFreeIds)
    val editorPickLessons=ArrayList<EditorPickLessonEntity>()
    val editorPickAdapter=EditorPickLessonAdapter(editorPickLessons)
    val popularLessons=ArrayList<PopularLessonsEntity>()
    val popularLessonAdapter=PopularLessonsAdapter(popularLessons)

    constructor(title: String) : this()

    /**
     * Recreates and starts six presenters, matching the count of six that onLessonLoaded waits
     * for. Each one gets its composite disposable initialized before loading begins, because
     * onDestroy later disposes that container. Results come back through callback objects that
     * wrap this fragment.
     */
    fun loadAllLessons() {
        loadedFlags.clear()
        relaxingSoundPresenter= RelaxingSoundPresenter(Application.getInstance())
        relaxingSoundPresenter!!.initCompositeDisposable()
        relaxingSoundPresenter!!.attachView(RelaxingSoundCallback(this@ForYouFragment))
        relaxingSoundPresenter!!.loadRelaxingSound()

        recommendLessonsPresenter= RecommendLessonsPresenter(Application.getInstance())
        recommendLessonsPresenter!!.initCompositeDisposable()
        recommendLessonsPresenter!!.attachView(RecommendLessonsCallback2(this@ForYouFragment))
        recommendLessonsPresenter!!.loadRecommendLessons(null)

        todayFreePresenter= TodayFreePresenter(Application.getInstance())
        todayFreePresenter!!.initCompositeDisposable()
        todayFreePresenter!!.attachView(LessonListCallback(this))
        todayFreePresenter!!.loadTodayLesson()

        editorPickLessonPresenter=EditorPickLessonPresenter(Application.getInstance())
        editorPickLessonPresenter!!.initCompositeDisposable()
        editorPickLessonPresenter!!.attachView(LessonPickCallback(this))
        editorPickLessonPresenter!!.loadLessons()

        unguideLessonPresenter=UnguideLessonPresenter(Application.getInstance())
        unguideLessonPresenter!!.initCompositeDisposable()
        unguideLessonPresenter!!.attachView(UnguideLessonCallback(this))
        unguideLessonPresenter!!.loadUnguideLesson()

        popularLessonPresenter=PopularLessonPresenter(Application.getInstance())
        popularLessonPresenter!!.initCompositeDisposable()
        popularLessonPresenter!!.attachView(PopularLessonsCallback(this))
        popularLessonPresenter!!.loadPopularLessons()
    }

    /**
     * Hides the banner for users who can access premium and shows it otherwise. The click listener
     * is set in both cases; calling this again replaces it rather than adding a second one.
     */
    fun updateUnlockBanner() {
        if (SettingManager.getInstance().canAccessPremium()) {
            rl_unlock.visibility = View.GONE
        } else {
            rl_unlock.visibility = View.VISIBLE
        }
        rl_unlock.setOnClickListener {
            startActivity(Intent(activity, PremiumGoActivity::class.java))
        }
    }

    /**
     * Sends one interaction record for a lesson. The trigger time is the current clock formatted
     * by AppUtils.formatIsoTime, the category is always "For you", and the user id is read from
     * SettingManager at call time.
     */
    fun postUserAction(lessonId:Int,interaction:String,uriList:String?,uriListOrder:Int){
        val userActionPostEntity= UserActionPostEntity()
        userActionPostEntity.Interaction=interaction
        userActionPostEntity.LessonID=lessonId
        userActionPostEntity.TriggerTime=AppUtils.formatIsoTime(System.currentTimeMillis())
        userActionPostEntity.URICategory="For you"
        userActionPostEntity.URIList=uriList
        userActionPostEntity.URIListOrder=uriListOrder
        userActionPostEntity.UserID = SettingManager.getInstance().userId
        userActionPostEntity.Platform=2
        UserActionManager.postUserAction(userActionPostEntity)
    }

    /**
     * The outcome is judged only on the call that brings the list to exactly six flags. A null or
     * false isLoaded on any flag counts as a failure. For example, five true flags and one false
     * one show the error tip with a retry button instead of the content.
     */
    fun onLessonLoaded(loadedFlag: LoadedFlag) {
        loadedFlags.add(loadedFlag)
        if (loadedFlags.size == 6) {
            var isAllLoaded = true
            for (flag in loadedFlags) {
                if (flag.isLoaded == null) {
                    isAllLoaded = false
                    break
                }
                if (!flag.isLoaded!!) {
                    isAllLoaded = false
                    break
                }
            }
            if (isAllLoaded) {
                sv_data.visibility = View.VISIBLE
                rl_empty_view.visibility = View.GONE
                (activity as MainActivity).apply {
                    loadCalendar()
                }
            } else {
                sv_data.visibility = View.GONE
                rl_empty_view.visibility = View.VISIBLE
                tv_error_tip.visibility = View.VISIBLE
                tv_restore.visibility = View.VISIBLE
                tv_restore.setOnClickListener(ActionClickListener(this))
                lav_loading.visibility = View.GONE
            }

        }
    }

    fun refreshAdapters(){
        editorPickAdapter.notifyDataSetChanged()
        relaxingSoundAdapter.notifyDataSetChanged()
        gridRecommendAdapter.notifyDataSetChanged()
        popularLessonAdapter.notifyDataSetChanged()
        todayFreeAdapter.notifyDataSetChanged()
        listRecommendAdapter.notifyDataSetChanged()
    }

    /**
     * Tracks whether a single section load succeeded. isLoaded defaults to false, and
     * onLessonLoaded treats a null value the same way as false.
     */
    open class LoadedFlag{
        var isLoaded:Boolean?=false
        constructor()
        constructor(url: Int?, isLoaded: Boolean?) {
            this.isLoaded = isLoaded
        }

    }

    /**
     * The same result under the name the section callbacks and CategoryFragment use; success reads
     * isLoaded.
     */
    class LoadResult(url: Int?, isLoaded: Boolean?) : LoadedFlag(url, isLoaded) {
        val success: Boolean? get() = isLoaded
    }

    /**
     * The reminder presenter reports through this view. Errors, messages, warnings and the
     * single-setting callbacks leave the UI unchanged; only the list result is acted on.
     */
    private val reminderView = object : ReminderSettingView {
        override fun showError(error: String) {

        }

        override fun showMessage(error: String) {

        }

        override fun showWarning(error: String) {

        }

        // An empty list is ignored, and only the first entry's enable flag is checked. The
        // reminder tip appears only when that reminder is off, the daily goal setting is closed,
        // the new-version, daily-goal, reply and crash cards are all gone, and the user has not
        // closed the tip. Because it reads the other cards' visibility when the result arrives, it
        // depends on how onViewCreated has already set those cards.
        override fun showReminderSettings(reminderSettingEntities: List<ReminderSettingEntity>) {
            if (reminderSettingEntities.isEmpty()) return
            if (!reminderSettingEntities[0].enable
                    && SettingManager.getInstance().isDailyGoalSetClose
                    && card_new_version_tip.visibility==View.GONE
                    && card_daily_goal.visibility==View.GONE
                    && card_reply_tip.visibility==View.GONE
                    && card_crash_tip.visibility==View.GONE){
                if(!SettingManager.getInstance().isSettingReminderClosed){
                    card_setting_reminder_tip.visibility= View.VISIBLE
                }else{
                    card_setting_reminder_tip.visibility=View.GONE
                }

            }else{
                card_setting_reminder_tip.visibility=View.GONE
            }
            common_card_setting_reminder.addButtonClickListener(OpenReminderAction(this@ForYouFragment))
            common_card_setting_reminder.addCloseClickListener(MarkReminderClosedAction)
        }

        override fun showReminderSetting(reminderSettingEntity: ReminderSettingEntity?) {

        }

        override fun showUpdatedReminderSetting(reminderSettingEntity: ReminderSettingEntity?) {

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration happens here and unregistration in onDestroyView. Keeping the two calls
        // paired this way means a recreated view does not register the same subscriber twice,
        // which EventBus rejects.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_foryou,container,false)
    }

    /**
     * Disposing each presenter's subscriptions stops pending loads from delivering results to a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        popularLessonPresenter?.mCompositeDisposable?.dispose()
        unguideLessonPresenter?.mCompositeDisposable?.dispose()
        relaxingSoundPresenter?.mCompositeDisposable?.dispose()
        reminderSettingPresenter?.mCompositeDisposable?.dispose()
        editorPickLessonPresenter?.mCompositeDisposable?.dispose()
        recommendLessonsPresenter?.mCompositeDisposable?.dispose()
        todayFreePresenter?.mCompositeDisposable?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because every branch touches views. The checks are independent ifs:
     * codes 12 and 13 show and hide the reply card, 7 updates the unlock banner and redraws, 17
     * and 18 rerun the whole load, and 21 and 11 only redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent.messageCode == 12) {
            card_reply_tip.visibility = View.VISIBLE
        }
        if (messageEvent.messageCode == 13) {
            card_reply_tip.visibility = View.GONE
        }
        if (messageEvent.messageCode == 7) {
            updateUnlockBanner()
            refreshAdapters()
        }
        if (messageEvent.messageCode == 18 || messageEvent.messageCode == 17) {
            loadAllLessons()
        }
        if (messageEvent.messageCode==21||messageEvent.messageCode==11){
            refreshAdapters()
        }

    }

    /**
     * Every resume redraws all carousels and starts a fresh statistics load through a newly
     * created presenter.
     */
    override fun onResume() {
        refreshAdapters()
        mStatisticsPresenter=StatisticsPresenter(Application.getInstance())
        mStatisticsPresenter.initCompositeDisposable()
        mStatisticsPresenter.attachView(StatisticsCallback(this))
        mStatisticsPresenter.loadStatistics()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        // Starts in the loading state, which onLessonLoaded replaces once all six results are in.
        showLoading()
        // The user id decides the recommend layout: an even id such as 4 gets the grid adapter,
        // and an odd id such as 7 (or -3, whose remainder is -1) gets the list adapter.
        if(SettingManager.getInstance().userId%2==0){
            rv_recommend_lessons.adapter = gridRecommendAdapter
        }else{
            rv_recommend_lessons.adapter = listRecommendAdapter
        }
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        rv_recommend_lessons.layoutManager = linearLayoutManager
        rv_recommend_lessons.addOnItemTouchListener(RecommendLessonClick(this@ForYouFragment))
        RecyclerHelper().attachToRecyclerView(rv_recommend_lessons)

        // The !! throws if the fragment is no longer attached to an activity when the view is
        // created.
        val mlinearLayoutManager = LinearLayoutManager(activity!!)
        mlinearLayoutManager.orientation = RecyclerView.HORIZONTAL
        rv_relaxing_sounds.layoutManager=mlinearLayoutManager
        rv_relaxing_sounds.adapter=relaxingSoundAdapter
        rv_relaxing_sounds.addOnItemTouchListener(RelaxingSoundClick(this@ForYouFragment))
        RecyclerHelper().attachToRecyclerView(rv_relaxing_sounds)

        rv_today_free.adapter=todayFreeAdapter
        val todayLinearLayoutManager = LinearLayoutManager(activity)
        todayLinearLayoutManager.orientation = RecyclerView.HORIZONTAL
        rv_today_free.layoutManager=todayLinearLayoutManager
        RecyclerHelper().attachToRecyclerView(rv_today_free)
        rv_today_free.addOnItemTouchListener(TodayFreeClickListener(this))

        rv_flowtime_pick.adapter=editorPickAdapter
        val pickLinearLayoutManager = LinearLayoutManager(activity)
        pickLinearLayoutManager.orientation = RecyclerView.HORIZONTAL
        rv_flowtime_pick.layoutManager=pickLinearLayoutManager
        RecyclerHelper().attachToRecyclerView(rv_flowtime_pick)
        rv_flowtime_pick.addOnItemTouchListener(LessonItemClickListener(this))

        rv_popular_lessons.adapter=popularLessonAdapter
        val popularLinearLayoutManager = LinearLayoutManager(activity)
        popularLinearLayoutManager.orientation = RecyclerView.HORIZONTAL
        rv_popular_lessons.layoutManager=popularLinearLayoutManager
        RecyclerHelper().attachToRecyclerView(rv_popular_lessons)

        // The overlay colour comes from the host theme through resolveColor, which takes a light
        // and a dark resource; the host must therefore be a BaseThemedActivity.
        blur_view_unguide.setOverlayColor(
            (activity as BaseActivity).resolveColor(R.color.common_blur_bg_unguided_card_light,
            R.color.common_blur_bg_unguided_card_dark))
        blur_view_unguide.setupWith(fl_bg).setBlurRadius(25f).setBlurAutoUpdate(true).setBlurAlgorithm(RenderScriptBlur(activity)).setHasFixedTransformationMatrix(false)
        rl_unguide.outlineProvider = RoundedOutlineProvider()
        // clipToOutline makes the view's contents follow the outline set just above, so the blur
        // is cut to that shape.
        rl_unguide.clipToOutline = true

        // The window's decor background is passed to the blur below as its frame-clear drawable.
        val backgroundDrawable=activity!!.getWindow().getDecorView().getBackground()

        blue_layout.setOverlayColor((activity as BaseActivity).resolveColor(R.color.common_blur_bg_light,
            R.color.common_blur_bg_dark))
        blue_layout.setupWith(fl_bg).setFrameClearDrawable(backgroundDrawable).setBlurRadius(25f).setBlurAlgorithm(RenderScriptBlur(activity)).setHasFixedTransformationMatrix(false)
        blue_layout.outlineProvider = RoundRectOutline()
        blue_layout.clipToOutline = true

        rl_unguide.setOnClickListener(ForYouLessonClickListener(0,this))
        iv_co_work_info.setOnClickListener(ForYouLessonClickListener(1,this))



        // The reminder presenter is created only here, not in loadAllLessons, so reloads triggered
        // by EventBus do not query reminder settings again.
        reminderSettingPresenter=ReminderSettingPresenter(Application.getInstance())
        reminderSettingPresenter!!.attachView(reminderView)
        reminderSettingPresenter!!.initCompositeDisposable()
        reminderSettingPresenter!!.loadReminderSetting()

        // After a crash, the flag is reset so the card is forced open only once, and its closed
        // flag is cleared so it stays visible on later launches until the user closes it.
        // Otherwise it is shown only while not closed; this branch never hides it, leaving the
        // layout's own visibility.
        if (SettingManager.getInstance().isLastSessionCrash) {
            SettingManager.getInstance().isLastSessionCrash = false
            card_crash_tip.visibility = View.VISIBLE
            SettingManager.getInstance().isCrashCardClosed = false
        } else {
            if (!SettingManager.getInstance().isCrashCardClosed) {
                card_crash_tip.visibility = View.VISIBLE
            }
        }


        common_card_crash.addButtonClickListener(ForYouFeedbackAction(0,this))
        common_card_crash.addCloseClickListener(EnableSettingAction2)
        common_card_crash.addAnimEndListener(ForYouFeedbackAction(1,this))

        common_card_reply.addButtonClickListener(RequestPermissionsAction(this))


        val versionName= AppUtils.getVersionName(activity!!)
        // The new-version tip can appear only when the installed version name is exactly "3.4.0"
        // and the tip is still enabled; every other version hides it.
        if(versionName=="3.4.0"){
            if(SettingManager.getInstance().isNewVersionTipEnable){
                card_new_version_tip.visibility=View.VISIBLE
            }else{
                card_new_version_tip.visibility=View.GONE
            }
        }else{
            card_new_version_tip.visibility=View.GONE
        }
        common_card_new_version.addCloseClickListener(ClearNewVersionTipAction)
        common_card_new_version.addButtonClickListener(HomeCardAction(0,this))
        common_card_new_version.addAnimEndListener(HomeCardAction(1,this))
        updateUnlockBanner()

        btn_suggestion.setOnClickListener(ContactUsClickListener(this))
        // Loading starts last, after all views, adapters and listeners that the results rely on
        // have been set up.
        loadAllLessons()

    }

    /**
     * Shows only the loading animation inside the empty view, hiding both the content and the
     * error and retry controls that the failure path of onLessonLoaded turns on.
     */
    fun showLoading(){
        sv_data.visibility= View.GONE
        rl_empty_view.visibility= View.VISIBLE
        tv_error_tip.visibility= View.GONE
        tv_restore.visibility= View.GONE
        lav_loading.visibility= View.VISIBLE
    }








}
