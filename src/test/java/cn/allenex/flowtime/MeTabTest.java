/*
 * Covers the Me tab and the screens it opens, run through Robolectric against BackendTestBase's
 * server. signInAs creates the user, stores its id and a display name in SettingManager, writes
 * gender and birth to the server, then merges the server's detail into UserDao, which the tab and
 * the profile read. meTab hosts a MeFragment in a bare FragmentActivity kept in host for teardown.
 * Screens a tap asks for are taken from the application shadow's started-activity queue and built
 * by open, which records the Intent so the reminder test can hand a result back. Before each test
 * the support request provider and the Zendesk identity are cleared, and after it the default time
 * zone is restored.
 */
package cn.allenex.flowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

import app.category.MeFragment;
import app.config.SettingManager;
import app.resources.ResourceIds;
import app.util.AppUtils;
import cn.allenex.flowtime.database.PurchaseDao;
import cn.allenex.flowtime.database.SubscriptionDao;
import cn.allenex.flowtime.database.UserDao;
import cn.allenex.flowtime.database.UserGoalDao;
import cn.allenex.flowtime.database.ZendeskRequestDao;
import cn.allenex.flowtime.database.model.PurchaseModel;
import cn.allenex.flowtime.database.model.SubscriptionModel;
import cn.allenex.flowtime.mvp.RetrofitHelper;
import cn.allenex.flowtime.mvp.RetrofitService;
import cn.allenex.flowtime.mvp.model.MessageEvent;
import cn.allenex.flowtime.mvp.model.UserDetailEntity;
import cn.allenex.flowtime.mvp.model.UserDetailRequestEntity;
import cn.allenex.flowtime.mvp.model.UserEntity;
import cn.allenex.flowtime.mvp.model.UserGoalEntity;
import cn.allenex.flowtime.ui.activity.*;
import cn.allenex.flowtime.ui.view.timeruler.TimeRuler;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import zendesk.core.Zendesk;
import zendesk.support.Request;
import zendesk.support.RequestProvider;
import zendesk.support.Support;
import zendesk.support.request.RequestActivity;
import zendesk.support.requestlist.RequestListActivity;

/** The Me tab and the profile, settings, support, redeem and update screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends BackendTestBase {

    /**
     * One provider for the whole test: filed requests and agent comments go through it, and
     * forgetSupportRequests clears it before every test.
     */
    private final RequestProvider support = Support.INSTANCE.provider().requestProvider();
    private ActivityController<FragmentActivity> host;
    private UserEntity user;
    /**
     * Read when JUnit builds the instance for each test, before any test changes the default, so
     * closeTheTab can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void forgetSupportRequests() {
        support.clear();
        Zendesk.INSTANCE.setIdentity(null);
    }

    @After
    public void closeTheTab() {
        TimeZone.setDefault(zone);
        // host is null for tests that never opened the tab.
        if (host != null) host.pause().stop().destroy();
    }

    private RetrofitService api() {
        // Asks the helper for a service on each call, so calls follow whatever address and token
        // are current.
        return RetrofitHelper.getInstance(context).createRetrofitService();
    }

    private String token() {
        return SettingManager.getInstance().getToken();
    }

    /** Signs in and keeps the user as the app's start does: id, name and the backend's detail. */
    private void signInAs(String socialId, String gender, String birth) {
        signIn(socialId);
        // The server's user list for this token. Its first entry gives the id and the attribute id
        // used for detail calls.
        user = api().getUser(token()).blockingFirst().body().get(0);
        SettingManager.getInstance().setUserId(user.getID());
        SettingManager.getInstance().setSocialUserName("Ann");
        UserDetailRequestEntity detail = new UserDetailRequestEntity();
        detail.Gender = gender;
        detail.Birth = birth;
        // Empty gender and birth, as the questionnaire tests pass, leave the user without answers.
        api().updateUserDetail(token(), user.getAttribute(), detail).blockingFirst();
        // Copies the server's detail into the local database, which the profile and Me screens
        // read.
        new UserDao(context).mergeDetail(backendDetail());
    }

    private UserDetailEntity backendDetail() {
        return api().getUserDetail(token(), user.getAttribute()).blockingFirst().body();
    }

    private MeFragment meTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment at once. The idle then lets its posted loads fill the
        // tab before it is returned.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        ShadowLooper.idleMainLooper();
        return me;
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent lastOpened;

    /** Starts the screen the last tap asked for, which must be of this type. */
    private <T extends Activity> T open(Class<T> type) {
        // Kept so a later result can be handed back against the Intent that opened this screen. If
        // the tap queued nothing, this is null and the next line throws.
        lastOpened = next();
        assertEquals(type.getName(), lastOpened.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, lastOpened).setup();
        // A device lays a new window out more than once before it gains focus; the year rulers
        // size their cells in the first pass and need the second.
        relayout(controller.get().getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        // Focus is given only after the second layout, in the order a window receives them.
        controller.windowFocusChanged(true);
        return controller.get();
    }

    private static void relayout(View view) {
        // Requests a new layout on every view in the tree, so the next pass measures all of them
        // again rather than only the root.
        view.requestLayout();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) relayout(group.getChildAt(i));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void tap(Activity activity, int id) {
        // The idle runs the click's posted work, such as network replies and started screens,
        // before the caller checks the result.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theMeTabShowsTheUserAndEachRowOpensItsScreen() throws Exception {
        signInAs("google-me", "f", "1990-05-01T00:00:00Z");
        View tab = meTab().getView();

        assertEquals("Ann", text(tab, ResourceIds.tv_user_name));
        assertEquals(View.VISIBLE, tab.findViewById(ResourceIds.iv_gender).getVisibility());
        assertEquals("Go Premium", text(tab, ResourceIds.tv_premium_title));
        // The rows and screens arrays are read in pairs. Each click must queue exactly one Intent,
        // which is checked at once, or later pairs would be misread.
        int[] rows = {ResourceIds.rl_me_premium, ResourceIds.ll_user_profile, ResourceIds.item_reminder,
                ResourceIds.item_redeem, ResourceIds.item_data_manager, ResourceIds.item_end_sound};
        Class<?>[] screens = {PremiumGoActivity.class, UserProfileActivity.class, ReminderActivity.class,
                RedeemActivity.class, DataManagerActivity.class, MeditationTimeSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        tab.findViewById(ResourceIds.item_help).performClick();
        WebActivity help = open(WebActivity.class);
        // The help row opens the web screen titled as the help centre, at the address the
        // assertion gives.
        assertEquals(help.getString(R.string.web_title_help_center), text(help, R.id.web_title));
        assertEquals("https://help.example/help-center", shadowOf(help.webView).getLastLoadedUrl());

        // Five quick taps on the version show the user id, also after a lone tap a while before.
        View version = tab.findViewById(ResourceIds.ll_version_info);
        version.performClick();
        // Waits 1.1 seconds of real time after a lone tap. If that tap still counted, the four
        // taps that follow would make five and the id would already show; it does not, so the
        // first tap has expired.
        Thread.sleep(1100);
        for (int i = 0; i < 4; i++) version.performClick();
        assertNotEquals(View.VISIBLE, tab.findViewById(ResourceIds.tv_user_id).getVisibility());
        version.performClick();
        assertEquals(View.VISIBLE, tab.findViewById(ResourceIds.tv_user_id).getVisibility());
    }

    @Test
    public void thePremiumCardShowsLifetimeOrTheExpiryDateOfTheKeptPurchase() {
        signInAs("google-premium", "m", "1990-05-01T00:00:00Z");
        View tab = meTab().getView();
        SubscriptionDao subscriptions = new SubscriptionDao(context);
        // Creates plans 1 and 3, stepping by 2. Plan 3 is the lifetime product and plan 1 the
        // monthly one.
        for (int id = 1; id <= 3; id += 2) {
            SubscriptionModel plan = new SubscriptionModel();
            plan.id = id;
            plan.name = id == 3 ? "android_flowtime_lifetime" : "android_1month_subscription";
            try {
                subscriptions.dao.create(plan);
            } catch (java.sql.SQLException e) {
                throw new AssertionError(e);
            }
        }
        Calendar expire = Calendar.getInstance();
        expire.set(2027, Calendar.MARCH, 15);
        // An expiry time and premium access are stored first, so the card has a date to show once
        // the kept purchase is a monthly plan.
        SettingManager.getInstance().setPremiumExpireTime(expire.getTimeInMillis());
        SettingManager.getInstance().setCanAccessPremium(true);
        PurchaseModel purchase = new PurchaseModel();
        purchase.user = user.getID();
        purchase.subscription = 3;
        new PurchaseDao(context).save(purchase);
        MessageEvent purchaseDone = new MessageEvent();
        purchaseDone.setMessageCode(7);
        // The assertions follow without idling the looper, so the tab refreshes its card while
        // this event is being posted.
        EventBus.getDefault().post(purchaseDone);

        assertEquals("Premium", text(tab, ResourceIds.tv_premium_title));
        assertEquals("Lifetime Membership", text(tab, ResourceIds.tv_premium_content));
        assertEquals(View.GONE, tab.findViewById(ResourceIds.tv_go_premium).getVisibility());
        tab.findViewById(ResourceIds.rl_me_premium).performClick();
        // With premium, the card opens PremiumDoneActivity instead of the purchase screen.
        assertEquals(PremiumDoneActivity.class.getName(), next().getComponent().getClassName());

        purchase.subscription = 1;
        // The kept purchase now points at the monthly plan, so the card shows the stored expiry
        // date instead of Lifetime Membership.
        new PurchaseDao(context).save(purchase);
        EventBus.getDefault().post(purchaseDone);
        assertTrue(text(tab, ResourceIds.tv_premium_content).endsWith("March 15,2027"));
    }

    @Test
    public void logOutSignsOutClearsTheTokensAndReturnsToTheLoginScreen() {
        signInAs("twitter-out", "f", "1990-05-01T00:00:00Z");
        // Social type 3 together with an active Twitter session makes sign-out clear that session
        // too.
        SettingManager.getInstance().setSocialType(3);
        SettingManager.getInstance().setSocialToken("twitter-token");
        TwitterCore.getInstance().getSessionManager().setActiveSession(
                new TwitterSession(new TwitterAuthToken("t", "s"), 7, "ann"));
        View tab = meTab().getView();

        tab.findViewById(ResourceIds.tv_sign_out).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Only the dialog's positive button goes on with signing out; the idle then runs what it
        // posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(TwitterCore.getInstance().getSessionManager().getActiveSession());
        assertEquals("", SettingManager.getInstance().getToken());
        assertEquals("", SettingManager.getInstance().getSocialToken());
        // The refresh token is stored directly in the preferences, so it is read from there.
        assertEquals("", SettingManager.getInstance().getPreferences().getString("refreshToken", null));
        assertTrue(host.get().isFinishing());
        LoginActivity login = open(LoginActivity.class);
        assertFalse(login.isFinishing());
        // After the login screen, nothing else was queued.
        assertNull(next());
    }

    @Test
    public void aProfileChangeOfGenderAndBirthReachesTheBackend() {
        signInAs("google-profile", "f", "1990-05-01T00:00:00Z");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Female", text(profile, ResourceIds.tv_gender));
        assertEquals("1990.05", text(profile, ResourceIds.tv_birth));

        tap(profile, ResourceIds.rl_gender);
        // Option 0 is male, shown as Male and sent as m.
        profile.genderPicker.setSelectOptions(0);
        tap(profile, R.id.tv_confirm);
        tap(profile, ResourceIds.ll_birthday);
        Calendar birth = Calendar.getInstance();
        birth.set(1985, Calendar.MARCH, 28);
        // Day 28 is picked, but the profile shows year and month only, and the server receives the
        // first day of that month.
        profile.birthdayPicker.setDate(birth);
        tap(profile, R.id.tv_confirm);

        assertEquals("Male", text(profile, ResourceIds.tv_gender));
        assertEquals("1985.03", text(profile, ResourceIds.tv_birth));
        assertEquals("m", backendDetail().getGender());
        assertEquals("1985-03-01T00:00:00Z", backendDetail().getBirth());
        // The change also reaches the local user row, not only the server.
        assertEquals("m", new UserDao(context).findById(user.getID()).getGender());
    }

    @Test
    public void aNewUsersMainScreenOpensTheQuestionnaireWhoseAnswersReachTheBackend() {
        // Empty gender and birth leave the user without answers, so the main screen starts the
        // questionnaire.
        signInAs("google-questions", "", "");
        // Needed here because MainActivity is built directly, outside ForYouTest's setup.
        refuseDownloadService();
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Each step is built from the Intent the previous step queued, so open also checks the
        // order of the steps.
        tap(open(UserDetailIndexActivity.class), ResourceIds.btn_begin);
        UserDetailGenderActivity gender = open(UserDetailGenderActivity.class);
        tap(gender, ResourceIds.ll_gender_female);
        tap(gender, ResourceIds.btn_gender_next);
        // Each year is scrolled to, then the screen loses and regains focus (the notification
        // shade pulled down and back), which keeps the choice.
        UserDetailBornActivity born = open(UserDetailBornActivity.class);
        ((TimeRuler) born.findViewById(ResourceIds.time_year)).setValueTo(1990f);
        // Losing and regaining focus after the scroll must not undo the chosen year.
        born.onWindowFocusChanged(false);
        born.onWindowFocusChanged(true);
        tap(born, ResourceIds.btn_born_next);
        UserDetailHasMedBeforeActivity before = open(UserDetailHasMedBeforeActivity.class);
        tap(before, ResourceIds.btn_has_med);
        tap(before, ResourceIds.btn_has_med_next);
        UserDetailWhenStartMedActivity started = open(UserDetailWhenStartMedActivity.class);
        ((TimeRuler) started.findViewById(ResourceIds.time_year)).setValueTo(2018f);
        started.onWindowFocusChanged(false);
        started.onWindowFocusChanged(true);
        tap(started, ResourceIds.btn_when_start_next);
        UserDetailHowOftenMedActivity often = open(UserDetailHowOftenMedActivity.class);
        tap(often, ResourceIds.btn_weekly);
        tap(often, ResourceIds.btn_done);

        // The answers reach the server only when the last step is done. The assertions below read
        // them from there.
        UserDetailEntity detail = backendDetail();
        assertEquals("f", detail.getGender());
        assertEquals("1990-06-01T00:00:00Z", detail.getBirth());
        assertEquals("2018-01-01T00:00:00Z", detail.getWhenMeditationStart());
        assertEquals("weekly", detail.getMeditationOften());
        // The last step finishes and queues the main screen.
        assertTrue(often.isFinishing());
        // the user now has answers: the main screen opens with no questionnaire
        open(MainActivity.class);
        // The new main screen queued nothing else: with answers now on the server, no
        // questionnaire starts.
        assertNull(next());
    }

    @Test
    public void aQuestionnaireAnswerTheBackendRefusesKeepsTheUserOnTheStep() {
        signInAs("google-refused", "", "");
        // The server refuses this token, so saving the answers fails with status 401.
        SettingManager.getInstance().setToken("expired-token");
        Intent answers = new Intent(context, UserDetailHasMedBeforeActivity.class)
                .putExtra("gender", "m").putExtra("birth", "1990-01-01T00:00:00Z");
        UserDetailHasMedBeforeActivity before =
                Robolectric.buildActivity(UserDetailHasMedBeforeActivity.class, answers).setup().get();
        tap(before, ResourceIds.btn_never_med);
        // Choosing never changes the next button to Done, which makes this the step that sends the
        // answers.
        assertEquals("Done!", text(before, ResourceIds.btn_has_med_next));
        tap(before, ResourceIds.btn_has_med_next);

        // The toast begins with the status code. The screen stays open and no next step is queued,
        // so the user can retry.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("401"));
        assertFalse(before.isFinishing());
        assertNull(next());
    }

    @Test
    public void dailyGoalSettingsSaveToTheBackendAndTheLocalGoal() throws Exception {
        signInAs("google-goal", "f", "1990-05-01T00:00:00Z");
        // The goal is stored locally for this user, so the settings screen opens showing 10
        // minutes.
        UserGoalEntity goal = api().getUserTrainingGoal(token(), user.getConfig()).blockingFirst().body();
        goal.setUser(user.getID());
        new UserGoalDao(context).save(goal);
        DailyGoalSettingsActivity settings = Robolectric.buildActivity(DailyGoalSettingsActivity.class).setup().get();
        assertEquals("10", text(settings, ResourceIds.tv_med_time));

        View increase = settings.findViewById(ResourceIds.iv_med_time_increase);
        // The increase button is held for about 100 ms of real time, so the count rises while it
        // is pressed. The exact number is read back from the screen rather than assumed.
        increase.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(100);
        increase.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        int minutes = Integer.parseInt(text(settings, ResourceIds.tv_med_time));
        assertTrue(minutes > 10);
        tap(settings, ResourceIds.iv_back);

        UserGoalEntity saved = api().getUserTrainingGoal(token(), user.getConfig()).blockingFirst().body();
        assertEquals(minutes * 60, saved.getMeditationGoal());
        // Worked example: 11 minutes gives a meditation goal of 660 seconds, and ceil(3.3) = 4
        // minutes of coherence, which is 240 seconds.
        assertEquals((int) Math.ceil(minutes * 0.3) * 60, saved.getCoherenceGoal());
        // Going back saves both to the server and to the local goal row.
        assertEquals(minutes * 60, new UserGoalDao(context).findByUser(user.getID()).getMeditationGoal());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aReminderSavedIsReadBackFromTheBackendByANewReminderScreen() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")); // the clock is kept in UTC
        signInAs("google-reminder", "f", "1990-05-01T00:00:00Z");
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        tap(reminder, ResourceIds.switch_reminder);
        tap(reminder, ResourceIds.rl_time);
        // 7:30 in the morning, local time.
        reminder.getTimePicker().setHour(7);
        reminder.getTimePicker().setMinute(30);
        tap(reminder, ResourceIds.tv_ok);
        tap(reminder, ResourceIds.rl_repeat);
        ReminderRepeatActivity repeat = open(ReminderRepeatActivity.class);
        // Days 6 and 7 are toggled, and the screen names the resulting choice Weekday.
        tap(repeat, ResourceIds.rl_day_6);
        tap(repeat, ResourceIds.rl_day_7);
        tap(repeat, ResourceIds.iv_back);
        // The repeat screen's result code and data are handed to the reminder screen as the reply
        // to the Intent that open recorded.
        shadowOf(reminder).receiveResult(lastOpened, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        ShadowLooper.idleMainLooper();

        // A second reminder screen, with nothing carried over from the first, must read the
        // switch, time and days back from the server.
        ReminderActivity again = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(((android.widget.Switch) again.findViewById(ResourceIds.switch_reminder)).isChecked());
        // The time appears again as 07:30 AM in the Berlin zone, as it was set.
        assertEquals("07:30 AM", text(again, ResourceIds.tv_select_time));
        assertEquals("Weekday", text(again, ResourceIds.tv_day_select));
    }

    @Test
    public void aRedeemCodeIsRefusedWithTheErrorShownAndAnEmptyCodeSendsNothing() {
        signInAs("google-redeem", "f", "1990-05-01T00:00:00Z");
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        // With the code field empty, no toast appears and premium access is not touched.
        tap(redeem, ResourceIds.btn_redeem);
        assertEquals(0, ShadowToast.shownToastCount());

        ((EditText) redeem.findViewById(ResourceIds.et_redeem_code)).setText("FLOW-2026");
        tap(redeem, ResourceIds.btn_redeem);
        // The server refuses the code, its error text is shown, and premium access stays off.
        assertEquals("Invalid redeem code", ShadowToast.getTextOfLatestToast());
        assertFalse(SettingManager.getInstance().canAccessPremium());
    }

    @Test
    public void aSupportRequestIsFiledAndKeptAndAnAgentReplyRaisesTheMeTabBadge() throws Exception {
        signInAs("google-support", "f", "1990-05-01T00:00:00Z");
        View tab = meTab().getView();
        tab.findViewById(R.id.rl_btn_with_msg_tip).performClick();
        ContactUsActivity contact = open(ContactUsActivity.class);
        ((EditText) contact.findViewById(ResourceIds.et_email)).setText("ann@mail.example");
        tap(contact, ResourceIds.btn_contact_us);
        // submit returns the filed request, whose tags carry the user's id.
        Request filed = open(RequestActivity.class).submit("My headband does not connect");
        assertTrue(filed.getTags().contains("Id:" + user.getID()));
        assertEquals("ann@mail.example", Zendesk.INSTANCE.getIdentity().getEmail());

        // The first check stores the request locally. The badge stays hidden because no reply has
        // arrived yet.
        AppUtils.checkSupportRequestUpdates(context);
        assertEquals(1, new ZendeskRequestDao(context).dao.queryForAll().size());
        TextView badge = tab.findViewById(ResourceIds.common_card_support).findViewById(R.id.tv_msg_count);
        assertEquals(View.GONE, badge.getVisibility());
        support.addAgentComment(filed.getId(), "Please charge it first.");
        // The agent's comment is new since the last check, so the badge shows one unread reply.
        AppUtils.checkSupportRequestUpdates(context);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        tab.findViewById(R.id.rl_btn_with_msg_tip).performClick();
        ContactUsActivity again = open(ContactUsActivity.class);
        assertEquals("1", text(again, ResourceIds.tv_msg_count));
        // Opening the ticket list clears the unread count on the tab and on the contact screen,
        // and stores the request's count of two comments: the user's message and the reply.
        tap(again, ResourceIds.rl_tickets);
        assertEquals(RequestListActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(View.GONE, again.findViewById(ResourceIds.tv_msg_count).getVisibility());
        assertEquals(2, new ZendeskRequestDao(context).dao.queryForAll().get(0).getCommentCount());
    }

    @Test
    public void contactUsRefusesAMissingOrInvalidEmailUnlessNoEmailIsChosen() {
        signInAs("google-noemail", "f", "1990-05-01T00:00:00Z");
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // An empty email field is refused with a toast.
        tap(contact, ResourceIds.btn_contact_us);
        assertEquals(contact.getString(R.string.contact_us_email_invalid), ShadowToast.getTextOfLatestToast());
        ((EditText) contact.findViewById(ResourceIds.et_email)).setText("ann@");
        // A malformed address shows the inline tip instead, and no screen is opened.
        tap(contact, ResourceIds.btn_contact_us);
        assertEquals(View.VISIBLE, contact.findViewById(ResourceIds.tv_invalid_email_tip).getVisibility());
        assertNull(next());

        // With the no-email box checked, the request screen opens with an identity that has the
        // user's name but no email, and the stored contact email is empty.
        tap(contact, ResourceIds.check_box_no_email);
        tap(contact, ResourceIds.btn_contact_us);
        open(RequestActivity.class);
        assertNull(Zendesk.INSTANCE.getIdentity().getEmail());
        assertEquals("Ann", Zendesk.INSTANCE.getIdentity().getName());
        assertEquals("", SettingManager.getInstance().getContactUsEmail());
    }

    @Test
    public void aNewerVersionOnTheBackendOpensTheUpdateScreenWhichLevelZeroKeepsOpen() {
        signIn("google-update");
        // 3.10.0 after the installed 3.4.0: the parts compare as numbers (as text "10" < "4").
        server.releaseAppVersion(2, 0, "3.10.0", "Fixes\\nFaster sync");
        // Binds the download service so that main's start goes on to compare versions and queue
        // the update screen.
        StartTest.bindDownloadService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Intent forcedIntent = next();
        // Startup can queue other screens first, so the queue is drained until the update screen's
        // Intent is found.
        while (forcedIntent != null && !forcedIntent.getComponent().getClassName().equals(AppUpdateActivity.class.getName())) {
            forcedIntent = next();
        }
        main.pause().stop().destroy();
        // Level 0 is the forced update: no back button, and pressing back does not finish the
        // screen.
        assertEquals(0, forcedIntent.getIntExtra("versionLevel", -1));
        AppUpdateActivity forced = Robolectric.buildActivity(AppUpdateActivity.class, forcedIntent).setup().get();
        assertEquals(View.GONE, forced.findViewById(ResourceIds.iv_back).getVisibility());
        assertEquals("Fixes\nFaster sync", text(forced, ResourceIds.tv_update_tip));
        forced.onBackPressed();
        assertFalse(forced.isFinishing());
        tap(forced, ResourceIds.btn_update);
        // Update opens the store page for this app's own package.
        assertEquals("market://details?id=" + context.getPackageName(), next().getDataString());

        AppUpdateActivity optional = Robolectric.buildActivity(AppUpdateActivity.class,
                new Intent(forcedIntent).putExtra("versionLevel", 1)).setup().get();
        assertEquals(View.VISIBLE, optional.findViewById(ResourceIds.iv_back).getVisibility());
        optional.onBackPressed();
        assertTrue(optional.isFinishing());
    }

    @Test
    public void hiddenSettingsSaveTheAffectiveCloudValuesOnlyWhenAllThreeAreFilled() {
        HideSettingActivity hidden = Robolectric.buildActivity(HideSettingActivity.class).setup().get();
        ((EditText) hidden.findViewById(ResourceIds.et_app_key)).setText("key-1");
        ((EditText) hidden.findViewById(ResourceIds.et_app_secret)).setText("secret-1");
        // With only two of the three fields filled, the save is ignored: nothing is stored and the
        // screen stays open.
        tap(hidden, ResourceIds.tv_menu_text);
        assertFalse(hidden.isFinishing());
        assertEquals("", SettingManager.getInstance().getAffectiveCloudKey());

        ((EditText) hidden.findViewById(ResourceIds.et_affective_cloud_address)).setText("wss://cloud.example/ws");
        // Once the address is filled in too, all three values are saved and the screen finishes.
        tap(hidden, ResourceIds.tv_menu_text);
        assertTrue(hidden.isFinishing());
        assertEquals("key-1", SettingManager.getInstance().getAffectiveCloudKey());
        assertEquals("secret-1", SettingManager.getInstance().getAffectiveCloudSecret());
        assertEquals("wss://cloud.example/ws", SettingManager.getInstance().getAffectiveCloudAddress());
    }
}
