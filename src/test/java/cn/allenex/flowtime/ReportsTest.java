/*
 * Robolectric tests that seed data, build screens, then read back their views, the local DAOs and
 * a content-provider media store. Data is seeded in two ways. backendRecord posts a record through
 * the Retrofit service to the backend BackendTestBase runs. localRecord writes a lesson,
 * meditation and lesson record straight into the local DAOs, plus an optional .report file.
 * Activities are built with Robolectric controllers, and the main looper is idled so posted work
 * and Rx results land before assertions. Each test signs in and sets user id 1 before seeding, and
 * seeds before the screen under test is created, because the screens load their data as they
 * start.
 */
package cn.allenex.flowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.category.JournalFragment;
import app.category.JourneyListFragment;
import app.category.OverviewDetailFragment;
import app.category.StatisticsFragment;
import app.category.WeekCalendarFragment;
import app.config.SettingManager;
import app.meditation.upload.MeditationReport;
import app.resources.ResourceIds;
import app.util.AppUtils;
import cn.allenex.flowtime.database.MeditationDao;
import cn.allenex.flowtime.database.NewLessonDao;
import cn.allenex.flowtime.database.StatisticsDao;
import cn.allenex.flowtime.database.UserGoalDao;
import cn.allenex.flowtime.database.UserLessonRecordDao;
import cn.allenex.flowtime.database.model.NewLessonModel;
import cn.allenex.flowtime.database.model.StatisticsModel;
import cn.allenex.flowtime.mvp.RetrofitHelper;
import cn.allenex.flowtime.mvp.model.CalendarRequestEntity;
import cn.allenex.flowtime.mvp.model.MeditationEntity;
import cn.allenex.flowtime.mvp.model.UserGoalEntity;
import cn.allenex.flowtime.mvp.model.UserLessonEntity;
import cn.allenex.flowtime.mvp.model.UserMeditationRecordPostEntity;
import cn.allenex.flowtime.ui.activity.DataActivity;
import cn.allenex.flowtime.ui.activity.DataManagerActivity;
import cn.allenex.flowtime.ui.activity.MainActivity;
import cn.allenex.flowtime.ui.activity.ReportDetailHRActivity;
import cn.allenex.flowtime.ui.activity.ReportDetailHrOldActivity;
import cn.allenex.flowtime.ui.activity.StatisticsActivity;
import cn.allenex.flowtime.ui.activity.StatisticsEditActivity;
import cn.allenex.flowtime.ui.view.WeekScrollerLayout;
import cn.allenex.flowtime.utils.CsvHelper;
import cn.allenex.uicomponentsdk.report.ReportAffectiveLineChartCard;
import cn.allenex.uicomponentsdk.report.ReportHRCard;
import cn.allenex.uicomponentsdk.report.ReportLineChartCard;
import cn.allenex.uicomponentsdk.report.ReportHRLineChartCard;
import cn.allenex.uicomponentsdk.report.ReportHRVCard;
import cn.allenex.uicomponentsdk.report.ReportOptionalBrainwaveSpectrumView;
import cn.allenex.uicomponentsdk.widget.CustomLineChart;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The Statistics tab, one session's report screens, the statistics page, share and export. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends BackendTestBase {

    /**
     * Start instant shared by most local records. localRecord derives the end time by replacing
     * "08:00:00" in it, and also names the meditation file and the .report file after it, so every
     * start passed there must keep that time of day.
     */
    private static final String START = "2026-12-01T08:00:00Z";

    /** A record the backend holds for the signed-in user (made on another device). */
    private void backendRecord(int lesson, String day) {
        // The user id and token come from SettingManager, so callers sign in and set user id 1
        // before calling. The record runs 600 seconds against a goal of 600, which is why a record
        // made today reads "10min 0s/10min" in the journey header.
        UserMeditationRecordPostEntity record = new UserMeditationRecordPostEntity();
        record.setUser(SettingManager.getInstance().getUserId());
        record.setLesson(lesson);
        record.setStartTime(day + "T12:00:00Z");
        record.setEndTime(day + "T12:10:00Z");
        record.setMeditationTime(600);
        record.setMeditationGoal(600);
        // blockingFirst waits for the backend's answer, so the record exists before any screen
        // that syncs is built.
        RetrofitHelper.getInstance(context).createRetrofitService()
                .postUserLesson(SettingManager.getInstance().getToken(), record).blockingFirst();
    }

    /**
     * A local record of lesson 101 starting at start (ten minutes long); with a report, its
     * meditation names a .report file holding it.
     */
    private void localRecord(long id, String start, MeditationReport report, int dataVersion) throws Exception {
        // Lesson 101 is created only once, so a test can call this for several records without a
        // duplicate row; every local record points at it.
        NewLessonDao lessons = new NewLessonDao(context);
        if (lessons.findById(101) == null) {
            NewLessonModel lesson = new NewLessonModel();
            lesson.id = 101;
            lesson.name = "Morning Focus";
            lesson.teacherIds = "";
            lesson.lessonType = 0;
            lesson.duration = 600;
            lessons.dao.create(lesson);
        }
        MeditationEntity meditation = new MeditationEntity();
        // The meditation id is ten times the record id and is stored on the record as its bio-data
        // link, so record 5 finds meditation 50.
        meditation.setId(id * 10);
        meditation.setUser(1);
        meditation.setStartTime(start);
        // The meditation file is named by the start string, and the report file below is that name
        // plus ".report", which is how a record reaches its report.
        meditation.setMeditationFile(start);
        new MeditationDao(context).save(meditation);
        UserLessonEntity record = new UserLessonEntity();
        record.setId(id);
        record.setUser(1);
        record.setLesson(101);
        record.setStartTime(start);
        // Local start time is the same instant with a space instead of T and no Z:
        // "2026-12-01T08:00:00Z" becomes "2026-12-01 08:00:00".
        record.setLocalStartTime(start.replace("T", " ").replace("Z", ""));
        // The end is ten minutes after a start at 08:00:00; a start at any other time would leave
        // the end equal to the start.
        record.setEndTime(start.replace("08:00:00", "08:10:00"));
        record.setMeditationTime(600);
        record.setUserBioDataRecord(id * 10);
        new UserLessonRecordDao(context).saveRecord(record);
        // With a null report no file is written and dataVersion is ignored.
        if (report != null) {
            File directory = new File(AppUtils.getReportDirectory());
            directory.mkdirs();
            // The 48-byte header is zero apart from byte 7, which carries dataVersion: the tests
            // pass 2 for the current report layout and 1 for the old cards.
            byte[] header = new byte[48];
            header[7] = (byte) dataVersion;
            // The header is written before the serialized report, and try-with-resources closes
            // the file before any screen reads it.
            try (FileOutputStream out = new FileOutputStream(new File(directory, start + ".report"))) {
                out.write(header);
                out.write(report.toBytes());
            }
        }
    }

    /**
     * MainActivity with the Statistics tab chosen (as a tap on it does) before it is drawn: the
     * For You tab's list fails to draw the catalog's cover names (RecommendLessonAdapter.kt:107,
     * another area's). FileDownloader's service gets no binder under Robolectric, so it is left
     * unbound.
     */
    private MainActivity startOnStatisticsTab() {
        // Only the activity is needed here; the controller variant is for tests that go on driving
        // the lifecycle.
        return statisticsTabController().get();
    }

    /**
     * Returns the controller so a test can pause and stop the home afterwards, as the liked-lesson
     * test does.
     */
    private ActivityController<MainActivity> statisticsTabController() {
        refuseDownloadService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        ((CommonTabLayout) controller.get().findViewById(ResourceIds.ctl_main)).setCurrentTab(1);
        // Runs the rest of a normal launch; visible attaches the window so that isShown can be
        // true for the tab's views.
        controller.start().postCreate(null).resume().visible();
        // Lets work posted during start, such as sync results, run before the caller inspects the
        // tab.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Scans the attached fragments for the Statistics tab and fails the test if the home never
     * added it.
     */
    private static StatisticsFragment statisticsTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StatisticsFragment) return (StatisticsFragment) fragment;
        }
        throw new AssertionError("no Statistics tab");
    }

    /** list, measured and laid out 1080 x 20000 px, so that all its rows are bound. */
    private static RecyclerView layOutInFull(RecyclerView list) {
        // A RecyclerView binds only rows that fit, so a 20000 px tall exact height makes it bind
        // every row; a list taller than that would still leave rows unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The journey list's lesson rows (ll_item), laid out in full. */
    private static List<View> journeyRows(JourneyListFragment journey) {
        // The list's children are not all lesson rows: the header and day titles have no ll_item
        // and are skipped, so the result holds only record or sample rows, top to bottom.
        RecyclerView list = layOutInFull(journey.requireView().findViewById(R.id.rv_journey_list));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.ll_item);
            if (row != null) rows.add(row);
        }
        return rows;
    }

    /**
     * Fails with a cast or null error if id is missing under parent or is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theStatisticsTabListsTheRecordsTheBackendHolds() {
        // Three backend records on two past days and today; the screen must fetch them, since
        // nothing is stored locally.
        signIn("google-81");
        SettingManager.getInstance().setUserId(1);
        backendRecord(101, "2026-12-01");
        backendRecord(103, "2026-12-02");
        backendRecord(102, LocalDate.now(ZoneOffset.UTC).toString());

        JourneyListFragment journey = statisticsTab(startOnStatisticsTab()).getJournalFragment();

        List<View> rows = journeyRows(journey);
        // today's lesson in the header, against the default goal of ten minutes; then the past days
        assertEquals("10min 0s/10min", text(journey.headerView, R.id.tv_meditation_time));
        // Rows come newest first: today's lesson 102, then 103 on the 2nd, then 101 on the 1st.
        assertEquals(3, rows.size());
        assertEquals("Deep Work Reset", text(rows.get(0), R.id.tv_lesson_name));
        assertEquals("Body Scan for Sleep", text(rows.get(1), R.id.tv_lesson_name));
        assertEquals("Morning Focus", text(rows.get(2), R.id.tv_lesson_name));
        // The synced records are also stored locally under user 1.
        assertEquals(3, new UserLessonRecordDao(context).getUserRecords(1).size());
    }

    @Test
    public void withoutRecordsTheJourneyListShowsTheSampleLessons() {
        // No records at all, on the backend or locally.
        signIn("google-82");
        SettingManager.getInstance().setUserId(1);

        JourneyListFragment journey = statisticsTab(startOnStatisticsTab()).getJournalFragment();

        List<View> rows = journeyRows(journey);
        assertFalse(rows.isEmpty());
        for (View row : rows) {
            // The sample label sits in the row's parent item, beside ll_item, so it is looked up
            // one level up.
            assertEquals(View.VISIBLE, ((View) row.getParent()).findViewById(R.id.tv_sample_data).getVisibility());
            assertEquals("Focus on the Breath", text(row, R.id.tv_lesson_name));
        }
    }

    @Test
    public void deletingARecordInEditModeDeletesItOnTheBackendAndFlagsItLocally() {
        // The token is kept to query the backend directly afterwards.
        String token = signIn("google-83");
        SettingManager.getInstance().setUserId(1);
        backendRecord(101, "2026-12-01");
        backendRecord(103, "2026-12-02");
        StatisticsFragment tab = statisticsTab(startOnStatisticsTab());
        View bar = tab.requireView();

        // Edit mode first; the row tap then selects rather than opens, and the first row is the
        // newest record, lesson 103.
        bar.findViewById(R.id.tv_edit).performClick();
        journeyRows(tab.getJournalFragment()).get(0).performClick();
        // The delete action is enabled only once a row is selected.
        assertTrue(bar.findViewById(R.id.tv_left_text).isEnabled());
        bar.findViewById(R.id.tv_left_text).performClick();
        // Runs the delete's response on the main thread before the stores are checked.
        ShadowLooper.idleMainLooper();

        List<UserLessonEntity> onBackend = RetrofitHelper.getInstance(context).createRetrofitService()
                .getUserLessons(token, 1, 50).blockingFirst().body();
        // The backend keeps both records and flags only lesson 103 as deleted.
        for (UserLessonEntity record : onBackend) assertEquals(record.getLesson() == 103, record.isDelete());
        List<UserLessonEntity> local = new UserLessonRecordDao(context).getUserRecords(1);
        // Locally the deleted record is gone entirely, leaving lesson 101.
        assertEquals(1, local.size());
        assertEquals(101, local.get(0).getLesson());
        List<View> rows = journeyRows(tab.getJournalFragment());
        assertEquals(1, rows.size());
        assertEquals("Morning Focus", text(rows.get(0), R.id.tv_lesson_name));
    }

    @Test
    public void theStatisticsPageShowsTheTotalsTheBackendComputes() {
        signIn("google-84");
        SettingManager.getInstance().setUserId(1);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        // Records five days ago, yesterday and today: three days in total, a current streak of two
        // (yesterday and today) and a longest streak of two.
        backendRecord(103, today.minusDays(5).toString());
        backendRecord(101, today.minusDays(1).toString());
        backendRecord(101, today.toString());
        StatisticsFragment tab = statisticsTab(startOnStatisticsTab());

        // Tapping the title switches the tab to its second page, the statistics page.
        tab.requireView().findViewById(R.id.tv_title_statistics).performClick();
        ShadowLooper.idleMainLooper();

        View page = tab.getFragments().get(1).requireView();
        assertTrue(page.isShown());
        assertEquals("3", text(page, R.id.tv_total_days));
        assertEquals("2", text(page, R.id.tv_current_streak));
        assertEquals("2", text(page, R.id.tv_longest_streak));
        assertEquals("3", text(page, R.id.tv_total_lessons));
        // Three sessions of 600 seconds are 1800 seconds, shown as 30 minutes.
        assertEquals("30", text(page, R.id.tv_total_time));
        // The cached totals row holds time in seconds; its first entry is read, so the cache holds
        // at least one row for user 1.
        StatisticsModel cached = new StatisticsDao(context).findByUser(1).get(0);
        assertEquals(2, cached.getTotalLessons());
        assertEquals(1800, cached.getTotalTime());
    }

    /** A good session: it meets the share conditions the app's remote config serves. */
    private static MeditationReport report() {
        // Averages are set directly rather than derived from the series: hrAvg is 66 while the
        // heart-rate samples average 65, so screens that show 66 are reading hrAvg.
        MeditationReport report = new MeditationReport();
        report.hrAvg = 66f;
        report.hrvAvg = 41.5f;
        report.pressureAvg = 33f;
        report.relaxationAvg = 72f;
        report.attentionAvg = 61f;
        report.coherenceDuration = 95f;
        // Heart rate and coherence carry three samples and every other series two; the brainwave
        // curves are the five bands the spectrum view draws.
        report.hrRec = new ArrayList<>(Arrays.asList(60.0, 65.0, 70.0));
        report.coherenceFlag = new ArrayList<>(Arrays.asList(0.0, 1.0, 1.0));
        report.hrvRec = new ArrayList<>(Arrays.asList(40.0, 43.0));
        report.attentionRec = new ArrayList<>(Arrays.asList(55.0, 67.0));
        report.relaxationRec = new ArrayList<>(Arrays.asList(70.0, 74.0));
        report.pressureRec = new ArrayList<>(Arrays.asList(30.0, 36.0));
        report.alphaCurve = new ArrayList<>(Arrays.asList(0.3, 0.4));
        report.betaCurve = new ArrayList<>(Arrays.asList(0.2, 0.2));
        report.thetaCurve = new ArrayList<>(Arrays.asList(0.2, 0.1));
        report.deltaCurve = new ArrayList<>(Arrays.asList(0.2, 0.2));
        report.gammaCurve = new ArrayList<>(Arrays.asList(0.1, 0.1));
        return report;
    }

    private static DataActivity openRecord(long recordId) {
        // the app has started (what it does at start, such as reading the remote config, is done)
        ShadowLooper.idleMainLooper();
        // The screen is keyed by the lesson record id, not the meditation id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataActivity.class).putExtra("recordId", recordId);
        // setup runs create, start, postCreate, resume and visible.
        DataActivity activity = Robolectric.buildActivity(DataActivity.class, intent).setup().get();
        // Runs the record and report loading posted during setup.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void aRecordWithAReportFileOpensTheJournalAndTheHeartRateScreenWithItsValues() throws Exception {
        SettingManager.getInstance().setUserId(1);
        // Data version 2, so the journal shows the current cards.
        localRecord(5, START, report(), 2);

        DataActivity data = openRecord(5);

        assertTrue(data.getFragment() instanceof JournalFragment);
        View journal = data.getFragment().requireView();
        assertEquals("Morning Focus", text(journal, R.id.tv_lesson_name));
        // The HR card shows hrAvg as a whole number, 66.
        assertEquals(66, ((ReportHRCard) journal.findViewById(R.id.report_hr)).getValue());
        assertEquals(41.5f, ((ReportHRVCard) journal.findViewById(R.id.report_hrv)).getValue(), 0f);
        assertEquals(Arrays.asList(60.0, 65.0, 70.0), ((ReportHRLineChartCard) journal.findViewById(R.id.chart_hr)).getLineData());

        journal.findViewById(R.id.card_chart_hr).performClick();
        // Robolectric does not launch started activities; the intent is captured and its screen
        // built by hand.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportDetailHRActivity.class.getName(), next.getComponent().getClassName());
        ReportDetailHRActivity detail = Robolectric.buildActivity(ReportDetailHRActivity.class, next).setup().get();
        ReportHRLineChartCard chart = detail.findViewById(R.id.chart_hr);
        assertEquals(Arrays.asList(60.0, 65.0, 70.0), chart.getLineData());
        // The detail chart's average is hrAvg, 66, not the mean of its samples, 65.
        assertEquals("66", chart.getAverage());
    }

    @Test
    public void aLongPressThenSlideMovesTheHeartRateHighlightAndALegendTapHidesItsBand() throws Exception {
        SettingManager.getInstance().setUserId(1);
        localRecord(5, START, report(), 2);
        View journal = openRecord(5).getFragment().requireView();
        ReportHRLineChartCard hr = journal.findViewById(R.id.chart_hr);
        CustomLineChart chart = hr.findViewById(R.id.chart);
        // Touches run along the vertical middle of the chart.
        float y = chart.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();

        // held on the chart's left edge, then slid to its right edge (samples 60, 65, 70)
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, y, 0));
        // Holding for a second passes the long-press delay, which is what starts the highlight at
        // the first sample, 60.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(60f, chart.getHighlighted()[0].getY(), 0f);
        // The move keeps the same down time, so it continues the same gesture; at the right edge
        // the highlight is the last sample, 70.
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_MOVE, chart.getWidth() - 1, y, 0));
        assertEquals(70f, chart.getHighlighted()[0].getY(), 0f);
        assertTrue(hr.getMarker().getText().toString().contains("Heart rate: 70.0"));
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, chart.getWidth() - 1, y, 0));
        // Lifting the finger clears the highlight.
        assertFalse(chart.valuesToHighlight());

        ReportOptionalBrainwaveSpectrumView spectrum = journal.findViewById(R.id.report_brainwave_new);
        journal.findViewById(R.id.legend_gamma).performClick();
        // Data set 0 is gamma, so the gamma legend hides it.
        assertFalse(spectrum.getDataSets().get(0).isVisible());
        // Beta, alpha, theta and delta are tapped in turn; the check list follows data-set order,
        // gamma first, delta last.
        for (int legend : new int[]{R.id.legend_beta, R.id.legend_alpha, R.id.legend_theta, R.id.legend_delta}) {
            journal.findViewById(legend).performClick();
        }
        // delta, the last band shown, stays
        assertEquals(Arrays.asList(false, false, false, false, true), spectrum.getLegendIsCheckList());
        // Delta, data set 4, is still drawn even though its legend was tapped.
        assertTrue(spectrum.getDataSets().get(4).isVisible());
    }

    @Test
    public void aRecordWithoutAReportFileShowsTheOverview() throws Exception {
        SettingManager.getInstance().setUserId(1);
        // No report file, so the data version is unused.
        localRecord(6, START, null, 0);

        DataActivity data = openRecord(6);

        // Without a report file the screen falls back to the overview fragment.
        assertTrue(data.getFragment() instanceof OverviewDetailFragment);
        assertTrue(data.getFragment().requireView().isShown());
    }

    @Test
    public void theCsvExportWritesOneRowPerRecord() throws Exception {
        signIn("google-85");
        SettingManager.getInstance().setUserId(1);
        localRecord(5, START, report(), 2);
        // A second record on the next day, with no report, so one row has report series and one
        // does not.
        localRecord(7, "2026-12-02T08:00:00Z", null, 0);
        // The provider registered under the "media" authority records what the export writes.
        TestMediaStore mediaStore = Robolectric.setupContentProvider(TestMediaStore.class, "media");
        // The export is allowed to write only with these storage permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        DataManagerActivity activity = Robolectric.buildActivity(DataManagerActivity.class).setup().get();

        activity.findViewById(R.id.btn_export_record).performClick();
        // Blocks until CsvHelper's executor gets to an empty task queued after the export, so the
        // file is written before it is read.
        CsvHelper.Companion.getInstance().getExecutor().submit(() -> { }).get();
        // Runs whatever the export posts back to the main thread.
        ShadowLooper.idleMainLooper();

        String[] lines = mediaStore.content("report_1.csv").split("\n");
        // Four lines come before the records, then one line per record.
        assertEquals(4 + 2, lines.length);
        assertTrue(lines[4].startsWith(",1,"));
        // The report's heart-rate list is quoted so that its commas stay in a single CSV field.
        assertTrue(lines[5].contains("\"[60.0, 65.0, 70.0]\""));
    }

    @Test
    public void aShareWorthyReportPromptsTheShareAndTheStatisticsTabSharesAScreenshot() throws Exception {
        signIn("google-86");
        SettingManager.getInstance().setUserId(1);
        localRecord(5, START, report(), 2);
        TestMediaStore mediaStore = Robolectric.setupContentProvider(TestMediaStore.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // The home is built before the report opens, so the tab must pick up the share prompt
        // afterwards.
        StatisticsFragment tab = statisticsTab(startOnStatisticsTab());

        DataActivity data = openRecord(5);
        // A report meeting the share conditions shows the share tip on the report screen.
        assertEquals(View.VISIBLE, data.findViewById(R.id.lottie_view).getVisibility());
        assertTrue(SettingManager.getInstance().getFlag("5_0"));
        View tabShare = tab.requireView().findViewById(R.id.lottie_view);
        assertEquals(View.VISIBLE, tabShare.getVisibility());

        // Sharing from the tab writes one PNG screenshot into the media store.
        tabShare.performClick();
        assertEquals(1, mediaStore.names.size());
        assertTrue(mediaStore.names.get(0).endsWith(".png"));
        // the tip gone, the Share icon in its place shares the page too
        View menuShare = tab.requireView().findViewById(R.id.iv_menu_icon);
        assertEquals(View.VISIBLE, menuShare.getVisibility());
        menuShare.performClick();
        // The menu icon writes a second screenshot rather than replacing the first.
        assertEquals(2, mediaStore.names.size());
    }

    @Test
    public void theReportsShareIconComesBackWhenItsShareTipGoes() throws Exception {
        SettingManager.getInstance().setUserId(1);
        localRecord(5, START, report(), 2);

        DataActivity data = openRecord(5);
        // While the share tip shows, the report's share icon stays hidden.
        assertEquals(View.GONE, data.findViewById(R.id.iv_menu_icon).getVisibility());
        // Five seconds of main-looper time is long enough for the tip to go and the icon to
        // return.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, data.findViewById(R.id.iv_menu_icon).getVisibility());
    }

    @Test
    public void theStatisticsScreensShareIconSharesAScreenshot() {
        signIn("google-90");
        SettingManager.getInstance().setUserId(1);
        TestMediaStore mediaStore = Robolectric.setupContentProvider(TestMediaStore.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();

        View share = activity.findViewById(R.id.iv_menu_icon);
        // The Statistics screen shows its share icon straight away, without a tip.
        assertTrue(share.isShown());
        share.performClick();
        assertEquals(1, mediaStore.names.size());
    }

    @Test
    public void aLessonLikedFromTheJournalOverTheStoppedHomeIsSaved() throws Exception {
        signIn("google-91");
        SettingManager.getInstance().setUserId(1);
        localRecord(5, START, report(), 2);
        // The report screen opens over the home, which stops.
        statisticsTabController().pause().stop();
        // What the app's main thread would crash on (here the Rx chains run on the test's thread).
        List<Throwable> crashes = new ArrayList<>();
        // Errors Rx cannot deliver go to this list instead of being thrown.
        RxJavaPlugins.setErrorHandler(crashes::add);

        View journal = openRecord(5).getFragment().requireView();
        // The like is made while the home below is stopped.
        journal.findViewById(R.id.iv_like).performClick();
        ShadowLooper.idleMainLooper();
        // The favourite lesson list now holds lesson 101, the record's lesson.
        assertEquals("101", new UserGoalDao(context).findByUser(1).getFavoriteLessonsString());
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void theRatePromptShowsForTheLatestGoodSessionUntilTheUserRates() throws Exception {
        SettingManager.getInstance().setUserId(1);
        MeditationReport good = report();
        // Both sessions get higher attention and lower relaxation than the shared report, values
        // the rate prompt accepts.
        good.attentionAvg = 80f;
        good.relaxationAvg = 65f;
        // The older of the two good sessions, the day before START.
        localRecord(5, "2026-11-30T08:00:00Z", good, 2);
        localRecord(6, START, good, 2);

        // The earlier good session does not prompt; only the latest does.
        assertEquals(View.GONE, openRecord(5).findViewById(R.id.card_five_star_tip).getVisibility());
        View journal = openRecord(6).getFragment().requireView();
        assertEquals(View.VISIBLE, journal.findViewById(R.id.card_five_star_tip).getVisibility());

        // The rate button inside the five-star card records that the user has rated.
        journal.findViewById(R.id.common_card_five_star).findViewById(R.id.tv_common_btn).performClick();
        assertTrue(SettingManager.getInstance().getAppRate());
        // Once rated, even the latest good session no longer prompts.
        assertEquals(View.GONE, openRecord(6).findViewById(R.id.card_five_star_tip).getVisibility());
    }

    @Test
    public void aDeleteTheBackendRefusesKeepsTheRecord() throws Exception {
        signIn("google-87");
        SettingManager.getInstance().setUserId(1);
        StatisticsFragment tab = statisticsTab(startOnStatisticsTab());
        View bar = tab.requireView();
        // With no records these are the sample rows, and the first one is deleted.
        int shown = journeyRows(tab.getJournalFragment()).size();

        bar.findViewById(R.id.tv_edit).performClick();
        journeyRows(tab.getJournalFragment()).get(0).performClick();
        bar.findViewById(R.id.tv_left_text).performClick();
        ShadowLooper.idleMainLooper();

        // The backend refuses the delete and the screen reports it in a toast.
        assertEquals("delete fail", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, journeyRows(tab.getJournalFragment()).size());
        // Sample records are selected by their is_sample column, and none of them is flagged as
        // deleted.
        for (Object sample : new UserLessonRecordDao(context).dao.queryForEq("is_sample", true)) {
            assertFalse(((UserLessonEntity) sample).isDelete());
        }
    }

    @Test
    public void withoutTheBackendTheStatisticsScreenCountsTheLocalRecords() throws Exception {
        SettingManager.getInstance().setUserId(1);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        int id = 1;
        // Records 0, 1, 4, 5, 6 and 9 days ago: six days, a current streak of two (today and
        // yesterday), and a longest streak of three (4, 5 and 6 days ago).
        for (int daysAgo : new int[]{0, 1, 4, 5, 6, 9}) {
            localRecord(id++, today.minusDays(daysAgo) + "T08:00:00Z", null, 0);
        }
        // The backend stops after seeding, so the screen can count only local records.
        server.stop();

        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        View page = activity.fragment.requireView();
        // A failed fetch is reported in a toast; its text is not checked.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("6", text(page, R.id.tv_total_days));
        assertEquals("2", text(page, R.id.tv_current_streak));
        assertEquals("3", text(page, R.id.tv_longest_streak));
        // Six sessions of 600 seconds are 3600 seconds, shown as 60 minutes.
        assertEquals("60", text(page, R.id.tv_total_time));
    }

    @Test
    public void aCardSwitchedOffInTheEditorIsHiddenOnTheStatisticsScreen() {
        signIn("google-88");
        SettingManager.getInstance().setUserId(1);
        StatisticsActivity activity = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        View page = activity.fragment.requireView();

        page.findViewById(R.id.tv_edit_cards).performClick();
        // The editor is built from the intent the edit tap started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StatisticsEditActivity editor = Robolectric.buildActivity(StatisticsEditActivity.class, next).setup().get();
        RecyclerView cards = editor.findViewById(R.id.rv_list);
        // Laying out the editor's list binds its rows; the second row is the streaks card.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 2000);
        assertEquals(activity.getString(R.string.card_streaks), text(cards.getChildAt(1), R.id.tv_label));
        cards.getChildAt(1).findViewById(R.id.switch_is_view_show).performClick();
        // Done saves the choices and finishes the editor, and the statistics page already hides
        // the card.
        editor.findViewById(R.id.tv_edit_done).performClick();

        assertTrue(editor.isFinishing());
        assertEquals(View.GONE, page.findViewById(R.id.card_statistics_streaks).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.card_statistics_totals).getVisibility());
        // The saved order carries each card's on/off state, one of which is now false.
        assertTrue(SettingManager.getInstance().getStatisticsViewOrder().contains("false"));
    }

    /** Taps a journal card and opens the screen it starts. */
    private static android.app.Activity openCard(View journal, int card) {
        journal.findViewById(card).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The started screen's class is loaded by name, so one helper can open any card's
            // detail screen.
            Class<? extends android.app.Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class);
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theJournalsCardsOpenTheDetailScreensWithTheFilesSeries() throws Exception {
        SettingManager.getInstance().setUserId(1);
        // Data version 2, so the current cards, each opening a detail screen.
        localRecord(5, START, report(), 2);
        View journal = openRecord(5).getFragment().requireView();

        ReportLineChartCard hrv = openCard(journal, R.id.card_hrv).findViewById(R.id.chart_hrv);
        assertEquals(Arrays.asList(40.0, 43.0), hrv.getLineData());
        ReportLineChartCard pressure = openCard(journal, R.id.card_pressure).findViewById(R.id.chart_pressure);
        assertEquals(Arrays.asList(30.0, 36.0), pressure.getLineData());
        ReportAffectiveLineChartCard affective = openCard(journal, R.id.card_relaxation)
                .findViewById(R.id.chart_relaxation_and_attention);
        // The relaxation card opens a combined chart that holds both the attention and the
        // relaxation series.
        assertEquals(Arrays.asList(55.0, 67.0), affective.getAttentionData());
        assertEquals(Arrays.asList(70.0, 74.0), affective.getRelaxationData());
    }

    @Test
    public void anOldFormatReportShowsTheOldCardsAndTheOldHeartRateScreen() throws Exception {
        SettingManager.getInstance().setUserId(1);
        // Data version 1 selects the old layout.
        localRecord(5, START, report(), 1);
        View journal = openRecord(5).getFragment().requireView();

        assertEquals(View.VISIBLE, journal.findViewById(R.id.card_hr).getVisibility());
        assertEquals(View.VISIBLE, journal.findViewById(R.id.card_brainwave_old).getVisibility());
        // The newer heart-rate chart card is hidden in favour of the old HR card.
        assertEquals(View.GONE, journal.findViewById(R.id.card_chart_hr).getVisibility());
        android.app.Activity old = openCard(journal, R.id.card_hr);
        assertEquals(ReportDetailHrOldActivity.class, old.getClass());
        ReportLineChartCard chart = old.findViewById(R.id.chart_hr);
        assertEquals(Arrays.asList(60.0, 65.0, 70.0), chart.getLineData());
        // The old screen's average is also hrAvg.
        assertEquals("66", chart.getAverage());
    }

    @Test
    public void aGoalEditedFromTheJourneyHeaderIsKeptAndDrawn() {
        signIn("google-89");
        SettingManager.getInstance().setUserId(1);
        JourneyListFragment journey = statisticsTab(startOnStatisticsTab()).getJournalFragment();

        journey.headerView.findViewById(R.id.iv_goal_edit).performClick();
        // The goal editor is an AlertDialog whose view holds the picker columns.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup columns = (ViewGroup) shadowOf(dialog).getView();
        ((NumberPicker) ((ViewGroup) columns.getChildAt(0)).getChildAt(1)).setValue(3);
        // A picker value of 3 is saved as a goal of 1200 seconds, which the header shows as 20min.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1200, new UserGoalDao(context).findByUser(1).getMeditationGoal());
        assertTrue(text(journey.headerView, R.id.tv_meditation_time).endsWith("/20min"));
    }

    /** The week strip's page on show, the week of its days. */
    private static WeekCalendarFragment shownWeek(JourneyListFragment journey) {
        WeekScrollerLayout strip = journey.requireView().findViewById(R.id.week_scroller);
        // The strip's page list is indexed by its current item.
        return strip.getMFragmentList().get(strip.getCurrentItem());
    }

    /** The journal of a user signed in as account with one record on each of the last weeks. */
    private JourneyListFragment journeyWithWeeklyRecords(String account, int weeks) {
        signIn(account);
        SettingManager.getInstance().setUserId(1);
        // One record for each of the last weeks, none in the current week, using the system zone
        // date.
        for (int week = 1; week <= weeks; week++) backendRecord(101, LocalDate.now().minusWeeks(week).toString());
        return statisticsTab(startOnStatisticsTab()).getJournalFragment();
    }

    @Test
    public void scrollingTheJourneyFollowsItWithTheWeekStripTheTopButtonAndPullToRefresh() throws Exception {
        LocalDate today = LocalDate.now();
        JourneyListFragment journey = journeyWithWeeklyRecords("google-93", 5);
        View page = journey.requireView();
        RecyclerView list = page.findViewById(R.id.rv_journey_list);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();

        // Past the header and two weeks' rows (a day's title and its record each): the third
        // week's title on top.
        while (rows.findFirstVisibleItemPosition() < 5) list.scrollBy(0, 10);
        assertTrue(shownWeek(journey).getWeekDays().contains(today.minusWeeks(3).toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_reset_list).getVisibility());
        // Pull to refresh is disabled while the list is away from the top.
        assertFalse(page.findViewById(R.id.srl_list).isEnabled());

        // A scroll far beyond the list's height returns it to the top.
        list.scrollBy(0, -100_000);
        assertTrue(shownWeek(journey).getWeekDays().contains(today.toString()));
        assertEquals(View.GONE, page.findViewById(R.id.btn_reset_list).getVisibility());
        SwipeRefreshLayout pull = page.findViewById(R.id.srl_list);
        assertTrue(pull.isEnabled());

        // A pull, with a record made elsewhere since: once the sync's last page is in, the
        // loading dialog and the spinner go and the journey shows the new record.
        int shown = journeyRows(journey).size();
        // A record six weeks back, older than any already shown, so it arrives only with the
        // pull's sync.
        backendRecord(101, today.minusWeeks(6).toString());
        // Robolectric cannot perform the drag, so the refresh listener is read by reflection and
        // called the way a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first, as a pull does, so the test can check that the sync turns it off.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(pull.isRefreshing());
        assertEquals(shown + 1, journeyRows(journey).size());
    }

    /**
     * Cells in week order starting with Sunday, so an index into a week's days picks its cell.
     */
    private static final int[] WEEK_CELLS = {R.id.ll_sun, R.id.ll_mon, R.id.ll_tue, R.id.ll_wed,
            R.id.ll_thu, R.id.ll_fri, R.id.ll_sat};

    /** The week strip's cell of day (yyyy-MM-dd), on whichever page holds it. */
    private static View weekCell(JourneyListFragment journey, String day) {
        WeekScrollerLayout strip = journey.requireView().findViewById(R.id.week_scroller);
        for (WeekCalendarFragment week : strip.getMFragmentList()) {
            // The day's index in the page's week selects the cell in WEEK_CELLS.
            int i = week.getWeekDays().indexOf(day);
            if (i >= 0) return week.requireView().findViewById(WEEK_CELLS[i]);
        }
        throw new AssertionError("no week strip cell for " + day);
    }

    @Test
    public void onlyTheWeekStripsDaysWithRecordsAndTodayAnswerATap() {
        LocalDate today = LocalDate.now();
        JourneyListFragment journey = journeyWithWeeklyRecords("google-94", 4);
        LinearLayoutManager rows = (LinearLayoutManager) ((RecyclerView) journey.requireView()
                .findViewById(R.id.rv_journey_list)).getLayoutManager();

        // The day before a record's day, which has no record.
        View empty = weekCell(journey, today.minusWeeks(3).minusDays(1).toString());
        empty.performClick();
        // Gives any scroll or selection animation a second to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(empty.getBackground());
        // An empty day is not selected and the list stays at the top.
        assertEquals(0, rows.findFirstVisibleItemPosition());

        View recorded = weekCell(journey, today.minusWeeks(3).toString());
        recorded.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(recorded.getBackground());
        // the header, then each week's title and record: the third week's title
        assertEquals(5, rows.findFirstVisibleItemPosition());

        // Today answers a tap even without a record and brings the list back to the top.
        weekCell(journey, today.toString()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(weekCell(journey, today.toString()).getBackground());
        assertEquals(0, rows.findFirstVisibleItemPosition());
    }

    @Test
    public void theCalendarSheetRingsADayAgainstItsGoal() {
        String token = signIn("google-95");
        SettingManager.getInstance().setUserId(1);
        // The day's totals as another device's calendar sync left them on the backend: ten of
        // twenty minutes, on a day that is neither today nor the first of its month.
        CalendarRequestEntity totals = new CalendarRequestEntity();
        // Day 10 of the previous month: never today, never the 1st.
        LocalDate day = LocalDate.now().withDayOfMonth(1).minusMonths(1).withDayOfMonth(10);
        totals.setDate(day + "T00:00:00Z");
        totals.setUser(1);
        // 600 of 1200 seconds, half the day's goal.
        totals.setMeditationTime(600);
        totals.setMeditationGoal(1200);
        totals.setCoherenceTime(0);
        totals.setCoherenceGoal(180);
        // Stored on the backend before the home starts, as a calendar sync elsewhere would leave
        // it.
        RetrofitHelper.getInstance(context).createRetrofitService().createCalendar(token, totals).blockingFirst();
        // A returning user (the goal kept from an earlier start); the backend answers once the
        // home is up, as over a network.
        UserGoalEntity goal = new UserGoalEntity();
        goal.setUser(1);
        goal.setMeditationGoal(600);
        goal.setCoherenceGoal(180);
        // A local goal of ten minutes, so the ring must use the day's own 1200-second goal, not
        // the user's.
        new UserGoalDao(context).save(goal);
        TestScheduler network = new TestScheduler();
        // Backend calls on the IO scheduler are held by the test scheduler until triggerActions,
        // so they answer only after the home is up.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        StatisticsFragment tab = statisticsTab(startOnStatisticsTab());
        network.triggerActions();
        ShadowLooper.idleMainLooper();

        tab.requireView().findViewById(R.id.iv_calendar).performClick();
        ShadowLooper.idleMainLooper();

        // The calendar sheet is in the activity's view, not the tab's, and is laid out in full so
        // every month is bound.
        RecyclerView months = layOutInFull(tab.requireActivity().findViewById(R.id.rv_calendar_list));
        List<Float> sweeps = new ArrayList<>();
        List<Integer> firstDayColors = new ArrayList<>();
        for (int i = 0; i < months.getChildCount(); i++) {
            CalendarView calendar = months.getChildAt(i).findViewById(R.id.calendarView);
            // Each month is drawn onto a bitmap canvas; its shadow records arcs and text.
            Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 2000, Bitmap.Config.ARGB_8888));
            calendar.getMonthView().draw(canvas);
            ShadowCanvas drawn = shadowOf(canvas);
            for (int arc = 0; arc < drawn.getArcPaintHistoryCount(); arc++) {
                sweeps.add(drawn.getDrawnArc(arc).sweepAngle);
            }
            for (int text = 0; text < drawn.getTextHistoryCount(); text++) {
                // Every drawn "1" is the first of a month; its paint colour is collected.
                if (drawn.getDrawnTextEvent(text).text.equals("1")) firstDayColors.add(drawn.getDrawnTextEvent(text).paint.getColor());
            }
        }
        // a half ring: 180 of 360 degrees
        assertTrue(sweeps.toString(), sweeps.contains(180f));
        // each month's 1st, selected, is drawn in a colour that reads on the sheet, not white
        assertFalse(firstDayColors.isEmpty());
        // Opaque white is the one colour rejected for the 1st.
        assertFalse(firstDayColors.contains(0xFFFFFFFF));
    }
}
