/*
 * Drives the home screen through Robolectric: each test signs a user in against the local test
 * server from BackendTestBase, starts MainActivity or a detail screen, then reads shown views,
 * taps rows and checks which activity the app asked for or what the server stored. Every screen
 * built by start is recorded in started, so closeScreens can tear them all down in reverse order
 * after each test, and main holds the newest MainActivity that home() and forYou() search. Intents
 * are read one at a time from the application shadow's queue, so a test drains it with
 * clearStarted before the tap it checks. Some tests point the app at a closed port to force a
 * failed load and then point it back; one also replaces RxJava's io scheduler so it can observe
 * the screen while answers are still in flight.
 */
package cn.allenex.flowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import app.config.SettingManager;
import app.ui.adapter.CategoryAdapter;
import app.config.SharedConfig;

import app.category.CategoryFragment;
import app.category.ForYouFragment;
import app.category.ForyouFragment;
import cn.allenex.flowtime.database.CourseDao;
import cn.allenex.flowtime.database.NewLessonDao;
import cn.allenex.flowtime.database.UserLessonRecordDao;
import cn.allenex.flowtime.mvp.RetrofitHelper;
import cn.allenex.flowtime.mvp.model.PutSubscriptionRequestEntity;
import cn.allenex.flowtime.mvp.model.UserLessonEntity;
import cn.allenex.flowtime.ui.activity.AuthorActivity;
import cn.allenex.flowtime.ui.activity.CategoryReorderActivity;
import cn.allenex.flowtime.ui.activity.CollectionDetailActivity;
import cn.allenex.flowtime.ui.activity.CourseDetailActivity;
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity;
import cn.allenex.flowtime.ui.activity.MainActivity;
import cn.allenex.flowtime.ui.activity.MeditationActivity;
import cn.allenex.flowtime.ui.activity.PremiumGoActivity;
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity;
import cn.allenex.flowtime.ui.view.GoalRingProgressView.GoalRingView;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The For-you tab, its category pages and the course screens, run against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForYouTest extends BackendTestBase {

    /**
     * Set only by startMain. home() and forYou() dereference it, so any test that uses them must
     * call startMain first.
     */
    private MainActivity main;

    @Before
    public void downloaderServiceUnbound() {
        // Runs before every test and before any MainActivity is built, so each main screen started
        // below meets the same download-service state.
        refuseDownloadService();
    }

    /**
     * Controllers in creation order. The list is never cleared during a test, which is why
     * closeScreens checks whether each screen is already destroyed.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        // Robolectric's setup() takes the activity through create, start, resume and visible.
        // Idling the main looper afterwards runs the work the screen posted while starting, such
        // as delivering its first loads.
        T activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private MainActivity startMain() {
        // Assigns main as a side effect, so home() always looks up fragments of the newest main
        // screen.
        return main = start(MainActivity.class, null);
    }

    /** Screens left open would stay subscribed to the app's EventBus and draw into the next test. */
    @After
    public void closeScreens() {
        // Walks backwards so that screens opened later, which sit on top, are destroyed before the
        // ones beneath them. The isDestroyed check skips screens a test closed itself and those
        // already handled by an earlier closeScreens call;
        // theCrashTipShowsOnlyAfterACrashedSessionAndStaysClosed calls closeScreens mid-test and
        // then again at teardown.
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = started.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        // Runs callbacks posted during teardown now, so they cannot fire during the next test.
        ShadowLooper.idleMainLooper();
    }

    private ForyouFragment home() {
        // ForyouFragment is the outer fragment attached to main's own fragment manager.
        // ForYouFragment, whose name differs only in the case of Y, is a child of it (see forYou).
        // A miss throws AssertionError, so it reports as a failed check rather than a
        // NullPointerException later.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForyouFragment) return (ForyouFragment) f;
        }
        throw new AssertionError("no ForyouFragment");
    }

    private ForYouFragment forYou() {
        // Searches the outer fragment's child manager, so the outer fragment must already be
        // attached.
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            if (f instanceof ForYouFragment) return (ForYouFragment) f;
        }
        throw new AssertionError("no ForYouFragment");
    }

    /** Texts of the shown TextViews under view, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view ends the walk for its whole subtree, because isShown is false for every
        // child of a hidden parent. Parents are listed before their children, depth first. An
        // EditText counts as well, because it is a TextView.
        if (!view.isShown()) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }

    /** A finger tap on the row at position, as the list's item-touch listeners receive it. */
    private static void tap(RecyclerView list, int position) {
        // findViewByPosition returns null for any row the layout manager has not laid out.
        if (list.getLayoutManager().findViewByPosition(position) == null) {
            // A row outside the list's width (which pick is today's free depends on the day) is
            // scrolled into view first, as a finger would.
            list.scrollToPosition(position);
            // scrollToPosition only records the target and asks for a layout. Measuring and laying
            // out at the list's current size runs that pass now, so the findViewByPosition call
            // below finds the row.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        View row = list.getLayoutManager().findViewByPosition(position);
        // Row bounds are relative to the list, so this point is the row's centre in the list's own
        // coordinates, which is what dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at the same point, with no movement between them, so the
        // list's item-touch listeners see a short tap rather than a drag or long press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        // Runs whatever the tap's handler posted, such as the startActivity call, before the
        // caller inspects the started-activity queue.
        ShadowLooper.idleMainLooper();
    }

    private static Intent nextStarted() {
        // Removes one Intent from the queue of activities the application was asked to start, in
        // order, and returns null once the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void clearStarted() {
        // Empties the queue so the next nextStarted() after a tap returns that tap's Intent and
        // not one queued earlier, for example by startup.
        while (nextStarted() != null) { }
    }

    private static String openedClass(Intent intent) {
        // A null Intent passes through as null, so assertEquals fails with a message instead of
        // throwing a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** What the backend answers the signed-in user at path. */
    private JsonElement backend(String path) throws Exception {
        // Sends the stored token in the same Authorization header the app uses, so the server
        // answers for the signed-in user.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestProperty("Authorization", SettingManager.getInstance().getToken());
        // HttpURLConnection.getInputStream throws IOException for an error status, so a refused
        // path fails the test here rather than being parsed as JSON.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    @Test
    public void forYouPageListsTheBackendCatalog() {
        signIn("google-61");
        startMain();
        View page = forYou().requireView();
        // The data view shown together with the empty view hidden means the load succeeded and
        // returned lessons.
        assertTrue(page.findViewById(R.id.sv_data).isShown());
        assertFalse(page.findViewById(R.id.rl_empty_view).isShown());
        assertTrue(texts(page.findViewById(R.id.rv_recommend_lessons)).containsAll(
                Arrays.asList("Popular in the morning", "Morning Focus", "Lin Qing", "10min")));
        assertEquals(Arrays.asList("Night Rain", "Ocean Breath"), names(page.findViewById(R.id.rv_relaxing_sounds)));
        assertTrue(page.findViewById(R.id.rl_unguide).isShown());
        // Today's free lesson depends on the day. The expected name is therefore looked up from
        // the fragment's own chosen id in NewLessonDao, not written into the test.
        String todayFree = new NewLessonDao(context).findById(forYou().getTodayFreeIds().get(0)).getName();
        assertEquals(Arrays.asList(todayFree), names(page.findViewById(R.id.rv_today_free)));
        // names() reads only laid-out rows, so only the first two picks are compared; rows further
        // right may not exist as views.
        assertEquals(Arrays.asList("Body Scan for Sleep", "Ocean Breath"), names(page.findViewById(R.id.rv_flowtime_pick)).subList(0, 2));
        assertTrue(texts(page.findViewById(R.id.rv_popular_lessons)).containsAll(
                Arrays.asList("Focus", "Morning Focus", "Deep Work Reset")));
        // An unpaid user sees the unlock banner.
        assertTrue(page.findViewById(R.id.rl_unlock).isShown());
        // This version's tip leads to the daily-goal settings.
        View tip = page.findViewById(R.id.card_new_version_tip);
        assertTrue(tip.isShown());
        // The startup of main may already have queued screens, so the queue is emptied before the
        // tip's button is clicked.
        clearStarted();
        tip.findViewById(R.id.tv_common_btn).performClick();
        assertEquals(DailyGoalSettingsActivity.class.getName(), openedClass(nextStarted()));
    }

    /** The lesson names shown in a list, in order. */
    private static List<String> names(RecyclerView list) {
        // Iterates the laid-out child views rather than the adapter, so rows that are off screen
        // are absent. Rows without a tv_lesson_name view, such as headers, are skipped.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_lesson_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    private static void pointBackendAtAClosedPort() throws Exception {
        int port;
        // Port 0 asks the OS for any free port. The socket closes at the end of the try block, so
        // nothing listens on that port and the app's connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        SettingManager.getInstance().setServerAddress("http://127.0.0.1:" + port + "/");
        // Cleared together with the address so the helper's cached client, created for the old
        // address, is not used again.
        RetrofitHelper.instance = null;
    }

    private void pointBackendBack() {
        SettingManager.getInstance().setServerAddress(server.baseUrl());
        // Cleared again so requests go back to the real server address.
        RetrofitHelper.instance = null;
    }

    @Test
    public void aLockedLessonOpensPremiumForAnUnpaidUserAndFreeOnesPlay() throws Exception {
        signIn("google-62");
        startMain();
        ForYouFragment page = forYou();
        RecyclerView picks = page.requireView().findViewById(R.id.rv_flowtime_pick);
        clearStarted();
        // The picks are 103 (free), 108 and 102 (paid); at most one of those two is today's free.
        tap(picks, SharedConfig.INSTANCE.getIndices().contains(108) ? 2 : 1);
        assertEquals(PremiumGoActivity.class.getName(), openedClass(nextStarted()));

        // Position 0 is lesson 103, which is free, so the app opens the player with lessonId 103.
        tap(picks, 0);
        Intent free = nextStarted();
        assertEquals(MeditationActivity.class.getName(), openedClass(free));
        assertEquals(103, free.getIntExtra("lessonId", 0));
        tap(page.requireView().findViewById(R.id.rv_today_free), 0);
        Intent todayFree = nextStarted();
        assertEquals(MeditationActivity.class.getName(), openedClass(todayFree));
        assertEquals((int) page.getTodayFreeIds().get(0), todayFree.getIntExtra("lessonId", 0));
        // The unguided card passes its lesson name to the pre-settings screen as an extra rather
        // than a lesson id.
        page.requireView().findViewById(R.id.rl_unguide).performClick();
        Intent unguided = nextStarted();
        assertEquals(UnguidePreSettingsActivity.class.getName(), openedClass(unguided));
        assertEquals("Night Rain", unguided.getStringExtra("unguideLessonName"));
        // Each lesson opened is posted to the backend as a click of the For-you page.
        JsonArray actions = backend("data/user_action").getAsJsonArray();
        // Three lessons were opened: 103, today's free lesson and the unguided sound. The tap that
        // led to Premium added no action, or the count would be 4. The first entry is the earliest
        // opened, lesson 103.
        assertEquals(3, actions.size());
        assertEquals(103, actions.get(0).getAsJsonObject().get("LessonID").getAsInt());
        assertEquals("For you", actions.get(0).getAsJsonObject().get("URICategory").getAsString());
    }

    @Test
    public void aCategoryPageShowsRetryOnAFailedLoadThenListsItsLessons() throws Exception {
        signIn("google-63");
        startMain();
        // Repointed after main has already loaded, so only the category page opened next meets the
        // refused connection.
        pointBackendAtAClosedPort();
        // Position 2 of the category strip is the Sleep tab: position 0 is For you, then Focus,
        // then Sleep, as the reorder test's starting order shows.
        tap(home().requireView().findViewById(R.id.rv_category), 2);
        CategoryFragment sleep = null;
        // Several category pages can be attached at once. Only the page just opened is visible,
        // and if more than one matched, the last visible one would be kept.
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment && f.isVisible()) sleep = (CategoryFragment) f;
        }
        View page = sleep.requireView();
        // The retry view shown and the lesson list hidden together make up the failed-load state.
        assertTrue(page.findViewById(R.id.tv_restore).isShown());
        assertFalse(page.findViewById(R.id.rv_category_lesson_list).isShown());

        pointBackendBack();
        page.findViewById(R.id.tv_restore).performClick();
        // The retry's answers are delivered on the main looper, which must run before the page can
        // show them.
        ShadowLooper.idleMainLooper();
        assertFalse(page.findViewById(R.id.rl_empty_view).isShown());
        assertEquals(Arrays.asList("Body Scan for Sleep"), names(page.findViewById(R.id.rv_category_recommend_list)));
        assertEquals(Arrays.asList("Body Scan for Sleep", "Night Rain"), names(page.findViewById(R.id.rv_category_lesson_list)));
    }

    @Test
    public void aFailedForYouLoadShowsTheRetryViewAndRetryLoads() throws Exception {
        signIn("google-64");
        // Repointed before main starts, so the very first For-you load fails.
        pointBackendAtAClosedPort();
        startMain();
        View page = forYou().requireView();
        assertTrue(page.findViewById(R.id.tv_error_tip).isShown());
        assertFalse(page.findViewById(R.id.sv_data).isShown());

        pointBackendBack();
        // While the backend's answers are on their way, the loading state replaces the error.
        TestScheduler network = new TestScheduler();
        // From here on, every Schedulers.io() call returns this TestScheduler, which runs nothing
        // until triggerActions. The retry's requests therefore stay queued, which lets the loading
        // state be checked.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        page.findViewById(R.id.tv_restore).performClick();
        assertTrue(page.findViewById(R.id.lav_loading).isShown());
        assertFalse(page.findViewById(R.id.tv_error_tip).isShown());
        assertFalse(page.findViewById(R.id.tv_restore).isShown());
        // Runs the queued network work on this thread. Its results are then posted to the main
        // looper, and idling that looper delivers them.
        network.triggerActions();
        ShadowLooper.idleMainLooper();
        assertTrue(page.findViewById(R.id.sv_data).isShown());
        assertFalse(page.findViewById(R.id.rl_empty_view).isShown());
        // Two relaxing sounds, the same pair the catalog test lists by name.
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_relaxing_sounds)).getAdapter().getItemCount());
    }

    /** At the start command's screen, as the collection's covers load. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void aCollectionsCourseOpensWithItsLessons() throws Exception {
        // The qualifiers above fix the screen's width, height and density, so the row positions
        // tapped below are the same on every run.
        signIn("google-65");
        Intent intent = new Intent(context, CollectionDetailActivity.class)
                .putExtra("collectionName", "Start Here")
                .putExtra("collectionDescription", "Courses for beginners.")
                .putExtra("collectionColor", "#11152E,#3C4062,#F4F5FA,#FFFFFF,#C9CCE0,#11152E")
                .putExtra("collectionId", 21)
                .putExtra("collectionCourses", new int[]{11, 14});
        // The extras stand in for a tap on a collection, listing course ids 11 and 14.
        CollectionDetailActivity collection = start(CollectionDetailActivity.class, intent);
        RecyclerView courses = collection.findViewById(R.id.rv_course_vertical_list);
        assertTrue(texts(courses).containsAll(Arrays.asList("Focus Foundations", "Breath and Heart")));
        clearStarted();
        tap(courses, 1); // below the collection's header row

        // Builds the course screen from the Intent that the tap queued.
        CourseDetailActivity course = start(CourseDetailActivity.class, nextStarted());
        assertEquals("Focus Foundations", ((TextView) course.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Lin Qing", ((TextView) course.findViewById(R.id.tv_author_name)).getText().toString());
        // The backend's cover arrives and gives the screen its colour, kept with the course.
        CourseDao saved = new CourseDao(context);
        // The cover arrives on a real background thread, so the loop sleeps and idles the main
        // looper until the course's colour is stored, or for at most five seconds. If time runs
        // out, the colour is still null and Color.parseColor below throws, failing the test.
        for (long end = System.currentTimeMillis() + 5_000; saved.findById(11).courseDetailColor == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(((ImageView) course.findViewById(R.id.civ_title_bg)).getDrawable());
        // The colour kept with course 11 must equal the one painted on the screen's background.
        assertEquals(Color.parseColor(saved.findById(11).courseDetailColor),
                ((ColorDrawable) course.findViewById(R.id.rl_bg_1).getBackground()).getColor());
        RecyclerView lessons = course.findViewById(R.id.rv_lesson_list);
        // The course lists three lessons in order. Position 1 is paid and opens Premium; position
        // 0 is free and plays lesson 101.
        assertEquals(Arrays.asList("Morning Focus", "Deep Work Reset", "Coherent Breathing 6/min"), names(lessons));
        assertTrue(texts(lessons).contains("10:00"));
        tap(lessons, 1);
        assertEquals(PremiumGoActivity.class.getName(), openedClass(nextStarted()));
        tap(lessons, 0);
        Intent lesson = nextStarted();
        assertEquals(MeditationActivity.class.getName(), openedClass(lesson));
        assertEquals(101, lesson.getIntExtra("lessonId", 0));

        // The author row queues AuthorActivity, which is built from that Intent, and its detail
        // text comes from the server.
        course.findViewById(R.id.ll_author).performClick();
        AuthorActivity author = start(AuthorActivity.class, nextStarted());
        assertEquals("Mindfulness teacher, Hangzhou.",
                ((TextView) author.findViewById(R.id.tv_author_detail)).getText().toString());
    }

    /** Holds the row's drag handle and moves the finger one row down, as a user reorders. */
    static void dragOneRowDown(RecyclerView list, int position) {
        // The finger goes down at the row's centre and stays down, then a long press on the drag
        // handle starts the drag.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // The target is one row's height plus 4 px below the start, so the finger ends inside the
        // next row rather than on its edge.
        float below = y + row.getHeight() + 4;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.findViewById(R.id.iv_drag).performLongClick();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, below, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, below, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, below, 0));
        // Advances the paused main looper's clock by one second, running every task posted with a
        // delay up to then, before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void reorderingCategoriesSavesTheOrderToTheUsersGoal() throws Exception {
        signIn("google-66");
        startMain();
        clearStarted();
        ((CategoryAdapter) ((RecyclerView) home().requireView().findViewById(R.id.rv_category)).getAdapter())
                .getFooterLayout().getChildAt(0).performClick();
        CategoryReorderActivity reorder = start(CategoryReorderActivity.class, nextStarted());
        RecyclerView list = reorder.findViewById(R.id.rv_list);
        assertEquals(Arrays.asList("Focus", "Sleep", "Stress Relief", "Breathing"), texts(list));

        dragOneRowDown(list, 0);
        // Dragging the first row down one place swaps Focus and Sleep. The other rows keep their
        // places.
        assertEquals(Arrays.asList("Sleep", "Focus", "Stress Relief", "Breathing"), texts(list));
        // Going back saves the order and finishes the screen.
        reorder.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(reorder.isFinishing());
        // The saved order rebuilds the tab strip (EventBus 22).
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("For you", "Sleep", "Focus", "Stress Relief", "Breathing"),
                texts(home().requireView().findViewById(R.id.rv_category)));
        // Category preferences live in the user's config record, whose id the user record carries.
        // The saved order reads 2,1,3,4 because Focus, Sleep, Stress Relief and Breathing started
        // as 1 to 4 and only the first two swapped.
        int config = backend("user/user").getAsJsonArray().get(0).getAsJsonObject().get("Config").getAsInt();
        assertEquals("2,1,3,4", backend("user/config/" + config).getAsJsonObject().get("CategoryPreference").getAsString());
    }

    @Test
    public void theHomeRingsShowTodaysMeditationAndOpenStatistics() {
        signIn("google-67");
        // The id matches the session's user below, so the home rings count that session for the
        // signed-in user.
        SettingManager.getInstance().setUserId(1);
        UserLessonEntity session = new UserLessonEntity();
        session.setId(5);
        session.setUser(1);
        session.setLesson(101);
        // The start time is now, in local time, so the 300-second session counts toward today.
        session.setLocalStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        session.setMeditationTime(300);
        new UserLessonRecordDao(context).saveRecord(session);
        startMain();
        // Three seconds of looper time let the rings finish what they post over time before the
        // angle is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View header = home().requireView();
        // Half of the backend's 600-second meditation goal fills half the outer ring.
        assertEquals(180f, ((GoalRingView) header.findViewById(R.id.goal_ring)).getFirstSweepAngleOffset(), 0.01f);
        header.findViewById(R.id.rl_goal).performClick();
        // Tapping the goal area switches the main bottom tabs to index 1.
        assertEquals(1, ((CommonTabLayout) main.findViewById(R.id.ctl_main)).getCurrentTab());
    }

    @Test
    public void aPremiumUserSeesNoUnlockBannerAndPlaysLockedLessons() {
        String token = signIn("google-68");
        PutSubscriptionRequestEntity purchase = new PutSubscriptionRequestEntity();
        purchase.setPlatform(2);
        purchase.setReceipt("play-receipt-68");
        purchase.setSubscription(2);
        // The purchase is posted straight to the server, and blockingFirst waits for the reply,
        // before main starts, so the app loads premium access at startup.
        RetrofitHelper.getInstance(context).createRetrofitService().createPurchase(token, 1, purchase).blockingFirst();
        startMain();
        View page = forYou().requireView();
        assertFalse(page.findViewById(R.id.rl_unlock).isShown());
        clearStarted();
        // Same choice of a paid, not-free-today pick as the unpaid test. This time it plays
        // instead of opening Premium.
        tap(page.findViewById(R.id.rv_flowtime_pick), SharedConfig.INSTANCE.getIndices().contains(108) ? 2 : 1);
        assertEquals(MeditationActivity.class.getName(), openedClass(nextStarted()));
    }

    @Test
    public void theCrashTipShowsOnlyAfterACrashedSessionAndStaysClosed() {
        signIn("google-69");
        startMain();
        assertFalse(forYou().requireView().findViewById(R.id.card_crash_tip).isShown());
        // Tears down every screen opened so far, so the next startMain behaves like a fresh
        // launch.
        closeScreens();

        // Set before the second start, so that launch sees a crashed last session.
        SettingManager.getInstance().setLastSessionCrash(true);
        startMain();
        View card = forYou().requireView().findViewById(R.id.card_crash_tip);
        assertTrue(card.isShown());
        card.findViewById(R.id.iv_close).performClick();
        // Two seconds of looper time let the dismissal's delayed work run before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(card.isShown());
        closeScreens();
        // A third launch with no new crash flagged here shows no card, so the dismissal outlasts
        // the screen.
        startMain();
        assertFalse(forYou().requireView().findViewById(R.id.card_crash_tip).isShown());
    }
}
