/*
 * Runs the real start-up screens under Robolectric against the test backend. Covered paths: splash
 * to login or main, the terms link, Google and WeChat sign-in, refused sign-ins, and the main
 * screen's three tabs plus the data it caches in the background. Static helpers launch the splash
 * and pump the main looper until the splash's timer starts the next screen. Other helpers fake the
 * answers of Google's sign-in screen and the WeChat app, and bind the download service that
 * Robolectric would not provide. Several checks read started intents from shadow queues, so each
 * helper consumes the intents it causes before the assertions look for the next one.
 */
package cn.allenex.flowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.wechat.signin.WeChatSignInService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.SettingManager;
import cn.allenex.flowtime.app.Application;
import cn.allenex.flowtime.database.NewLessonDao;
import cn.allenex.flowtime.database.UserGoalDao;
import cn.allenex.flowtime.mvp.RetrofitHelper;
import cn.allenex.flowtime.mvp.RetrofitService;
import cn.allenex.flowtime.ui.activity.LaunchActivity;
import cn.allenex.flowtime.ui.activity.LoginActivity;
import cn.allenex.flowtime.ui.activity.MainActivity;
import cn.allenex.flowtime.ui.activity.WebActivity;
import cn.allenex.flowtime.wxapi.WXEntryActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The start: the splash, sign-in and the main screen with what it starts in the background. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackendTestBase {

    /**
     * Names LaunchActivity explicitly and carries the main/launcher action and category, matching
     * what a home-screen tap sends.
     */
    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("cn.allenex.flowtime", LaunchActivity.class.getName());
    }

    /**
     * Starts the splash and waits out its one-second Timer (a real timer thread that posts to the
     * main looper), then returns the activity it started.
     */
    static Intent follow(LaunchActivity splash) throws InterruptedException {
        // The loop polls every 20 ms for at most ten seconds, idling the main looper each round so
        // the timer's posted work runs. If the splash never finishes, the returned intent may be
        // null.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Robolectric answers bindService with a null binder; FileDownloader (lesson audio, sounds,
     * firmware) binds its own download service, so that service is created and bound here as
     * Android would. Android runs it in a process of its own; here both sides share the
     * downloader's statics, and the service takes over the app side's message receiver when it is
     * created: the app side gets it back.
     */
    static void bindDownloadService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // setupService creates the service before onBind asks it for its binder.
        IBinder binder = Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(intent);
        // After this registration, the app's bindService for this intent receives the real binder
        // instead of null.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), binder);
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /**
     * setup drives the activity through create, start and resume, so the splash's timer is already
     * running when this returns.
     */
    static LaunchActivity launch() {
        return Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The result Intent of Google's sign-in screen, as GoogleSignIn.getSignedInAccountFromIntent reads it. */
    private static Intent googleResult(String id, String name, String idToken) throws Exception {
        // The JSON carries the account id, id token and display name that the app passes on to the
        // backend. Empty id and token strings make the refused case in
        // aRefusedSignInStaysOnLoginWithTheErrorShown.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"" + id + "\",\"tokenId\":\"" + idToken
                + "\",\"displayName\":\"" + name + "\",\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"obfuscated\",\"grantedScopes\":[]}");
        return new Intent().putExtra("googleSignInAccount", account);
    }

    /** Taps the Google button and answers the sign-in screen it opens with this result. */
    private static void signInWithGoogle(LoginActivity login, int resultCode, Intent result) {
        login.findViewById(R.id.iv_login_google).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);
        // For-result starts also show up in the plain started-activity queue. Taking this one off
        // keeps assertSignedInToMain from finding the sign-in intent instead of MainActivity.
        assertEquals(request.intent, shadowOf(login).getNextStartedActivity());
        shadowOf(login).receiveResult(request.intent, resultCode, result);
        // Idling lets the callbacks that the result triggers run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Plays the WeChat app answering the app's request: WeChat's SDK sends the answer from package
     * com.tencent.mm to the app's WXEntryActivity, which is then started with it.
     */
    private WXEntryActivity answerFromWeChat(BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        // The content names the app's WeChat app id, and the token key marks the bundle as a
        // message.
        args.content = "weixin://sendresp?appid=" + Application.WECHAT_APP_ID;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The SDK takes the sender's package from the context, so this wrapper makes the answer
        // look as if it came from the WeChat app.
        Context weChat = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(weChat, args));
        // The SDK starts WXEntryActivity through the application context, so the intent is found
        // in the application's queue rather than an activity's.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    /** The sign-in reached MainActivity with this social account and a token the backend knows. */
    private void assertSignedInToMain(LoginActivity login, String socialUserId, int socialType) throws Exception {
        // The sign-in intent has already been consumed, so the next started activity must be
        // MainActivity.
        assertEquals(MainActivity.class.getName(), className(shadowOf(login).getNextStartedActivity()));
        assertTrue(login.isFinishing());
        String token = SettingManager.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertEquals(socialUserId, SettingManager.getInstance().getSocialUserId());
        assertEquals(socialType, SettingManager.getInstance().getSocialType());
        // This request skips the app's Retrofit stack and sends the stored token as a raw
        // Authorization header. A 200 proves the backend itself accepts it.
        Request me = new Request.Builder().url(server.baseUrl() + "user/user/").header("Authorization", token).build();
        try (Response response = new OkHttpClient().newCall(me).execute()) {
            assertEquals(200, response.code());
        }
    }

    @Test
    public void launchWithoutTokenShowsTheSplashThenLogin() throws Exception {
        SettingManager.getInstance().setToken("");
        LaunchActivity splash = launch();
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The splash layout's second child is the app-name text.
        assertEquals(splash.getString(R.string.app_name), ((TextView) layout.getChildAt(1)).getText().toString());
        // Nothing has started yet, because the splash waits for its timer.
        assertNull(shadowOf(splash).getNextStartedActivity());

        assertEquals(LoginActivity.class.getName(), className(follow(splash)));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theLoginTipsTermsLinkOpensTheTermsPageOfTheRemoteConfig() throws Exception {
        SettingManager.getInstance().setToken("");
        // follow returns the intent the splash started, which becomes the LoginActivity's intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, follow(launch())).setup().get();
        TextView tip = login.findViewById(R.id.tv_tip);

        // what a tap on "Terms" ends in (Robolectric's text layout can't place the tap)
        Spanned text = (Spanned) tip.getText();
        int terms = text.toString().indexOf("Terms");
        // This takes the clickable span covering the first character of "Terms" and calls it
        // directly.
        text.getSpans(terms, terms + 1, ClickableSpan.class)[0].onClick(tip);

        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), className(web));
        // The url extra carries the terms address supplied by the remote config.
        assertEquals("https://help.example/terms-of-use", web.getStringExtra("url"));
    }

    @Test
    public void aSecondLauncherStartWhileTheTaskRunsFinishesAtOnce() throws Exception {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, launcherIntent());
        // Marked as not the task root before setup, so onCreate already sees a task that is
        // running.
        shadowOf(controller.get()).setIsTaskRoot(false);

        controller.setup();

        assertTrue(controller.get().isFinishing());
        // The activity finishes before setting any layout and starts nothing.
        assertEquals(0, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void launchWithAStoredTokenReachesMain() throws Exception {
        // With a token already stored, the splash goes straight to MainActivity.
        signIn("google-launch");

        assertEquals(MainActivity.class.getName(), className(follow(launch())));
    }

    @Test
    public void aRejectedTokenShowsTheErrorAndOpensLogin() throws Exception {
        SettingManager.getInstance().setToken("not-a-token");

        Intent next = follow(launch());

        assertEquals(LoginActivity.class.getName(), className(next));
        // The rejection shows a toast before the login screen opens.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleSignInReachesMainWithTheBackendsTokenStored() throws Exception {
        SettingManager.getInstance().setToken("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        signInWithGoogle(login, Activity.RESULT_OK, googleResult("g-ada", "Ada", "id-token-ada"));

        // Social type 2 identifies Google accounts.
        assertSignedInToMain(login, "g-ada", 2);
    }

    @Test
    public void weChatSignInReachesMainWithTheBackendsTokenStored() throws Exception {
        SettingManager.getInstance().setToken("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The WeChat button is tapped first, so the app has sent its request before the answer
        // arrives.
        login.findViewById(R.id.iv_login_wx).performClick();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.state = "wechat_sdk_微信登录";
        // The code is made by the sign-in service from the app id, an open id, a display name and
        // an avatar address. The backend later resolves the code back to these.
        resp.code = WeChatSignInService.authorize(Application.WECHAT_APP_ID, "wx-mei", "小梅", "https://avatar.example/mei.png");
        // WXEntryActivity finishes once it has handled the answer.
        assertTrue(answerFromWeChat(resp).isFinishing());

        // Social type 0 identifies WeChat accounts.
        assertSignedInToMain(login, "wx-mei", 0);
        assertEquals("小梅", SettingManager.getInstance().getSocialUserName());
        // the backend got the decoded name too
        RetrofitService api = RetrofitHelper.getInstance(context).createRetrofitService();
        String token = SettingManager.getInstance().getToken();
        // The user's attribute field is the id under which the user's details, including the name,
        // are read.
        int attribute = api.getUser(token).blockingFirst().body().get(0).getAttribute();
        assertEquals("小梅", api.getUserDetail(token, attribute).blockingFirst().body().getName());
    }

    @Test
    public void aRefusedSignInStaysOnLoginWithTheErrorShown() throws Exception {
        SettingManager.getInstance().setToken("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // cancelled on Google's screen
        signInWithGoogle(login, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus",
                new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // signed in with Google, refused by the backend (neither account id nor id token)
        ShadowToast.reset();
        signInWithGoogle(login, Activity.RESULT_OK, googleResult("", "Ada", ""));
        assertNotNull(ShadowToast.getTextOfLatestToast());

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Neither refusal stored a token, so it is still the empty value set at the start.
        assertEquals("", SettingManager.getInstance().getToken());
    }

    @Test
    public void mainShowsThreeTabsAndItsBackgroundStartReachesTheBackend() throws Exception {
        signIn("google-main");
        // MainActivity's background start downloads through FileDownloader, so the service must be
        // bound before the activity is built.
        bindDownloadService();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work that the activity's start posted to the main looper before the
        // checks below.
        ShadowLooper.idleMainLooper();

        CommonTabLayout tabs = main.findViewById(R.id.ctl_main);
        assertEquals(3, tabs.getTabCount());
        assertEquals(main.getString(R.string.main_bar_title_home), tabs.getTitleView(0).getText().toString());
        assertEquals(main.getString(R.string.main_bar_title_statistics), tabs.getTitleView(1).getText().toString());
        assertEquals(main.getString(R.string.main_bar_title_me), tabs.getTitleView(2).getText().toString());
        int userId = SettingManager.getInstance().getUserId();
        assertEquals(1, userId);
        // The local goal of 600 and the non-empty lesson table show that the background start
        // fetched from the backend and cached the results.
        assertEquals(600, new UserGoalDao(context).findByUser(userId).getMeditationGoal());
        assertTrue(new NewLessonDao(context).dao.countOf() > 0);
    }
}
