/*
 * Shows the launch screen, starts a background log-service login, and after one second sends the
 * user to either the login screen or the main screen. onCreate first drops a duplicate launcher
 * start when this activity is not the task root. It then builds the shared Logger and
 * RetrofitHelper singletons as needed, and a Timer hops back to the UI thread to call
 * checkLoginAndNavigate. That method wires a fresh UserPresenter to launchView: a stored token
 * triggers fetchUser, whose reply opens MainActivity on success, or shows a toast and opens
 * LoginActivity on error. onDestroy disposes the presenter's CompositeDisposable.
 */
package cn.allenex.flowtime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.allenex.flowtime.R;
import cn.allenex.flowtime.app.Application;
import cn.allenex.flowtime.mvp.RetrofitHelper;
import cn.allenex.flowtime.mvp.model.UserEntity;
import cn.allenex.flowtime.mvp.presenter.LogAuthPresenter;
import cn.allenex.flowtime.mvp.presenter.UserPresenter;

import app.config.SettingManager;
import app.mvp.observer.LogAuthObserver;
import app.mvp.view.UserView;
import app.player.Logger;
import app.ui.callbacks.BaseThemedActivity;

import app.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LaunchActivity extends BaseThemedActivity {
    public UserPresenter userPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A MAIN/LAUNCHER intent reaching a non-root instance means the task already exists.
        // Finishing here returns the user to that task instead of restarting the app.
        if (!this.isTaskRoot()) {
            Intent intent = this.getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory("android.intent.category.LAUNCHER") && "android.intent.action.MAIN".equals(action)) {
                    this.finish();
                    return;
                }
            }
        }

        this.setContentView(R.layout.activity_launch);
        this.configureStatusBar(false);
        // lazily create the shared Logger instance
        if (Logger.instance == null) {
            synchronized (Logger.class) {}
            if (Logger.instance == null) {
                Logger.instance = new Logger();
            }
        }
        Logger logger = Logger.instance;
        LogAuthPresenter logAuthPresenter = logger.logAuthPresenter;
        // The log login is skipped entirely when the Logger holds no presenter.
        if (logAuthPresenter != null) {
            Context context = logAuthPresenter.getContext();
            // Creates the RetrofitHelper from the presenter's context on first use only; later
            // calls reuse that instance.
            if (RetrofitHelper.instance == null) {
                synchronized (RetrofitHelper.class) {
                    if (RetrofitHelper.instance == null) {
                        RetrofitHelper.instance = new RetrofitHelper(context);
                    }
                }
            }
            // The request runs on an io thread, and LogAuthObserver receives the result on the
            // main thread.
            RetrofitHelper retrofitHelper = RetrofitHelper.instance;
            // authenticate against the log service in the background
            retrofitHelper.createRetrofitService().logAuth("YOUR_LOG_AUTH_USER", "YOUR_LOG_AUTH_PASSWORD").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LogAuthObserver(logAuthPresenter));
        }

        (new Timer()).schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so navigation is posted to the
                // UI thread, where startActivity and finish must run.
                LaunchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LaunchActivity.checkLoginAndNavigate(LaunchActivity.this);
                        // In the no-token case this follows the startActivity call, so the switch
                        // to LoginActivity plays no animation. With a token, fetchUser replies
                        // later and this call precedes any activity start.
                        LaunchActivity.this.overridePendingTransition(0, 0);
                    }
                });
            }
        }, 1000L);
    }

    public static void checkLoginAndNavigate(LaunchActivity activity) {
        // Each call builds a new presenter and replaces any earlier one, so onDestroy disposes
        // only the latest.
        activity.userPresenter = new UserPresenter(Application.instance);
        activity.userPresenter.setCompositeDisposable(new CompositeDisposable());
        UserPresenter presenter = activity.userPresenter;
        // The view must be set before fetchUser so that the reply reaches launchView.
        presenter.setView(activity.launchView);
        // An empty stored token counts as logged out.
        if ("".equals(SettingManager.getInstance().getToken())) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        } else {
            activity.userPresenter.fetchUser();
        }
    }

    @Override
    public void onDestroy() {
        // userPresenter stays null if the activity is destroyed before the timer fires, hence the
        // check.
        UserPresenter presenter = this.userPresenter;
        if (presenter != null) {
            CompositeDisposable disposable = presenter.getCompositeDisposable();
            disposable.dispose();
        }

        super.onDestroy();
    }

    /**
     * This field is initialised when the object is constructed, before onCreate runs, so it is
     * never null when checkLoginAndNavigate passes it.
     */
    public UserView launchView = new UserView() {
        @Override
        public void showUsers(List<UserEntity> userEntity) {
            // Any successful reply opens MainActivity, even an empty list, because the list
            // contents are not read.
            LaunchActivity.this.startActivity(new Intent(LaunchActivity.this, MainActivity.class));
            LaunchActivity.this.finish();
        }

        @Override
        public void showError(String error) {
            // On failure, the error text is shown as a toast before the user is sent to
            // LoginActivity.
            AppUtils.showToast(LaunchActivity.this, error);
            LaunchActivity.this.startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
            LaunchActivity.this.finish();
        }
    };
}
