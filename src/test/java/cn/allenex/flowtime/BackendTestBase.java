package cn.allenex.flowtime;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import app.config.SettingManager;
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

    @Before
    public void startBackend() {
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
