package cn.allenex.flowtime.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds
import app.config.SettingManager
import app.meditation.upload.MeditationSyncManager
import app.mvp.observer.AppUpdateObserver
import app.mvp.observer.FirmwareUpdateObserver
import app.mvp.observer.MeditationTagsObserver
import app.mvp.observer.PurchaseObserver
import app.mvp.observer.TeacherObserver
import app.mvp.view.AppUpdateView
import app.mvp.view.FirmwareVersionView
import app.mvp.view.NotificationTokenView
import app.ui.adapter.CalendarListAdapter
import app.ui.callbacks.BaseThemedActivity
import app.ui.callbacks.CalendarRefreshAction
import app.ui.callbacks.IgnoreErrorHandler
import app.ui.callbacks.LessonSyncCallback
import app.ui.callbacks.MainBottomSheetCallback
import app.ui.callbacks.MainClickListener
import app.ui.callbacks.MainUserDetailListener
import app.ui.callbacks.MainUserGoalCallback
import app.ui.callbacks.MainUserListCallback
import app.ui.callbacks.MeditationTagsCallback
import app.ui.callbacks.NotificationTokenListener
import app.ui.callbacks.PurchaseCallback
import app.ui.callbacks.StatusBarColorListener
import app.ui.callbacks.TeacherSyncCallback
import app.category.ForyouFragment
import app.category.MeFragment
import app.category.StatisticsFragment
import app.util.AppUtils
import cn.allenex.flowtime.R
import cn.allenex.flowtime.app.Application
import cn.allenex.flowtime.database.CalendarDao
import cn.allenex.flowtime.database.UserDao
import cn.allenex.flowtime.database.UserLessonRecordDao
import cn.allenex.flowtime.mvp.RetrofitHelper
import cn.allenex.flowtime.mvp.model.AppVersionEntity
import cn.allenex.flowtime.mvp.model.CalendarListEntity
import cn.allenex.flowtime.mvp.model.FirmwareVersionEntity
import cn.allenex.flowtime.mvp.model.MessageEvent
import cn.allenex.flowtime.mvp.model.NotificationTokenEntity
import cn.allenex.flowtime.mvp.model.TabEntity
import cn.allenex.flowtime.mvp.model.UserLessonEntity
import cn.allenex.flowtime.mvp.presenter.AppUpdatePresenter
import cn.allenex.flowtime.mvp.presenter.CalendarPresenter
import cn.allenex.flowtime.mvp.presenter.FirmwareUpdatePresenter
import cn.allenex.flowtime.mvp.presenter.MeditationTagsPresenter
import cn.allenex.flowtime.mvp.presenter.NewLessonPresenter
import cn.allenex.flowtime.mvp.presenter.PurchasePresenter
import cn.allenex.flowtime.mvp.presenter.TeacherPresenter
import cn.allenex.flowtime.mvp.presenter.UserAttributePresenter
import cn.allenex.flowtime.mvp.presenter.UserGoalPresenter
import cn.allenex.flowtime.mvp.presenter.UserNotificationTokenPresenter
import cn.allenex.flowtime.mvp.presenter.UserPresenter
import cn.allenex.flowtime.utils.CalendarSyncManager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.widget.MsgView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseThemedActivity() {
    private var isFirstRun = true

    private val selectedIcons = intArrayOf(
        R.mipmap.ic_tab_bar_foryou_selected,
        R.mipmap.ic_tab_bar_statistics_selected,
        R.mipmap.ic_tab_bar_me_selected
    )

    private val unselectedIcons = intArrayOf(
        R.mipmap.ic_tab_bar_foryou_unselected,
        R.mipmap.ic_tab_bar_statistics_unselected,
        R.mipmap.ic_tab_bar_me_unselected
    )
    private val tabEntities = ArrayList<CustomTabEntity>()
    private val fragments = ArrayList<Fragment>()
    private val userDao = UserDao(Application.getInstance())
    private lateinit var calendarDao: CalendarDao
    @Volatile
    private var isLoading = false
    private lateinit var tabTitles: Array<String>
    private lateinit var homeFragment: ForyouFragment
    private lateinit var statisticsFragment: StatisticsFragment

    /**
     * Returns the current month, then the month before it, with months numbered 1 to 12. In
     * January of year Y the result is [Y/1, (Y-1)/12].
     */
    private fun getRecentMonths(): ArrayList<CalendarListEntity> {
        val recentMonths = ArrayList<CalendarListEntity>()
        val today = Calendar.getInstance()
        val year = today.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so adding one gives the 1..12 numbering that
        // CalendarListEntity uses here.
        val month = today.get(Calendar.MONTH) + 1

        recentMonths.add(
            CalendarListEntity().apply {
                this.year = year
                this.month = month
            }
        )

        if (month != 1) {
            recentMonths.add(
                CalendarListEntity().apply {
                    this.year = year
                    this.month = month - 1
                }
            )
        }else{
            recentMonths.add(
                CalendarListEntity().apply {
                    this.year = year - 1
                    this.month = 12
                }
            )
        }
        return recentMonths
    }

    /**
     * Hides the bottom sheet and the cover view, and replaces the cover's click handler with one
     * that does nothing.
     */
    private fun hideCover() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<RelativeLayout>(ResourceIds.rl_cover).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(ResourceIds.rl_cover).setOnClickListener {}
    }

    /**
     * Builds the month list for the calendar sheet. Stored rows are folded into one entry per year
     * and month, with each row's day added to schemeDays. Rows are merged only when they are
     * adjacent, so the order returned by findByUser decides the grouping. Rows of one month that
     * are separated by another month produce two entries for that month.
     */
    fun loadCalendar() {
        var lessons = ArrayList<UserLessonEntity>()
        lessons.addAll(UserLessonRecordDao(this).getUserRecords(SettingManager.getInstance().userId)?:listOf())
        lessons = AppUtils.insertDateSeparators(lessons)

        val lists = ArrayList<CalendarListEntity>()
        calendarDao = CalendarDao(Application.getInstance())
        val calendars = calendarDao.findByUser(SettingManager.getInstance().userId)
        if (calendars.isNullOrEmpty()) {
            lists.addAll(getRecentMonths())
        } else {
            val size = calendars.size
            var calendarListEntity: CalendarListEntity? = null
            var dateList: ArrayList<Int>? = null
            var startYear: Int? = null
            var startMonth: Int? = null
            for (i in 0 until size) {
                val calendar = calendars[i]
                // Keeps the part before "T", read as year-month-day. For example, "Y-3-5T10:00"
                // gives month 3 and day 5. A null date becomes "0-0-0", so it yields year 0, month
                // 0, day 0. A part that is not numeric, or a date with fewer than three
                // dash-separated parts, throws.
                var date = calendar.date?.split("T")?.get(0) ?: "0-0-0"
                val year = date.split("-")[0].toInt()
                val month = date.split("-")[1].toInt()
                val day = date.split("-")[2].toInt()
                // A new group starts whenever this row's year and month differ from the previous
                // row's. The null check on startMonth makes the first row always open a group.
                if (startMonth == null || "$year-$month" != "$startYear-$startMonth") {
                    // The group being closed is flushed here, because nothing else adds it once a
                    // new group replaces it.
                    if (calendarListEntity != null) {
                        calendarListEntity.schemeDays = dateList
                        lists.add(calendarListEntity)
                    }

                    calendarListEntity = CalendarListEntity()
                    dateList = ArrayList()
                    calendarListEntity.year = year
                    calendarListEntity.month = month
                    dateList.add(day)
                    // When the last row opens its own month, no later row will flush it, so it is
                    // added to the list here.
                    if (i == calendars.size - 1) {
                        dateList.add(day)
                        calendarListEntity.schemeDays = dateList
                        lists.add(calendarListEntity)
                    }
                } else {
                    dateList?.add(day)
                    // The last row of a month that is already open closes that month here.
                    if (i == calendars.size - 1) {
                        if(calendarListEntity!=null) {
                            calendarListEntity.schemeDays = dateList
                            lists.add(calendarListEntity)
                        }
                    }

                }
                startYear = year
                startMonth = month
            }
            // The list is made to hold at least two months. An empty result falls back to the
            // current and previous month. A single month gets the month before it prepended at
            // index 0, and January rolls back to December of the prior year.
            if(lists.isEmpty()){
                lists.addAll(getRecentMonths())
            }else if(lists.size==1){
                val startYear=lists[0].year
                val startMonth=lists[0].month
                if (startMonth != 1) {
                    lists.add(0,CalendarListEntity().apply {
                        this.year = startYear
                        this.month = startMonth-1
                    })
                }else{
                    lists.add(0,CalendarListEntity().apply {
                        this.year = startYear-1
                        this.month = 12
                    })
                }
            }


        }

        val calendarAdapter = CalendarListAdapter(lists)

        // A tap on a day scrolls the journal to the first lesson on that day and hides the sheet.
        // Every lesson's localStartTime is parsed as "year-month-day hour...", and an entry in
        // another form throws.
        calendarAdapter.dateSelectListener = { year, month, day ->
            for (lesson in lessons){
                // Year and month come from splitting on "-". The day comes from the date part
                // before the space. For example, "Y-07-09 08:30:00" gives 7 and 9, and toInt drops
                // the leading zeros.
                val lessonYear=lesson.localStartTime.split("-")[0].toInt()
                val lessonMonth=lesson.localStartTime.split("-")[1].toInt()
                val lessonDay=lesson.localStartTime.split(" ")[0].split("-")[2].toInt()
                if (year!=null&&year==lessonYear&&month!=null&&
                        month==lessonMonth&&
                        day!=null&&day==lessonDay){
                    hideCover()
                    statisticsFragment.journalFragment?.scrollToDate(lesson.localStartTime)
                    break
                }
            }

        }
        val calendarList = findViewById<RecyclerView>(ResourceIds.rv_calendar_list)
        calendarList.adapter = calendarAdapter

        val linearLayoutManager = LinearLayoutManager(this)
        // With reverseLayout, item 0 is laid out at the bottom and the list starts there. With a
        // single entry the normal layout is kept.
        if (lists.size>1){
            linearLayoutManager.reverseLayout=true
        }
        calendarList.layoutManager=linearLayoutManager
    }

    /**
     * Collects the dates (the part before the space) on which lessons start and hands them to
     * CalendarSyncManager. Entries with an empty date are skipped. Repeats are dropped only when
     * adjacent. For example, "d1 08:00", "d1 09:00", "", "d2 07:00" gives [d1, d2].
     */
    private fun syncCalendarEvents() {
        val userLessons = ArrayList<UserLessonEntity>()
        userLessons.addAll(UserLessonRecordDao(this).getUserRecords(SettingManager.getInstance().userId)?:listOf())
        var data = AppUtils.insertDateSeparators(userLessons)
        val dataDates = ArrayList<String>()
        var yyLast: String? = null
        for (d in data) {
            val yy = d.localStartTime.split(" ")[0]
            if (yy == ""){
                continue
            }

            if (yyLast==null||yy != yyLast) {
                dataDates.add(yy)
            }
            yyLast = yy
        }
        CalendarSyncManager.getInstance(Application.getInstance()).sync(dataDates,CalendarRefreshAction(this),IgnoreErrorHandler.INSTANCE)
    }
    private fun uploadPendingLessons() {
        val syncManager = MeditationSyncManager.getInstance()
        val pendingLessons = syncManager.userLessonRecordDao!!.getUserRecords(SettingManager.getInstance().userId)
        for (userLesson in pendingLessons) {
            if (userLesson.id < 0L) {
                if (userLesson.userBioDataRecord == 0L) {
                    syncManager.uploadUserLesson(userLesson, null)
                    continue
                }
                if (userLesson.userBioDataRecord > 0L) {
                    val meditation = syncManager.meditationDao!!.findMeditationById(userLesson.userBioDataRecord)
                    if (meditation != null && !meditation.isFileUpload) {
                        syncManager.uploadUserLesson(userLesson, meditation)
                        continue
                    }
                    syncManager.uploadUserLesson(userLesson)
                    continue
                }
                syncManager.uploadUserLesson(
                    userLesson,
                    syncManager.meditationDao!!.findMeditationById(userLesson.userBioDataRecord)
                )
            }
        }
        MeditationSyncManager.getInstance().startSync({
            syncCalendarEvents()
        }, null, {
            val messageEvent = MessageEvent()
            messageEvent.messageCode = 5
            EventBus.getDefault().post(messageEvent)
        })

    }

    /**
     * Handles the version list from the server. When the installed version name differs from the
     * stored one, the stored name is updated and appCouldUpdate is set again. As a result, a level
     * 2 entry opens the update screen at most once per installed version.
     */
    private val appUpdateListener = object : AppUpdateView {
        override fun showError(errorMsg: String) {
            AppUtils.showToast(this@MainActivity, errorMsg)
        }

        override fun showAppVersions(versions: List<AppVersionEntity>?) {
            if (!versions.isNullOrEmpty()) {
                val versionCode = AppUtils.getVersionName(this@MainActivity)
                val localVersionCode = SettingManager.getInstance().localVersionName
                if (localVersionCode!=versionCode){
                    SettingManager.getInstance().localVersionName=versionCode
                    SettingManager.getInstance().appCouldUpdate=true
                }
                var laterVersion: AppVersionEntity? = null
                var forceUpdateVersion: AppVersionEntity? = null
                var requiredIMPORTANTVersion: AppVersionEntity? = null
                var requiredLOWVersion: AppVersionEntity? = null
                for (version in versions) {
                    if (!version.enable) {
                        continue
                    }
                    // If several enabled entries share a level, the last one in the list wins for
                    // that level.
                    if (version.level == 0) {
                        requiredLOWVersion = version
                    }
                    if (version.level == 1) {
                        requiredIMPORTANTVersion = version
                    }
                    if (version.level == 2) {
                        forceUpdateVersion = version
                    }
                }
                val cloudLowVersionCode = requiredLOWVersion?.min_version
                val cloudImportantVersionCode = requiredIMPORTANTVersion?.min_version
                val cloudForceUpdateVersionCode = forceUpdateVersion?.min_version
                // Levels are tried in the order 0, 1, 2. The first level whose min_version is
                // newer than the installed version is chosen, even when a higher level would also
                // apply.
                if (requiredLOWVersion != null && AppUtils.isCloudVersionNewer(
                        versionCode,
                        cloudLowVersionCode
                    )
                ) {
                    laterVersion = requiredLOWVersion
                } else if(requiredIMPORTANTVersion != null && AppUtils.isCloudVersionNewer(
                        versionCode,
                        cloudImportantVersionCode
                )) {
                    laterVersion = requiredIMPORTANTVersion
                } else if (forceUpdateVersion != null && AppUtils.isCloudVersionNewer(
                        versionCode,
                        cloudForceUpdateVersionCode
                    )
                ) {
                    laterVersion = forceUpdateVersion
                }

                if (laterVersion != null) {
                    AppUtils.logSelectContentEvent(
                        this@MainActivity,
                        "2701",
                        "App update start"
                    )
                    // Levels 0 and 1 open the update screen on every check that selects them.
                    // Level 2 opens it only while appCouldUpdate is set, and clears the flag
                    // first.
                    if (laterVersion.level != 2) {
                        startActivity(
                            Intent(
                                this@MainActivity,
                                AppUpdateActivity::class.java
                            ).apply {
                                putExtra("versionLevel", laterVersion.level)
                                putExtra("versionNotes", laterVersion.update_notes)
                            }
                        )
                    } else {
                        val appCouldUpdate = SettingManager.getInstance().appCouldUpdate
                        if (appCouldUpdate) {
                            SettingManager.getInstance().appCouldUpdate = false
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    AppUpdateActivity::class.java
                                ).apply {
                                    putExtra("versionLevel", laterVersion.level)
                                    putExtra("versionNotes", laterVersion.update_notes)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    private val notificationTokenListener = object : NotificationTokenView {
        override fun showWarning(msg: String) {
        }

        override fun showError(errorMsg: String) {
        }

        override fun showMessage(msg: String) {
        }

        // Does nothing until pushToken is set. With no tokens stored on the server it adds one.
        // Otherwise it updates the first token with the current value, and a null id on that token
        // throws.
        override fun showTokens(tokens: List<NotificationTokenEntity>) {
            if (pushToken == null) {
                return
            }
            when {
                tokens.isEmpty() -> userNotificationTokenPresenter?.addNotificationToken(
                    pushToken!!
                )
                tokens.isNotEmpty() -> userNotificationTokenPresenter?.updateNotificationToken(
                    tokens.first().id!!, pushToken!!
                )
            }
        }

        override fun showToken(token: NotificationTokenEntity) {

        }

        override fun showUpdatedToken(token: NotificationTokenEntity) {

        }

    }

    /**
     * Every callback is empty, so the progress, completion and failure of the firmware download
     * are not acted on here.
     */
    class DownloadProgressCallback : FileDownloadListener() {
        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
        }

        override fun completed(task: BaseDownloadTask) {

        }
        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

        }

        override fun error(task: BaseDownloadTask, e: Throwable) {

        }

        override fun warn(task: BaseDownloadTask) {

        }
    }

    private val downloadCallback = DownloadProgressCallback()
    private var firmwareFilePath=""
    private val firmwareUpdateListener = object : FirmwareVersionView {
        override fun showError(errorMsg: String) {
        }

        // Only the first entry of the list is used. Its version is stored, and its zip is
        // downloaded to the firmware directory as firmware_<version>.zip. setForceReDownload makes
        // the file download again even when it already exists. FileDownloader.setup has to run
        // before getImpl is used.
        override fun showFirmwareVersions(firmwareVersions: List<FirmwareVersionEntity>?) {
            if (!firmwareVersions.isNullOrEmpty()) {
                SettingManager.getInstance().bleFireWareCloud =
                        firmwareVersions[0].version
                val fileName = "firmware_${firmwareVersions[0].version}"
                firmwareFilePath = "${AppUtils.getFirmwareDirectory()}${File.separator}$fileName.zip"
                FileDownloader.setup(this@MainActivity)
                FileDownloader.getImpl().create(
                        "https://static.meditation-app.example/${firmwareVersions[0].url}"
                ).setPath(firmwareFilePath).setListener(downloadCallback).setForceReDownload(true).start()
                SettingManager.getInstance().bleFireWareNewVersion =
                        firmwareVersions[0].update_notes
            }
        }
    }

    private var isActive=true

    var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    private var teacherPresenter: TeacherPresenter? = null
    private var newLessonPresenter: NewLessonPresenter? = null
    private var userPresenter: UserPresenter? = null
    private var calendarPresenter: CalendarPresenter? = null
    private var meditationTagsPresenter: MeditationTagsPresenter? = null
    private var userAttributePresenter: UserAttributePresenter? = null
    private var userGoalPresenter: UserGoalPresenter? = null
    private var appUpdatePresenter: AppUpdatePresenter? = null
    private var pushToken: String? = null
    private var userNotificationTokenPresenter: UserNotificationTokenPresenter? = null
    private lateinit var purchasePresenter: PurchasePresenter
    private lateinit var firmwareUpdatePresenter: FirmwareUpdatePresenter
    private var pendingAttributeIndex = -1

    /**
     * Presenters are created and their requests started before the tabs and the bottom sheet are
     * built. Each observer runs on the main thread. The bottom sheet has to exist before hideCover
     * and loadCalendar run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        configureStatusBar(true)
        tabTitles = arrayOf(
            getString(R.string.main_bar_title_home),
            getString(R.string.main_bar_title_statistics),
            getString(R.string.main_bar_title_me)
        )

        purchasePresenter = PurchasePresenter(this).apply {
            createCompositeDisposable()
            attachView(PurchaseCallback(this@MainActivity))
        }

        purchasePresenter.loadPremiumExpire()

        RetrofitHelper.getInstance(purchasePresenter.context).createRetrofitService().getSubscriptions(
                SettingManager.getInstance().token
        ).subscribeOn(
                Schedulers.io()
        ).observeOn(
                AndroidSchedulers.mainThread()
        ).subscribe(PurchaseObserver(purchasePresenter))

        firmwareUpdatePresenter =
                FirmwareUpdatePresenter(Application.getInstance()).apply {
                    compositeDisposable = CompositeDisposable()
                    view = firmwareUpdateListener
                }

        RetrofitHelper.getInstance(firmwareUpdatePresenter.context).createRetrofitService().getFirmwareVersion(
                SettingManager.getInstance().token
        ).subscribeOn(
                Schedulers.io()
        ).observeOn(
                AndroidSchedulers.mainThread()
        ).subscribe(FirmwareUpdateObserver(firmwareUpdatePresenter))

        appUpdatePresenter = AppUpdatePresenter(Application.getInstance()).apply {
            view = appUpdateListener
            compositeDisposable = CompositeDisposable()
        }

        appUpdatePresenter?.let { presenter ->
            RetrofitHelper.getInstance(presenter.context).createRetrofitService().getAppVersionInfo(
                    SettingManager.getInstance().token, 2
            ).subscribeOn(
                    Schedulers.io()
            ).observeOn(
                    AndroidSchedulers.mainThread()
            ).subscribe(AppUpdateObserver(presenter))
        }

        userNotificationTokenPresenter =
                UserNotificationTokenPresenter(Application.getInstance()).apply {
                    view = notificationTokenListener
                    compositeDisposable = CompositeDisposable()
                }

        meditationTagsPresenter = MeditationTagsPresenter(Application.getInstance()).apply {
            compositeDisposable = CompositeDisposable()
            view = MeditationTagsCallback(this@MainActivity)
        }

        meditationTagsPresenter?.let { presenter ->
            RetrofitHelper.getInstance(presenter.context).createRetrofitService()
                .getMeditationTags(
                        SettingManager.getInstance().token
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(MeditationTagsObserver(presenter))
        }

        userAttributePresenter = UserAttributePresenter(Application.getInstance()).apply {
            initCompositeDisposable()
            attachView(MainUserDetailListener(this@MainActivity))
        }

        userGoalPresenter = UserGoalPresenter(Application.getInstance()).apply {
            initCompositeDisposable()
            attachView(MainUserGoalCallback(this@MainActivity))
        }

        userPresenter = UserPresenter(Application.getInstance()).apply {
            compositeDisposable = CompositeDisposable()
            view = MainUserListCallback(this@MainActivity)
        }
        userPresenter?.fetchUser()


        newLessonPresenter = NewLessonPresenter(Application.getInstance()).apply {
            compositeDisposable = CompositeDisposable()
            view = LessonSyncCallback(this@MainActivity)
        }
        newLessonPresenter?.loadLessons(null)

        teacherPresenter = TeacherPresenter(Application.getInstance()).apply {
            compositeDisposable = CompositeDisposable()
            view = TeacherSyncCallback()
        }

        teacherPresenter?.let { presenter ->
            RetrofitHelper.getInstance(presenter.context).createRetrofitService()
                .getTeachers(SettingManager.getInstance().token).subscribeOn(
                    Schedulers.io()
                ).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe(TeacherObserver(presenter))
        }

        window.statusBarColor = resolveColor(
            R.color.common_bg1_color_light, R.color.common_bg1_color_dark
        )
        homeFragment = ForyouFragment()
        statisticsFragment = StatisticsFragment()
        fragments.add(homeFragment)
        fragments.add(statisticsFragment)
        fragments.add(MeFragment())
        val bundle = Bundle()
        bundle.putString(
                "fileName", "2019-06-19 10:29:01"
        )
        statisticsFragment.arguments = bundle

        // The range 0..2 is inclusive and matches the three titles, the three icon pairs and the
        // three fragments.
        for (i in 0..2) {
            tabEntities.add(TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]))
        }
        // The tab layout places the fragments in fl_container and switches between them by tab
        // index.
        findViewById<CommonTabLayout>(ResourceIds.ctl_main).setTabData(tabEntities, this, R.id.fl_container, fragments)
        findViewById<CommonTabLayout>(ResourceIds.ctl_main).setOnTabSelectListener(StatusBarColorListener(this))
        // Tab 2 carries the message badge. It is sized to a 16dp square, and its parent must use
        // RelativeLayout.LayoutParams or the cast throws.
        findViewById<CommonTabLayout>(ResourceIds.ctl_main).getMsgView(2)
                .run {
                    setBackgroundColor(
                        resolveColor(
                            R.color.common_red_primary_color_light, R.color.common_red_primary_color_dark
                        )
                    )
                    val size = AppUtils.dipToPixelsInt(this@MainActivity, 16f)
                    val msgMarginPixels = size
                    val msgLayoutParams = layoutParams as RelativeLayout.LayoutParams
                    msgLayoutParams.width = msgMarginPixels
                    msgLayoutParams.height = msgMarginPixels
                    layoutParams = msgLayoutParams
                }
        findViewById<CommonTabLayout>(ResourceIds.ctl_main).setMsgMargin(
            2, -5f, 5f
        )

        findViewById<LinearLayout>(ResourceIds.ll_bottom_sheet).apply {
            (layoutParams as CoordinatorLayout.LayoutParams).run {
                // The sheet is the screen height minus 70dp, so a 70dp strip stays uncovered at
                // the top.
                height =
                        AppUtils.getScreenHeight(this@MainActivity) - AppUtils.dipToPixelsSystem(70f).toInt()
                // The sheet must carry a BottomSheetBehavior in its layout, or this cast throws.
                bottomSheetBehavior = behavior as BottomSheetBehavior<LinearLayout>
            }
            bottomSheetBehavior?.run {
                setBottomSheetCallback(MainBottomSheetCallback(this@MainActivity))
            }
        }
        // The sheet and the cover start hidden.
        hideCover()
        findViewById<TextView>(ResourceIds.tv_cancel).setOnClickListener(MainClickListener(this))
        loadCalendar()
        // Firebase is initialised before the instance-ID request that delivers the push token to
        // NotificationTokenListener.
        FirebaseApp.initializeApp(this)
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener(
            NotificationTokenListener(this)
        )
        AppUtils.refreshRequestsWithProvider(this)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        mFirebaseAnalytics.apply {
            setUserId(SettingManager.getInstance().userId.toString())
        }
        // Registration comes last, so events posted while onCreate is still running are not
        // delivered. onDestroy unregisters before anything else.
        EventBus.getDefault().register(this)
    }


    /**
     * Disposes the presenters' pending requests so their callbacks do not reach the destroyed
     * activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        newLessonPresenter?.compositeDisposable?.dispose()
        firmwareUpdatePresenter.compositeDisposable.dispose()
        userNotificationTokenPresenter?.compositeDisposable?.dispose()
        appUpdatePresenter?.compositeDisposable?.dispose()
        userGoalPresenter?.disposeCompositeDisposable()
        calendarPresenter?.compositeDisposable?.dispose()
        meditationTagsPresenter?.compositeDisposable?.dispose()
        userPresenter?.compositeDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Runs on the main thread because it touches the tab views. Code 5 re-syncs the calendar
     * events, 12 shows a count on tab 2, 13 clears and hides that badge, and 16 rebuilds the
     * calendar list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent.messageCode == 5||messageEvent.messageCode==7){
            if (messageEvent.messageCode == 5){
                syncCalendarEvents()
            }
        }
        if (messageEvent.messageCode==12){
            // The cast throws unless the event data for code 12 is an Int.
            val newMessageCount = messageEvent.data as Int
            findViewById<CommonTabLayout>(ResourceIds.ctl_main).apply {
                showMsg(2,newMessageCount)
                // The badge margin is set again after showMsg, using the same offsets as onCreate.
                setMsgMargin(
                    2, -5f, 5f
                )
            }
        }
        if (messageEvent.messageCode==13){
            findViewById<CommonTabLayout>(ResourceIds.ctl_main).apply {
                showMsg(2,0)
                getMsgView(2)?.visibility=View.GONE
            }
        }
        if (messageEvent.messageCode==16){
            loadCalendar()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reload the user attribute for a pending index
        pendingAttributeIndex.takeIf { it != -1 }?.let { index ->
            userAttributePresenter?.loadUserDetail(index)
        }
        // Runs on every resume, in addition to the call made in onCreate.
        AppUtils.refreshRequestsWithProvider(this)

    }
}
