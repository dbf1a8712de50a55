package cn.allenex.flowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import app.config.SettingManager;
import app.config.SharedConfig;

import app.category.CategoryFragment;
import app.category.ForYouFragment;
import app.category.ForyouFragment;
import cn.allenex.flowtime.database.NewLessonDao;
import cn.allenex.flowtime.mvp.RetrofitHelper;
import cn.allenex.flowtime.ui.activity.MainActivity;
import cn.allenex.flowtime.ui.activity.MeditationActivity;
import cn.allenex.flowtime.ui.activity.PremiumGoActivity;

/** The For-you tab, its category pages and the course screens, run against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForYouTest extends BackendTestBase {

    private MainActivity main;

    /**
     * Robolectric binds a service without running it, so the downloader's service answers no
     * binder; unbindable, the downloader keeps its tasks waiting as while its service starts.
     */
    @Before
    public void downloaderServiceUnbound() {
        for (String service : new String[]{"SeparateProcessService", "SharedMainProcessService"}) {
            shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(context,
                    "com.liulishuo.filedownloader.services.FileDownloadService$" + service));
        }
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        T activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private MainActivity startMain() {
        return main = start(MainActivity.class, null);
    }

    /** Screens left open would stay subscribed to the app's EventBus and draw into the next test. */
    @After
    public void closeScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = started.get(i);
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }

    private ForyouFragment home() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForyouFragment) return (ForyouFragment) f;
        }
        throw new AssertionError("no ForyouFragment");
    }

    private ForYouFragment forYou() {
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            if (f instanceof ForYouFragment) return (ForYouFragment) f;
        }
        throw new AssertionError("no ForYouFragment");
    }

    /** Texts of the shown TextViews under view, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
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
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void clearStarted() {
        while (nextStarted() != null) { }
    }

    private static String openedClass(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The user's records in a backend collection, as the server answers its owner. */
    private JsonArray backendList(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestProperty("Authorization", SettingManager.getInstance().getToken());
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonArray();
        }
    }

    @Test
    public void forYouPageListsTheBackendCatalog() {
        signIn("google-61");
        startMain();
        View page = forYou().requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.sv_data).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_empty_view).getVisibility());
        assertTrue(texts(page.findViewById(R.id.rv_recommend_lessons)).containsAll(
                Arrays.asList("Popular in the morning", "Morning Focus", "Lin Qing", "10min")));
        assertEquals(Arrays.asList("Night Rain", "Vancouver", "Ocean Breath", "Big Sur"),
                texts(page.findViewById(R.id.rv_relaxing_sounds)).stream().filter(t -> !t.equals("NEW")).collect(Collectors.toList()));
        assertTrue(page.findViewById(R.id.rl_unguide).isShown());
        int todayFree = forYou().getTodayFreeIds().get(0);
        assertTrue(texts(page.findViewById(R.id.rv_today_free)).contains(new NewLessonDao(context).findById(todayFree).getName()));
        assertTrue(texts(page.findViewById(R.id.rv_flowtime_pick)).containsAll(Arrays.asList("Body Scan for Sleep", "Ocean Breath")));
        assertTrue(texts(page.findViewById(R.id.rv_popular_lessons)).containsAll(
                Arrays.asList("Focus", "Morning Focus", "Deep Work Reset")));
        // An unpaid user sees the unlock banner.
        assertTrue(page.findViewById(R.id.rl_unlock).isShown());
    }

    /** The lesson names shown in a list, in order. */
    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_lesson_name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    private static void pointBackendAtAClosedPort() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        SettingManager.getInstance().setServerAddress("http://127.0.0.1:" + port + "/");
        RetrofitHelper.instance = null;
    }

    private void pointBackendBack() {
        SettingManager.getInstance().setServerAddress(server.baseUrl());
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

        tap(picks, 0);
        Intent free = nextStarted();
        assertEquals(MeditationActivity.class.getName(), openedClass(free));
        assertEquals(103, free.getIntExtra("lessonId", 0));
        tap(page.requireView().findViewById(R.id.rv_today_free), 0);
        Intent todayFree = nextStarted();
        assertEquals(MeditationActivity.class.getName(), openedClass(todayFree));
        assertEquals((int) page.getTodayFreeIds().get(0), todayFree.getIntExtra("lessonId", 0));
        // Each lesson opened is posted to the backend as a click of the For-you page.
        JsonArray actions = backendList("data/user_action");
        assertEquals(2, actions.size());
        assertEquals(103, actions.get(0).getAsJsonObject().get("LessonID").getAsInt());
        assertEquals("For you", actions.get(0).getAsJsonObject().get("URICategory").getAsString());
    }

    @Test
    public void aCategoryPageShowsRetryOnAFailedLoadThenListsItsLessons() throws Exception {
        signIn("google-63");
        startMain();
        pointBackendAtAClosedPort();
        tap(home().requireView().findViewById(R.id.rv_category), 2);
        CategoryFragment sleep = null;
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment && f.isVisible()) sleep = (CategoryFragment) f;
        }
        View page = sleep.requireView();
        assertTrue(page.findViewById(R.id.tv_restore).isShown());
        assertFalse(page.findViewById(R.id.rv_category_lesson_list).isShown());

        pointBackendBack();
        page.findViewById(R.id.tv_restore).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(page.findViewById(R.id.rl_empty_view).isShown());
        assertEquals(Arrays.asList("Body Scan for Sleep"), names(page.findViewById(R.id.rv_category_recommend_list)));
        assertEquals(Arrays.asList("Body Scan for Sleep", "Night Rain"), names(page.findViewById(R.id.rv_category_lesson_list)));
    }

    @Test
    public void aFailedForYouLoadShowsTheRetryViewAndRetryLoads() throws Exception {
        signIn("google-64");
        pointBackendAtAClosedPort();
        startMain();
        View page = forYou().requireView();
        assertTrue(page.findViewById(R.id.tv_error_tip).isShown());
        assertFalse(page.findViewById(R.id.sv_data).isShown());

        pointBackendBack();
        page.findViewById(R.id.tv_restore).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.findViewById(R.id.sv_data).isShown());
        assertFalse(page.findViewById(R.id.rl_empty_view).isShown());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_relaxing_sounds)).getAdapter().getItemCount());
    }
}
