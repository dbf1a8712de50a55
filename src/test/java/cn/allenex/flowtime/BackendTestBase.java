package cn.allenex.flowtime;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.config.SettingManager;
import app.config.SharedConfig;
import app.meditation.upload.MeditationSyncManager;
import app.resources.DatabaseHelper;
import cn.allenex.flowtime.mvp.RetrofitHelper;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stub.backend.BackendServer;

/**
 * Starts the replacement backend on a free loopback port, points the app's server and media
 * settings at it and runs the app's Rx chains on the test's thread.
 */
public abstract class BackendTestBase {
    protected BackendServer server;
    protected Context context;

    /** The app's process-wide objects start afresh with each test's application. */
    static void resetSingletons() throws Exception {
        for (Class<?> owner : new Class<?>[]{SettingManager.class, DatabaseHelper.class, MeditationSyncManager.class}) {
            java.lang.reflect.Field instance = owner.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Screens an earlier test left open stay subscribed to the old bus, and their reloads
        // would refill today's free lessons.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        SharedConfig.INSTANCE.getIndices().clear();
    }

    /** Screens a test leaves created keep their windows: they are taken down after the test. */
    private final List<Activity> created = new ArrayList<>();
    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle state) { created.add(activity); }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { created.remove(activity); }
    };

    @Before
    public void startBackend() throws Exception {
        resetSingletons();
        server = BackendServer.start(0);
        context = RuntimeEnvironment.getApplication();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(tracker);
        SettingManager.getInstance().setServerAddress(server.baseUrl());
        SettingManager.getInstance().setMediaAddress(server.baseUrl());
        RetrofitHelper.instance = null;
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void stopBackend() {
        for (Activity activity : new ArrayList<>(created)) {
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        RetrofitHelper.instance = null;
        server.stop();
    }

    /**
     * Robolectric connects a bound service without running it (a null binder, on which the
     * downloader fails); refused instead, the downloader keeps its tasks waiting for its service.
     * A service bound once stays with the process-wide FileDownloader, so a screen whose downloads
     * a test doesn't follow (MainActivity's firmware check) is refused it.
     */
    protected void refuseDownloadService() {
        for (String service : new String[]{"SeparateProcessService", "SharedMainProcessService"}) {
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                    new ComponentName(context, "com.liulishuo.filedownloader.services.FileDownloadService$" + service));
        }
    }

    /** Signs a user in on the backend and keeps its token as the app does. */
    protected String signIn(String socialId) {
        String token = server.tokenFor(socialId);
        SettingManager.getInstance().setToken(token);
        return token;
    }
}
