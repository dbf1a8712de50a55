/*
 * Fragment that shows a horizontal strip of category tabs above a container of child pages, plus a
 * ring that shows today's meditation and coherence progress. The "For you" tab and its page always
 * sit at position 0. The presenter's categories are written into the local database, and the tab
 * list and page list are rebuilt after them. The lists categoryList and fragments share indices:
 * tab i shows fragments[i]. addPositions records which pages are already in the container, since
 * each page is added only on its first selection. initCategoryList must run before loadCategories,
 * because the load callback dereferences forYouFragment and the adapter that it creates. EventBus
 * messages can refresh the stats, reload the categories or rebuild the whole strip.
 */
package app.category

import io.reactivex.disposables.CompositeDisposable

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.SettingManager
import app.player.RecyclerHelper
import app.ui.adapter.CategoryAdapter
import app.util.AppUtils
import app.mvp.view.CategoryView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.CategoryDao
import cn.allenex.flowtime.database.MeditationDao
import cn.allenex.flowtime.database.UserGoalDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.database.model.CategoryModel
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.UserGoalEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.mvp.presenter.CourseCategoryPresenter
import cn.allenex.flowtime.ui.activity.CategoryReorderActivity
import cn.allenex.flowtime.ui.activity.MainActivity
import com.flyco.tablayout.CommonTabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import java.sql.SQLException
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ForyouFragment : Fragment() {

    /**
     * Created anew by every loadCategories call; kept so that onDestroy can dispose its
     * subscriptions and event code 19 can reload through it.
     */
    private var presenter: CourseCategoryPresenter? = null
    lateinit var selfView: View
    /**
     * The adapter holds this same list, so it is edited in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private val categoryList = ArrayList<CategoryModel>()
    var categoryAdapter: CategoryAdapter? = null
    /**
     * Reused across reloads, so the "For you" page at position 0 is never removed or recreated by
     * showCategories.
     */
    private var forYouFragment: ForYouFragment? = null

    private var goalDao: UserGoalDao? = null
    private var goal: UserGoalEntity? = null

    /**
     * Index of the tab whose page is currently shown; the click handler reads it to decide which
     * page to hide.
     */
    private var selectedPosition: Int = 0
    private val fragments = java.util.ArrayList<Fragment>()
    /**
     * Tab positions whose pages have been added to ll_container; a later selection of such a tab
     * only shows or hides its page.
     */
    private val addPositions = java.util.ArrayList<Int>()

    /**
     * Builds the adapter with a single "For you" entry, wires tab clicks and the reorder footer,
     * and adds the "For you" page to the container.
     */
    private fun initCategoryList() {
        val foryouModel = CategoryModel()
        foryouModel.name = "For you"
        foryouModel.isSelected = true
        categoryList.add(foryouModel)
        categoryAdapter = CategoryAdapter(categoryList)
        // A click at a position reads fragments[position], so the page list must have an entry for
        // each tab; showCategories fills it in the same order as categoryList.
        rv_category.addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                for (categoryModel in categoryList) {
                    categoryModel.isSelected = false
                }
                categoryList[position].isSelected = true
                categoryAdapter?.notifyDataSetChanged()
                // The old page is hidden only when switching tabs; tapping the current tab again
                // just shows its page once more.
                if (position != selectedPosition) {
                    this@ForyouFragment.childFragmentManager?.let {
                        it.beginTransaction().hide(fragments[selectedPosition]).commit()
                    }
                }
                // Lazy add: a page enters the container on its first selection, e.g. tapping tab 2
                // the first time adds fragments[2] and records 2, while later taps skip this step.
                if (!addPositions.contains(position)) {
                    addPositions.add(position)
                    this@ForyouFragment.childFragmentManager?.let {
                        it.beginTransaction().add(R.id.ll_container, fragments[position]).commit()
                    }
                }
                this@ForyouFragment.childFragmentManager?.let {
                    it.beginTransaction().show(fragments[position]).commit()
                }
                selectedPosition = position
                val name = categoryList[position].name
                FirebaseAnalytics.getInstance(activity!!)
                    .setCurrentScreen(activity!!, "${name}课程界面", null)
                // The content id is the tab position plus 2802, so tab 3 logs "2805".
                AppUtils.logSelectContentEvent(
                    activity!!,
                    (position + 2802).toString(),
                    "Meditation界面 ${categoryList[position].name}课程"
                )
            }
        })
        rv_category.adapter = categoryAdapter
        val linearLayoutManager = LinearLayoutManager(activity)
        // 设置列表横向显示
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_category.layoutManager = linearLayoutManager
        // Inflated with no parent, so the footer has no layout params until the footer layout
        // below attaches it.
        val footView =
            LayoutInflater.from(activity).inflate(R.layout.foot_category_list, null)
        footView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppUtils.logSelectContentEvent(
                    activity!!,
                    "2813",
                    "Meditation界面 Category排序"
                )
                startActivity(
                    Intent(activity, CategoryReorderActivity::class.java)
                )
            }
        })

        // Replace the existing header at index 0, or add the footer view as a horizontal header
        if (categoryAdapter!!.footerLayout != null && categoryAdapter!!.footerLayout.childCount > 0) {
            // Replaces the footer slot's first child, so repeated calls leave one reorder button
            // and do not stack copies.
            categoryAdapter!!.footerLayout.removeViewAt(0)
            categoryAdapter!!.footerLayout.addView(footView, 0)
        } else {
            categoryAdapter!!.addFooterView(footView, 0, LinearLayout.HORIZONTAL)
        }
        // Sizing happens only after attachment, when the footer layout has assigned default
        // params; the LinearLayout.LayoutParams cast below relies on that.
        footView.layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
        footView.layoutParams.width = AppUtils.dpToPixels(24f).toInt()
        (footView.layoutParams as LinearLayout.LayoutParams).setMargins(
            0,
            0,
            AppUtils.dpToPixels(20f).toInt(),
            0
        )
        //默认显示foryou
        forYouFragment = ForYouFragment("")
        // Position 0 is marked as added before any click, so selecting "For you" never adds it a
        // second time.
        fragments.add(forYouFragment!!)
        addPositions.add(0)
        this.childFragmentManager?.let {
            it.beginTransaction().add(R.id.ll_container, fragments[0]).commit()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        selfView = inflater.inflate(R.layout.fragment_home, container, false)
        // EventBus throws on a second registration of the same subscriber, so the check keeps a
        // recreated view from failing; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return selfView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCategoryList()
        refreshTodayStats()
        // Reconnects only for a stored MAC that is non-empty and contains a colon; a null value
        // passes the first check but fails the second, because ?.contains yields null.
        if (SettingManager.getInstance().getBleMac()!="") {
            if (SettingManager.getInstance().getBleMac()?.contains(":") == true){
                iv_device.reconnect()
            }
        }
        // Clicks on the device icon are handled by DeviceConnectClickListener, which receives this
        // fragment.
        iv_device.setOnClickListener(DeviceConnectClickListener(this))

        ctl.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD)
        ctl.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD)
        // The host activity must be a MainActivity; both the light and the dark color resources go
        // to its resolveColor.
        ctl.setCollapsedTitleTextColor(activity?.let { it1 ->
            (it1 as MainActivity).resolveColor(
                R.color.common_text_lv1_base_color_light,
                R.color.common_text_lv1_base_color_dark
            )
        }!!)

        val recyclerHelper = RecyclerHelper()
        recyclerHelper.attachToRecyclerView(rv_category)
        // Must follow initCategoryList, because the load callback uses forYouFragment!! and the
        // adapter set up there.
        loadCategories()
    }

    private fun loadCategories(){
        presenter = CourseCategoryPresenter(Application.getInstance()).apply {
            view = object : CategoryView {
                override fun showCategories(list: List<CategoryModel>?) {
                    // A null or empty result leaves both the database and the current tabs
                    // unchanged.
                    if (list == null || list.isEmpty()) {
                        return
                    }
                    val categoryDao = CategoryDao(Application.getInstance())
                    for (category in list) {
                        try {
                            // Upsert keyed on the "id" column: an existing row's local mId is
                            // copied onto the incoming model so that update targets that row;
                            // otherwise a new row is created.
                            val builder = categoryDao.dao.queryBuilder()
                            val where = builder.where()
                            where.eq("id", category.id)
                            val categoryList = where.query()
                            if (categoryList != null && categoryList.size != 0) {
                                category.setmId(categoryList[0].getmId())
                                categoryDao.dao.update(category)
                            } else {
                                categoryDao.dao.create(category)
                            }
                        } catch (e: SQLException) {
                            // A failing row is only logged, and the loop goes on with the next
                            // category.
                            e.printStackTrace()
                        }
                    }
                    // The list is rebuilt with "For you" first, so the presenter's categories
                    // start at position 1 and line up with the pages created below.
                    categoryList.clear()
                    val foryouModel = CategoryModel()
                    foryouModel.name = "For you"
                    foryouModel.isSelected = true
                    categoryList.add(foryouModel)
                    categoryList.addAll(list)
                    categoryAdapter?.notifyDataSetChanged()
                    // The category pages of an earlier load leave the container, so each new page
                    // is added on its first selection and "For you" (selected again) is shown.
                    for (position in addPositions) {
                        // Every added category page leaves the container; position 0 is kept
                        // because the same forYouFragment goes on being used.
                        if (position != 0) {
                            childFragmentManager.beginTransaction().remove(fragments[position]).commitAllowingStateLoss()
                        }
                    }
                    // After a reload only "For you" counts as added and selected, matching the
                    // adapter, where it is the only selected entry.
                    addPositions.clear()
                    addPositions.add(0)
                    selectedPosition = 0
                    // commitAllowingStateLoss lets the transaction run even if the fragment's
                    // state has already been saved, where a plain commit would throw; this
                    // callback may arrive at such a time.
                    childFragmentManager.beginTransaction().show(forYouFragment!!).commitAllowingStateLoss()
                    fragments.clear()
                    fragments.add(forYouFragment!!)
                    // Pages are created here in categoryList order, one per category, but they
                    // enter the container only on a first tap.
                    if (categoryList.isNotEmpty()) {
                        for (position in 0 until categoryList.size) {
                            if (position != 0) {
                                //加载分类下的课程
                                val categoryFragment = CategoryFragment().apply {
                                    // Every category from the presenter must have a non-null id,
                                    // or the !! throws.
                                    categoryId = categoryList[position].id!!
                                    this.categoryDao = CategoryDao(Application.getInstance())
                                    // Reads back the name that the upsert above just stored for
                                    // this id.
                                    uriCategory = this.categoryDao!!.findById(categoryList[position].id!!)?.name
                                    // Known category names map to fixed string codes; any other
                                    // name, or a null one, gets an empty string.
                                    categoryName = when(uriCategory){
                                        "Beginner" ->{
                                            "31"
                                        }
                                        "Anxiety" ->{
                                            "30"
                                        }
                                        "Sleep" ->{
                                            "34"
                                        }
                                        "Relationships" ->{
                                            "32"
                                        }
                                        "Relax" ->{
                                            "37"
                                        }
                                        "Focus" ->{
                                            "33"
                                        }
                                        "Stress" ->{
                                            "36"
                                        }
                                        "Moments" ->{
                                            "38"
                                        }
                                        "Like" ->{
                                            "39"
                                        }
                                        "Slef-care" ->{
                                            "35"
                                        }
                                        else -> {
                                            ""
                                        }
                                    }
                                }
                                fragments.add(categoryFragment)
                            }
                        }
                    }
                }

                override fun showError(error: String) {
                    AppUtils.showToast(activity!!, error)
                }
            }
            // A fresh disposable container is set before each load, and onDestroy disposes it.
            mCompositeDisposable = CompositeDisposable()
            loadCourseCategories()
        }
    }


    /**
     * Sums today's lesson records into two ring offsets scaled to 360, and wires the goal area to
     * the second main tab.
     */
    private fun refreshTodayStats() {
        val records = ArrayList<UserLessonEntity>()
        val userLessonDao = UserLessonRecordDao(Application.getInstance())
        val records1 =
                userLessonDao.getUserRecords(SettingManager.getInstance().userId)
        // Today's date in the device's default time zone, e.g. "2024-03-05" style, for comparison
        // with each record's date part.
        val now = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
        for (record in records1) {
            // Takes the text before the first space; a null start time becomes an empty string,
            // which never equals today, so that record is skipped.
            val startTime = if (record.localStartTime == null) "" else record.localStartTime.split(" ").toTypedArray()[0]
            if (startTime == now) {
                records.add(record)
            }
        }
        // The weekday and month names follow the default locale; in English the result reads like
        // "MON,MAR 05" after uppercasing.
        val s = SimpleDateFormat("E,MMM dd").format(System.currentTimeMillis())
        tv_date.text = s.toUpperCase()

        goal_ring.showInnerRing = SettingManager.getInstance().isHasFlowtime()
        // The ring is reset to zero first, so it stays at zero when there are no records for
        // today.
        goal_ring.animateOffsets(0f,0f,true, true)
        if (records.isNotEmpty()){
            goalDao = UserGoalDao(Application.getInstance())
            goal = goalDao!!.findByUser(SettingManager.getInstance().userId)
            var meditationGoal = 0f
            if (records.isNotEmpty()) {
                var totalMeditationTime = 0
                for (record in records) {
                    totalMeditationTime += record.meditationTime
                }
                // The total becomes a fraction of a full circle: with no stored goal the divisor
                // is 600, so a total of 300 gives 180.
                meditationGoal = totalMeditationTime * 360f / (goal?.meditationGoal ?: 600)
            }
            var coherenceGoal = 0f
            if (records.isNotEmpty()) {
                val meditationDao = MeditationDao(activity)
                var coherenceTime = 0
                for (record in records) {
                    // Records whose bio-data record is not found add nothing to the coherence
                    // total.
                    val biaodataRecord = meditationDao.findById(record.userBioDataRecord) ?: continue
                    coherenceTime += biaodataRecord.coherenceTime
                }
                // Same scaling with a default divisor of 180, so a coherence total of 90 gives
                // 180.
                coherenceGoal = coherenceTime * 360f / (goal?.coherenceGoal ?: 180)
                // Both offsets are animated together here, only when today has at least one
                // record.
                goal_ring.animateOffsets(meditationGoal, coherenceGoal, true, true)
            }
        }

        // The click switches the main tab bar in the host MainActivity to index 1 and passes false
        // to its configureStatusBar.
        rl_goal.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val activity = activity as MainActivity
                val tab = activity.findViewById<CommonTabLayout>(R.id.ctl_main)
                tab.currentTab = 1
                activity.configureStatusBar(false)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(activity!!)
            .setCurrentScreen(activity!!, "Foryou界面", null)
    }

    override fun onDestroy() {
        // Disposing the presenter's subscriptions stops them from delivering to this fragment
        // after it is destroyed.
        presenter?.mCompositeDisposable?.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Paired with the registration in onCreateView, so every view creation registers exactly
        // once.
        EventBus.getDefault().unregister(this)
        // The view is rebuilt by onViewCreated, which adds a new "For you" tab and the category
        // tabs again, so the current child fragments and tab lists are dropped here.
        for (position in addPositions) {
            childFragmentManager.beginTransaction().remove(fragments[position]).commitAllowingStateLoss()
        }
        fragments.clear()
        addPositions.clear()
        categoryList.clear()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Codes 5 and 16 refresh only the stats ring; code 19 reloads categories through the
        // existing presenter, whose callback rebuilds the tabs and pages.
        if (event.messageCode == 5 || event.messageCode == 16){
            refreshTodayStats()
        }
        if (event.messageCode == 19){
            presenter?.loadCourseCategories()
        }
        // Full rebuild: every added page is removed, then initCategoryList creates a new "For you"
        // page and adapter before a new presenter load fills in the categories.
        if (event.messageCode == 22){
            for (position in addPositions){
                this.childFragmentManager.beginTransaction().remove(fragments[position]).commit()
            }
            fragments.clear()
            addPositions.clear()
            categoryList.clear()
            initCategoryList()
            loadCategories()
        }
    }
}
