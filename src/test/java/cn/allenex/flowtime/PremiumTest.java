/*
 * Drives the premium flow end to end under Robolectric against the replacement backend. Each test
 * starts signed in, with lessons and plans synced the way the main screen syncs them at start,
 * then opens screens, taps views and completes purchases through the billing client's test hooks.
 * It checks screen text, stored premium expiry and the message codes posted on the default bus.
 * The process-wide billing helper is rebuilt for this application before each test and
 * disconnected and cleared after it. waitUntil idles the main looper between polls, because
 * billing results posted there only arrive when it runs.
 */
package cn.allenex.flowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClientImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.billing.BillingHelper;
import app.config.BillingSetupListener;
import app.config.SettingManager;
import app.config.SharedConfig;
import app.mvp.observer.PurchaseObserver;
import app.ui.callbacks.LessonSyncCallback;
import app.ui.callbacks.PurchaseCallback;
import app.util.AppUtils;
import cn.allenex.flowtime.app.Application;
import cn.allenex.flowtime.database.PurchaseDao;
import cn.allenex.flowtime.database.model.PurchaseModel;
import cn.allenex.flowtime.mvp.RetrofitHelper;
import cn.allenex.flowtime.mvp.model.MessageEvent;
import cn.allenex.flowtime.mvp.presenter.NewLessonPresenter;
import cn.allenex.flowtime.mvp.presenter.PurchasePresenter;
import cn.allenex.flowtime.ui.activity.ChangePlanActivity;
import cn.allenex.flowtime.ui.activity.MainActivity;
import cn.allenex.flowtime.ui.activity.MeditationWithoutGuideActivity;
import cn.allenex.flowtime.ui.activity.PremiumDoneActivity;
import cn.allenex.flowtime.ui.activity.PremiumGoActivity;
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity;
import io.reactivex.disposables.CompositeDisposable;

/** Premium: the lesson locks, buying on Play, the backend's receipt and expiry, the plan screens. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest extends BackendTestBase {
    /**
     * One day in milliseconds, 86,400,000; being a long makes 365 * DAY a long multiplication,
     * whose result of about 31.5 billion would overflow an int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /** Unguided, not free (catalog.json). */
    private static final int LOCKED_LESSON = 104;

    /**
     * Message codes in the order onMessageEvent received them; the purchase tests look for 7 in
     * them.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void signInAndSync() throws Exception {
        // signIn stores the token in SettingManager, and the same token is passed to the plans
        // request below.
        String token = signIn("google-premium");
        // What MainActivity.onCreate syncs at start: the lessons and the backend's plans.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        NewLessonPresenter lessons = new NewLessonPresenter(context);
        // The presenter's disposable container is set by hand here, before loadLessons runs.
        lessons.mCompositeDisposable = new CompositeDisposable();
        lessons.setView(new LessonSyncCallback(main));
        lessons.loadLessons(null);
        PurchasePresenter plans = new PurchasePresenter(main);
        plans.createCompositeDisposable();
        plans.attachView(new PurchaseCallback(main));
        // The base class makes the io and main schedulers trampoline, so this chain and the lesson
        // load above run on the test's thread.
        RetrofitHelper.getInstance(context).createRetrofitService().getSubscriptions(token)
                .subscribe(new PurchaseObserver(plans));
        // Paired with the unregister in forgetPlayAccount.
        EventBus.getDefault().register(this);
        // The billing helper is a process-wide singleton: Application.onCreate reused the one an
        // earlier test's application made. This application sets up its own, as a fresh start does.
        Application app = Application.getInstance();
        // A helper bound to an earlier application is disconnected first, then the singleton is
        // cleared so getInstance builds one bound to this application and starts its setup with
        // this application's listener.
        if (app.mHelper.appContext != app) {
            disconnect(app.mHelper);
            BillingHelper._this = null;
            app.mHelper = BillingHelper.getInstance(app);
            app.mHelper.startSetup(new BillingSetupListener(app));
        }
    }

    @After
    public void forgetPlayAccount() {
        EventBus.getDefault().unregister(this);
        // Clears the purchases the billing client's test hooks recorded, so the next test starts
        // with an empty Play account.
        BillingClientImpl.resetTestState();
        // Disconnecting and clearing the singleton leaves the next test's getInstance to build a
        // new helper.
        disconnect(BillingHelper._this);
        BillingHelper._this = null;
    }

    /** Ends a helper's Play connection, as the billing service going away does. */
    private static void disconnect(BillingHelper helper) {
        ((BillingClientImpl) helper.billingClient).serviceConnection.onServiceDisconnected(null);
    }

    /**
     * Runs for each MessageEvent posted on the default bus while this test is registered.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        events.add(event.messageCode);
    }

    /**
     * At most 500 rounds of idling the main looper and sleeping 10 ms, about five seconds; the
     * condition is checked once more after the loop, so one met in the last round still passes.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Idling first lets an activity start posted by a click be recorded; it returns null when
     * nothing was started, which the unpaid test asserts.
     */
    private static Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets the expected class, then drives the activity through create,
     * start and resume with that intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The lesson screen reads the lesson id from the "unguideLessonId" extra.
     */
    private UnguidePreSettingsActivity openLesson(int lessonId) {
        return open(UnguidePreSettingsActivity.class, new Intent(context, UnguidePreSettingsActivity.class)
                .putExtra("unguideLessonId", lessonId));
    }

    /**
     * For a locked lesson without premium the started intent targets PremiumGoActivity; for a free
     * lesson, or with premium, it targets MeditationWithoutGuideActivity.
     */
    private static Intent tapStart(UnguidePreSettingsActivity lesson) {
        lesson.findViewById(R.id.btn_start).performClick();
        return nextStarted();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Read at call time, so it returns the helper the before method set up for this application.
     */
    private static BillingHelper billing() {
        return BillingHelper._this;
    }

    /** PremiumGoActivity with its Play inventory shown. */
    private static PremiumGoActivity openPremium(Intent intent) throws InterruptedException {
        PremiumGoActivity premium = open(PremiumGoActivity.class, intent);
        // The yearly SKU is set once Play's inventory answers; price text is checked only after
        // that.
        waitUntil(() -> premium.getYearlySku() != null);
        return premium;
    }

    /** Taps the pay button: Play's purchase screen opens and, on the stand-in, ends cancelled. */
    private static void tapPay(PremiumGoActivity premium) throws InterruptedException {
        premium.findViewById(R.id.btn_pay_sub).performClick();
        // The helper's purchase listener becomes the premium screen's once that screen has
        // launched the purchase flow.
        waitUntil(() -> billing().purchaseListener == premium.getConsumeFinishedListener());
    }

    /** Buys sku on PremiumGoActivity (the purchase completed by Play); returns the next screen. */
    private static Intent buy(PremiumGoActivity premium, String sku, String token) throws InterruptedException {
        tapPay(premium);
        // Completes the pending purchase for this SKU with this token; the screen finishes only
        // after the app has handled it.
        BillingClientImpl.testCompletePurchase(sku, token);
        waitUntil(premium::isFinishing);
        return nextStarted();
    }

    @Test
    public void anUnpaidUserTappingALockedLessonReachesPremiumGoAndStaysUnpaid() throws Exception {
        UnguidePreSettingsActivity lesson = openLesson(LOCKED_LESSON);
        // Without premium, a locked lesson's start button reads "Unlock".
        assertEquals("Unlock", text(lesson, R.id.btn_start));
        PremiumGoActivity premium = openPremium(tapStart(lesson));
        assertEquals("$9.99", text(premium, R.id.tv_sub_month));
        // the headband's price, from the app's remote config fetch at start
        assertEquals("$199", text(premium, R.id.tv_flowtime_price));
        assertEquals("$59.99", text(premium, R.id.tv_sub_year));
        assertEquals("USD 4/month", text(premium, R.id.tv_price_per_month));
        assertEquals("-55%", text(premium, R.id.tv_count_percent));
        assertEquals("Get for $99.99", text(premium, R.id.btn_lifetime));
        assertEquals("Get for $199.99", text(premium, R.id.btn_lifetime_plus));

        tapPay(premium);

        // Cancelled: the screen stays open, nothing is started, premium stays off, no subscription
        // is held, and the lesson still routes to PremiumGoActivity.
        assertFalse(premium.isFinishing());
        assertNull(nextStarted());
        assertFalse(SettingManager.getInstance().canAccessPremium());
        assertTrue(billing().billingClient.queryPurchases("subs").getPurchasesList().isEmpty());
        assertEquals(PremiumGoActivity.class.getName(), tapStart(lesson).getComponent().getClassName());
    }

    @Test
    public void aPurchaseEndsWithPremiumFromTheBackendAndTheLessonOpening() throws Exception {
        UnguidePreSettingsActivity lesson = openLesson(LOCKED_LESSON);
        PremiumGoActivity premium = openPremium(tapStart(lesson));

        Intent next = buy(premium, "android_12months_subscription", "play-token-1");

        // The purchase is acknowledged on Play once the backend accepts its receipt.
        assertTrue(billing().billingClient.queryPurchases("subs").getPurchasesList().get(0).isAcknowledged());
        long expire = SettingManager.getInstance().getPremiumExpireTime();
        // The expiry must fall within one day of now plus 365 days, a margin of 86,400,000 ms on
        // either side.
        assertTrue(Math.abs(expire - (System.currentTimeMillis() + 365 * DAY)) < DAY);
        assertTrue(SettingManager.getInstance().canAccessPremium());
        // Code 7 is posted only when a purchase succeeds; the refusal test asserts its absence.
        assertTrue(events.contains(7));
        assertEquals(PremiumDoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MeditationWithoutGuideActivity.class.getName(), tapStart(lesson).getComponent().getClassName());
    }

    @Test
    public void thePlanScreensShowTheBackendsPlanAndStartAChangeOnPlay() throws Exception {
        PremiumGoActivity premium = openPremium(new Intent(context, PremiumGoActivity.class));
        // Choosing the monthly row before paying makes this a monthly subscription.
        premium.findViewById(R.id.ll_month_sub).performClick();
        PremiumDoneActivity done = open(PremiumDoneActivity.class, buy(premium, "android_1month_subscription", "play-token-1"));
        // Lets the done screen's posted work run before its text is read.
        ShadowLooper.idleMainLooper();

        String expires = AppUtils.formatTimestamp(SettingManager.getInstance().getPremiumExpireTime(), "yyyy.MM.dd");
        assertEquals("Expired time: " + expires, text(done, R.id.tv_expired_time));
        assertEquals(done.getString(R.string.current_plan) + done.getString(R.string.monthly_subscription),
                text(done, R.id.tv_current_plan));
        done.findViewById(R.id.btn_change_plan).performClick();
        ChangePlanActivity change = open(ChangePlanActivity.class, nextStarted());
        // The change screen's prices come from Play asynchronously, so the test waits for the
        // yearly price.
        waitUntil(() -> text(change, R.id.tv_sub_year_price).equals("$59.99/year"));

        // The current monthly plan is shown in the theme blue with its status row; the yearly
        // status row stays hidden.
        assertEquals(ContextCompat.getColor(change, R.color.colorThemeBlue),
                ((TextView) change.findViewById(R.id.tv_sub_month_price)).getCurrentTextColor());
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_sub_status).getVisibility());
        assertEquals("Subscribed", text(change, R.id.tv_sub_state));
        assertEquals(View.GONE, change.findViewById(R.id.ll_sub_status_year).getVisibility());

        change.findViewById(R.id.rl_sub_year).performClick();
        // The listener no longer being the premium screen's shows that the change screen has
        // launched its own purchase flow.
        waitUntil(() -> billing().purchaseListener != premium.getConsumeFinishedListener());
        BillingClientImpl.testCompletePurchase("android_12months_subscription", "play-token-2");
        waitUntil(change::isFinishing);
        // The stored purchase reflects the switch to yearly: subscription value 2 and an expiry
        // more than 364 days away.
        PurchaseModel stored = new PurchaseDao(context).dao.queryForAll().get(0);
        assertEquals(2, stored.getSubscription());
        assertTrue(stored.getExpire() > System.currentTimeMillis() + 364 * DAY);
    }

    @Test
    public void aPurchaseTheBackendRefusesLeavesTheUserUnpaid() throws Exception {
        PremiumGoActivity premium = openPremium(new Intent(context, PremiumGoActivity.class));
        tapPay(premium);
        // The token is replaced after the flow starts, so the receipt is sent to the backend with
        // a token it refuses with 401.
        SettingManager.getInstance().setToken("expired-token");

        BillingClientImpl.testCompletePurchase("android_12months_subscription", "play-token-1");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast begins with the HTTP status of the refused request.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("401"));
        assertFalse(premium.isFinishing());
        assertFalse(SettingManager.getInstance().canAccessPremium());
        assertFalse(events.contains(7));
    }

    @Test
    public void thePremiumCoverShowsAboveTheClosedPlans() {
        // Opened without waiting for the inventory, so the cover is checked before any plan is
        // shown.
        PremiumGoActivity premium = open(PremiumGoActivity.class, new Intent(context, PremiumGoActivity.class));
        assertEquals(1f, premium.findViewById(R.id.rl_cover).getAlpha(), 0f);
    }

    @Test
    public void freeAndTodaysFreeLessonsOpenWithoutPremium() throws Exception {
        // Lesson 103 opens without premium.
        assertEquals(MeditationWithoutGuideActivity.class.getName(), tapStart(openLesson(103)).getComponent().getClassName());
        // Lesson 108 opens once it is added to today's free indices, which resetSingletons clears
        // before each test.
        SharedConfig.INSTANCE.getIndices().add(108);
        assertEquals(MeditationWithoutGuideActivity.class.getName(), tapStart(openLesson(108)).getComponent().getClassName());
        assertEquals(PremiumGoActivity.class.getName(), tapStart(openLesson(LOCKED_LESSON)).getComponent().getClassName());
    }
}
