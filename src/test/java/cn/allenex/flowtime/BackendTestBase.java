package cn.allenex.flowtime;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import app.config.SettingManager;
import app.meditation.upload.MeditationSyncManager;
import app.resources.DatabaseHelper;
import cn.allenex.flowtime.mvp.RetrofitHelper;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stub.backend.BackendServer;

/**
 * Starts the replacement backend on a free loopback port, points the app's server setting at it
 * and runs the app's Rx chains on the test's thread.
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
    }

    @Before
    public void startBackend() throws Exception {
        resetSingletons();
        server = BackendServer.start(0);
        context = RuntimeEnvironment.getApplication();
        SettingManager.getInstance().setServerAddress(server.baseUrl());
        RetrofitHelper.instance = null;
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void stopBackend() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        RetrofitHelper.instance = null;
        server.stop();
    }

    /** Signs a user in on the backend and keeps its token as the app does. */
    protected String signIn(String socialId) {
        String token = server.tokenFor(socialId);
        SettingManager.getInstance().setToken(token);
        return token;
    }
}
