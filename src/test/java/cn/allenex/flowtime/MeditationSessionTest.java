/*
 * Drives the meditation screens end to end under Robolectric, from starting a guided lesson or an
 * unguided timer, with or without the simulated headband, to what they leave behind: the lesson
 * record, the biodata record, the report file, the report intent, and changes to the backend and
 * local tables. The tests share process-wide state: the headband simulator held by
 * BleDeviceManager, the SettingManager singleton and the static DualMediaPlayer instance, so the
 * before and after methods reset them around every test. Time moves only when a test advances the
 * main looper's clock through idle or ShadowLooper, which lets five-minute timers run at once.
 * Screens never start each other here: a click only records an intent, nextStarted takes it from
 * the queue, and the test builds the next activity from it so its extras flow on unchanged.
 */
package cn.allenex.flowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.config.SettingManager;
import app.core.ble.device.BleDeviceManager;
import app.core.ble.device.SimulatedHeadband;
import app.meditation.upload.MeditationReport;
import app.player.DualMediaPlayer;
import app.ui.adapter.TextEditAdapter;
import app.util.AppUtils;
import cn.allenex.flowtime.database.MeditationDao;
import cn.allenex.flowtime.database.NewLessonDao;
import cn.allenex.flowtime.database.UserDao;
import cn.allenex.flowtime.database.UserGoalDao;
import cn.allenex.flowtime.database.UserLessonRecordDao;
import cn.allenex.flowtime.database.model.NewLessonModel;
import cn.allenex.flowtime.database.model.UserModel;
import cn.allenex.flowtime.mvp.model.MeditationEntity;
import cn.allenex.flowtime.mvp.RetrofitHelper;
import cn.allenex.flowtime.mvp.RetrofitService;
import cn.allenex.flowtime.mvp.model.UserEntity;
import cn.allenex.flowtime.mvp.model.UserGoalEntity;
import cn.allenex.flowtime.mvp.model.UserLessonEntity;
import cn.allenex.flowtime.ui.activity.DataActivity;
import cn.allenex.flowtime.ui.activity.DeviceActivity;
import cn.allenex.flowtime.ui.activity.DeviceIntroduceActivity;
import cn.allenex.flowtime.ui.activity.DeviceStatusActivity;
import cn.allenex.flowtime.ui.activity.DeviceUpdateActivity;
import cn.allenex.flowtime.ui.activity.MeditationActivity;
import cn.allenex.flowtime.ui.activity.MeditationTagDiaryCheckActivity;
import cn.allenex.flowtime.ui.activity.MeditationTagFeelingActivity;
import cn.allenex.flowtime.ui.activity.MeditationTagsActivity;
import cn.allenex.flowtime.ui.activity.MeditationTimeSettingActivity;
import cn.allenex.flowtime.ui.activity.MeditationWithoutGuideActivity;
import cn.allenex.flowtime.ui.activity.PremiumGoActivity;
import cn.allenex.flowtime.ui.activity.SensorContactCheckActivity;
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity;
import cn.allenex.flowtime.ui.activity.WebActivity;
import cn.allenex.flowtime.ui.service.AffectiveCloudService;
import cn.allenex.flowtime.ui.view.MeditationBrainwaveView;
import cn.allenex.testpull.BatteryCircle;
import cn.allenex.flowtime.ui.view.MeditationEmotionView;
import cn.allenex.flowtime.ui.view.MeditationHeartView;
import cn.allenex.flowtime.ui.view.MeditationExitView;
import cn.allenex.flowtime.ui.view.MeditationInterruptView;

/** Guided and unguided sessions, with and without the headband, to their saved record. */
@RunWith(RobolectricTestRunner.class)
public class MeditationSessionTest extends BackendTestBase {

    /**
     * Runs before every test, in this order: a reset headband, a bindable AffectiveCloudService,
     * one-minute audio, then a signed-in user whose local id is 1, the id every record, goal and
     * user lookup below uses.
     */
    @Before
    public void headbandAndSystem() {
        // Clears whatever an earlier test did to the simulator, so each test that needs the
        // headband connects it itself.
        BleDeviceManager.Companion.getSimulator().reset();
        // The system's part of bindService: the app's own service hands out its binder.
        Intent bind = new Intent(context, AffectiveCloudService.class);
        // The service goes through its real create step, so the binder handed out is the one a
        // created instance returns from onBind.
        AffectiveCloudService service = Robolectric.buildService(AffectiveCloudService.class, bind).create().get();
        // Robolectric now answers any bindService call for this component name with that binder,
        // so activities that bind to AffectiveCloudService during setup all reach this one
        // instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, AffectiveCloudService.class), service.onBind(bind));
        // Every audio file plays for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // signIn, context and server are inherited from BackendTestBase.
        signIn("google-7");
        SettingManager.getInstance().setUserId(1);
    }

    /**
     * Runs after every test, a failed one included, so a connected headband or a held sound player
     * cannot spill into the next test.
     */
    @After
    public void headbandOffAndSoundReleased() throws Exception {
        BleDeviceManager.Companion.getSimulator().reset();
        // The shared sound player keeps this test's application: the next test starts without one.
        java.lang.reflect.Field sound = DualMediaPlayer.class.getDeclaredField("instance");
        // setAccessible lets the reflective write go through whatever access the field is declared
        // with.
        sound.setAccessible(true);
        // A null receiver is how Field.set writes a static field; on an instance field this call
        // would throw a NullPointerException.
        sound.set(null, null);
    }

    /**
     * Advances the main looper's fake clock by the given milliseconds and runs every task that
     * falls due on the way, in order; no real time passes, so idle(310_000) covers a five-minute
     * timer instantly.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A lesson as CourseLessonClickListener starts it; it plays once its audio is downloaded. */
    private MeditationActivity guidedLesson() throws Exception {
        StartTest.bindDownloadService();
        Intent intent = new Intent(context, MeditationActivity.class);
        intent.putExtra("courseId", 11);
        intent.putExtra("lessonId", 101);
        // A path relative to the backend: the first test fetches server.baseUrl() plus this path
        // and expects the same bytes in the audio directory as 101_MorningFocus.mp3, the lesson id
        // followed by the lesson name without its space.
        intent.putExtra("lessonFileUrl", "audio/lessons/101_morning_focus.mp3");
        intent.putExtra("lessonName", "Morning Focus");
        intent.putExtra("courseName", "Focus Foundations");
        intent.putExtra("meditationType", "guide");
        // setup() takes the activity through create, start, resume and becoming visible before
        // returning it.
        MeditationActivity activity = Robolectric.buildActivity(MeditationActivity.class, intent).setup().get();
        // Waits up to ten seconds of wall-clock time for the player to exist; each pass sleeps 20
        // ms so any other thread can finish, then advances the looper 20 ms so what it posted back
        // runs.
        long deadline = System.currentTimeMillis() + 10_000;
        while (activity.getMediaPlayer() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            idle(20);
        }
        // If the deadline passes, the activity comes back without a player and the caller's first
        // getMediaPlayer() use throws a NullPointerException.
        return activity;
    }

    /** A five-minute unguided timer chosen on UnguidePreSettingsActivity and started with its button. */
    private MeditationWithoutGuideActivity unguidedSession() throws Exception {
        // Lesson 120 has to be in the local lesson table because the settings screen is only given
        // its id and name; free is true here, while the locked-timer test stores 121 with free
        // false and gets an Unlock button.
        NewLessonModel timer = new NewLessonModel();
        timer.id = 120;
        timer.name = "Timer";
        timer.free = true;
        timer.lessonType = 1;
        new NewLessonDao(context).dao.create(timer);
        // A preset rather than custom time of 5, which the records later expect as 300: 5 minutes
        // times 60 seconds.
        SettingManager.getInstance().setMeditationTimeIsCustom(false);
        SettingManager.getInstance().setMeditationTime(5);
        Intent settings = new Intent(context, UnguidePreSettingsActivity.class);
        // No background sound, unlike the soundscape test, where hasSound true has
        // DualMediaPlayer's player A playing already on this screen.
        settings.putExtra("hasSound", false);
        settings.putExtra("unguideLessonId", 120);
        settings.putExtra("unguideLessonName", "Timer");
        UnguidePreSettingsActivity pre = Robolectric.buildActivity(UnguidePreSettingsActivity.class, settings).setup().get();
        // Under Robolectric the click only records the intent; the assert makes sure it went to
        // the session and not, for instance, to the premium page a locked lesson leads to.
        pre.findViewById(R.id.btn_start).performClick();
        Intent start = nextStarted();
        assertEquals(MeditationWithoutGuideActivity.class.getName(), start.getComponent().getClassName());

        // Built from the recorded intent so the session receives exactly the extras the settings
        // screen put in.
        MeditationWithoutGuideActivity activity = Robolectric.buildActivity(MeditationWithoutGuideActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Takes the oldest intent the application recorded and removes it from the queue, or returns
     * null when nothing was started, which the abandoned-lesson test checks.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the unguided timer to its end without headband and returns the report screen's intent. */
    private Intent finishedUnguidedSession() throws Exception {
        // unguidedSession has already taken its own start intent off the queue, so the intent
        // returned at the end is the one the exit button records.
        MeditationWithoutGuideActivity activity = unguidedSession();
        activity.findViewById(R.id.ppb_play_unguide).performClick();
        // The timer runs 300,000 ms; 310,000 passes its end with ten seconds to spare.
        idle(310_000);
        // Four seconds more, the same pause the guided test waits between its end bell and the
        // visible exit view.
        idle(4_000);
        activity.findViewById(R.id.btn_exit).performClick();
        ShadowLooper.idleMainLooper();
        // The report screen's intent, whose recordId and fileName extras the callers read.
        return nextStarted();
    }

    /** One second of headband signal: a 10 Hz wave on both channels, 250 samples each, interleaved. */
    private static byte[] eegSecond() {
        // 500 bytes hold 250 samples for each of two channels, stored in pairs: even indices carry
        // one channel, odd indices the other, and both get the same value.
        byte[] bytes = new byte[500];
        for (int i = 0; i < 250; i++) {
            // Ten full sine periods across 250 samples, centred on 128 with amplitude 20: i = 0
            // gives 128, i = 6 gives 128 + round(20 × 0.998) = 148, stored as the signed byte
            // -108, and i = 19 gives 108, so every value lies between 108 and 148.
            byte v = (byte) (128 + Math.round(20 * Math.sin(2 * Math.PI * 10 * i / 250.0)));
            bytes[2 * i] = v;
            bytes[2 * i + 1] = v;
        }
        return bytes;
    }

    /** A tap on the row at [index] of a list laid out on screen. */
    private static void tapRow(RecyclerView list, int index) {
        // getChildAt counts the views laid out on screen, not adapter positions, so index must
        // name a visible row and matches the position only while the list sits at its top; a row
        // that is not laid out gives null and a NullPointerException.
        View row = list.getChildAt(index);
        // The row's centre in the list's own coordinates, which is what the list's touch handling
        // receives.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point go through dispatchTouchEvent, so
        // handlers that read touch events rather than performClick see a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aGuidedLessonWithoutHeadbandPlaysToItsEndAndSavesItsRecord() throws Exception {
        // Chooses the end sound before the lesson starts: row 2 of the end-sound list stores index
        // 2, which later selects meditation_end_bell.
        MeditationTimeSettingActivity settings = Robolectric.buildActivity(MeditationTimeSettingActivity.class).setup().get();
        tapRow(settings.findViewById(R.id.rv_end_sound), 2);
        assertEquals(2, SettingManager.getInstance().getMeditationEndSoundIndex());
        List<ShadowMediaPlayer> created = new java.util.ArrayList<>();
        // Every MediaPlayer made from here on is recorded in creation order, so after the lesson
        // ends the newest one is the end sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
        MeditationActivity activity = guidedLesson();
        assertTrue(activity.getMediaPlayer().isPlaying());
        // The lesson's audio is the backend's file.
        try (java.io.InputStream served = new java.net.URL(server.baseUrl() + "audio/lessons/101_morning_focus.mp3").openStream()) {
            // Compares the bytes the backend serves with the file the download wrote, so the
            // played file must be the backend's copy.
            assertTrue(Arrays.equals(served.readAllBytes(),
                    java.nio.file.Files.readAllBytes(new File(AppUtils.getAudioDirectory(), "101_MorningFocus.mp3").toPath())));
        }

        // The lesson audio reports 60,000 ms through the media info provider set before each test,
        // so 61 seconds passes its end by one second.
        idle(61_000);
        ShadowMediaPlayer endSound = created.get(created.size() - 1);
        // The expected source is the raw resource meditation_end_bell, addressed by an
        // android.resource URI built from the package name and resource id.
        assertEquals(DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.meditation_end_bell)),
                endSound.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, endSound.getState());
        // The exit view shows only after four more seconds.
        idle(4_000);
        MeditationExitView exit = activity.findViewById(R.id.exit_view);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(MeditationExitView.State.COMPLETE, exit.getState());
        activity.findViewById(R.id.btn_exit).performClick();
        ShadowLooper.idleMainLooper();

        List<UserLessonEntity> records = new UserLessonRecordDao(context).getUserRecords(1);
        assertEquals(1, records.size());
        assertEquals(101, records.get(0).getLesson());
        // A positive id, whereas the offline test expects a negative one when the backend is
        // stopped before exit.
        assertTrue(records.get(0).getId() > 0);
        // Zero means no biodata record is linked because no headband was connected; the headband
        // test expects a positive id here.
        assertEquals(0, records.get(0).getUserBioDataRecord());
        Intent report = nextStarted();
        assertEquals(DataActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("isFromMeditation", false));
        // No report file was written, so DataActivity gets no fileName extra.
        assertFalse(report.hasExtra("fileName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLessonLikedDuringItsSessionIsSavedOnTheGoalHereAndOnTheBackend() throws Exception {
        // The test calls the backend itself with the stored token to read the user, its config and
        // the training goal the like will change.
        RetrofitService api = RetrofitHelper.getInstance(context).createRetrofitService();
        String token = SettingManager.getInstance().getToken();
        // blockingFirst waits for the Observable's first emission; its body is a list of users, of
        // which the first is used.
        UserEntity user = api.getUser(token).blockingFirst().body().get(0);
        UserGoalEntity served = api.getUserTrainingGoal(token, user.getConfig()).blockingFirst().body();
        // The goal is tied to local user 1 before it is saved, so findByUser(1) below finds it.
        served.setUser(1);
        new UserGoalDao(context).save(served);
        MeditationActivity activity = guidedLesson();

        // The first like adds lesson 101 to both the local favourite string and the backend goal.
        activity.findViewById(R.id.iv_like).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("101", new UserGoalDao(context).findByUser(1).getFavoriteLessonsString());
        assertEquals(Arrays.asList(101), api.getUserTrainingGoal(token, user.getConfig()).blockingFirst().body().getFavoriteLessons());

        // The second tap goes to anim_like and removes the lesson again: the local string becomes
        // empty and so does the backend list.
        activity.findViewById(R.id.anim_like).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", new UserGoalDao(context).findByUser(1).getFavoriteLessonsString());
        assertTrue(api.getUserTrainingGoal(token, user.getConfig()).blockingFirst().body().getFavoriteLessons().isEmpty());
    }

    @Test
    public void anUnguidedSessionRunsItsSetTimeAndSavesARecordWithoutReport() throws Exception {
        Intent report = finishedUnguidedSession();

        // The timer's record: lesson 120, 300 seconds from the preset five minutes, a backend id
        // and no biodata link.
        UserLessonEntity record = new UserLessonRecordDao(context).getUserRecords(1).get(0);
        assertEquals(120, record.getLesson());
        assertEquals(300, record.getMeditationTime());
        assertTrue(record.getId() > 0);
        assertEquals(0, record.getUserBioDataRecord());
        // File.list returns null when the directory does not exist, so both a missing and an empty
        // report directory pass.
        String[] reports = new File(AppUtils.getReportDirectory()).list();
        assertTrue(reports == null || reports.length == 0);
        assertEquals(DataActivity.class.getName(), report.getComponent().getClassName());
        assertFalse(report.hasExtra("fileName"));
    }

    @Test
    public void aGuidedLessonWithTheHeadbandSavesAReportFromItsDataAndUploadsIt() throws Exception {
        SimulatedHeadband headband = BleDeviceManager.Companion.getSimulator();
        // Connected before the activity is built, so the cloud connection is set up while the
        // activity starts, as the next assert checks.
        headband.connect();
        MeditationActivity activity = guidedLesson();
        assertTrue(activity.getAffectiveCloudConnection().isCloudInit());
        // Five readings in a row with no bit set, the same count after which the interruption test
        // finds its session running again.
        for (int i = 0; i < 5; i++) headband.setContact(0);
        activity.findViewById(R.id.btn_sensor_check_start).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_sensor_check).getVisibility());

        // Heart rates cycle through 60, 64, 68, 64; 56 seconds are 14 full cycles, so the average
        // is (60 + 64 + 68 + 64) / 4 = 64, the maximum 68 and the minimum 60, the values the
        // record and report are checked against.
        int[] rates = {60, 64, 68, 64};
        // Each loop second feeds one eegSecond and one heart rate, then advances the clock one
        // second; every feed must be accepted.
        for (int second = 0; second < 56; second++) {
            assertTrue(headband.feedEeg(eegSecond()));
            assertTrue(headband.feedHeartRate(rates[second % 4]));
            idle(1000);
        }
        // 56 fed seconds and 10 idle ones pass both the 60-second lesson and the four-second wait
        // before the exit view is complete.
        idle(10_000);
        assertEquals(MeditationExitView.State.COMPLETE, ((MeditationExitView) activity.findViewById(R.id.exit_view)).getState());
        activity.findViewById(R.id.btn_exit).performClick();
        ShadowLooper.idleMainLooper();

        UserLessonEntity record = new UserLessonRecordDao(context).getUserRecords(1).get(0);
        assertTrue(record.getId() > 0);
        // With the headband the record links a biodata row, read back by that id.
        assertTrue(record.getUserBioDataRecord() > 0);
        MeditationEntity bio = new MeditationDao(context).findById(record.getUserBioDataRecord());
        assertTrue(bio.isFileUpload());
        assertEquals(64f, bio.getHeartRateAvg(), 0.01f);
        assertEquals(68f, bio.getHeartRateMax(), 0f);
        Intent report = nextStarted();
        assertEquals(DataActivity.class.getName(), report.getComponent().getClassName());
        // The report file is named by the fileName extra, and its first entry holds the session
        // summary.
        MeditationReport read = (MeditationReport) AppUtils.readMeditationReport(context, report.getStringExtra("fileName")).mList.get(0);
        assertEquals(64f, read.hrAvg, 0.01f);
        assertEquals(60f, read.hrMin, 0f);
        // 112 is two curve points for each of the 56 fed seconds.
        assertTrue(read.alphaCurve.size() >= 112);
        // The steady 10 Hz wave from eegSecond must push the alpha curve above 0.9 and the average
        // relaxation above 90.
        assertTrue(java.util.Collections.max(read.alphaCurve) > 0.9);
        assertTrue(read.relaxationAvg > 90f);
    }

    @Test
    public void aContactLossAndADroppedHeadbandShowTheInterruptionViewUntilItsButtonReconnects() throws Exception {
        SimulatedHeadband headband = BleDeviceManager.Companion.getSimulator();
        headband.connect();
        List<ShadowMediaPlayer> sounds = new java.util.ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        MeditationWithoutGuideActivity activity = unguidedSession();
        MeditationInterruptView interrupt = activity.findViewById(R.id.miv_interrupt_device);
        assertEquals(View.GONE, interrupt.getVisibility());
        assertTrue(activity.isMeditationStarted());

        // A contact value with its two low bits set shows the interruption after 1.5 seconds of
        // looper time and stops the session.
        headband.setContact(0b11);
        idle(1_500);
        assertEquals(View.VISIBLE, interrupt.getVisibility());
        assertEquals(MeditationInterruptView.TYPE_SIGNAL_BAD, interrupt.getType());
        assertFalse(activity.isMeditationStarted());
        // The disconnection reminders, armed once the cloud opened: the sound and a notification.
        assertEquals(R.raw.meditation_disconnect_1, sounds.get(sounds.size() - 1).getSourceResId());
        // Looks up the notification with id 2 on the shadow NotificationManager.
        assertNotNull(shadowOf((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2));

        // Recovery needs no looper time: five readings with no bit set hide the view and restart
        // the session at once.
        for (int i = 0; i < 5; i++) headband.setContact(0);
        assertEquals(View.GONE, interrupt.getVisibility());
        assertTrue(activity.isMeditationStarted());

        // A dropped connection shows the other interruption type and plays the same disconnect
        // sound again.
        headband.dropConnection();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, interrupt.getVisibility());
        assertEquals(MeditationInterruptView.TYPE_DEVICE_DISCONNECT, interrupt.getType());
        assertFalse(activity.isMeditationStarted());
        assertEquals(R.raw.meditation_disconnect_1, sounds.get(sounds.size() - 1).getSourceResId());

        // Its button scans for the headband again a moment later, and the session goes on.
        interrupt.findViewById(R.id.btn_interrupt_action).performClick();
        // 5.5 seconds cover the delayed scan; the session resumes and the newest player holds the
        // reconnect sound.
        idle(5_500);
        assertEquals(View.GONE, interrupt.getVisibility());
        assertTrue(activity.isMeditationStarted());
        assertEquals(R.raw.meditation_reconnect, sounds.get(sounds.size() - 1).getSourceResId());
    }

    @Test
    public void aClosedCloudSocketIsReopenedByTheAppAfterFiveSecondsAndLiveValuesComeBack() throws Exception {
        SimulatedHeadband headband = BleDeviceManager.Companion.getSimulator();
        headband.connect();
        MeditationWithoutGuideActivity activity = unguidedSession();
        // The heart card is found by its tag, the same string the card editor lists.
        MeditationHeartView heart = activity.getMeditationFragment().getRootView().findViewWithTag("Heart");
        // Kept to check that reopening continues this session instead of starting a new one.
        String session = activity.getAffectiveCloudConnection().getSessionId();

        // Closes the socket from the app side through the service binder's cloud manager.
        activity.getAffectiveCloudConnection().getBinder().getCloudManager().closeWebSocket();
        // 4.9 seconds stays just short of five: the socket is still closed, and a heart rate fed
        // now does not reach the card.
        idle(4_900);
        assertFalse(activity.getAffectiveCloudConnection().isSocketOpen());
        assertTrue(headband.feedHeartRate(70));
        assertNull(heart.getShownHeartRate());

        // 200 ms more crosses five seconds: the socket is open again with the same session id, and
        // the next heart rate reaches the card.
        idle(200);
        assertTrue(activity.getAffectiveCloudConnection().isSocketOpen());
        assertEquals(session, activity.getAffectiveCloudConnection().getSessionId());
        assertTrue(headband.feedHeartRate(72));
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(72), heart.getShownHeartRate());
        assertEquals(View.GONE, activity.findViewById(R.id.miv_interrupt_device).getVisibility());
    }

    @Test
    public void aHeadbandConnectedDuringASessionBringsLiveValuesToTheCards() throws Exception {
        MeditationWithoutGuideActivity activity = unguidedSession();
        View sheet = activity.getMeditationFragment().getRootView();
        MeditationHeartView heart = sheet.findViewWithTag("Heart");
        MeditationEmotionView emotion = sheet.findViewWithTag("Emotion");
        MeditationBrainwaveView brainwave = sheet.findViewWithTag("Brainwave");
        // Without a headband the heart card shows its sample and the session does not count as
        // started.
        assertTrue(heart.isSampleShown());
        assertFalse(activity.isMeditationStarted());

        SimulatedHeadband headband = BleDeviceManager.Companion.getSimulator();
        // Connecting mid-session replaces the sample, shows the connected minibar and starts the
        // session with no further tap.
        headband.connect();
        ShadowLooper.idleMainLooper();
        assertFalse(heart.isSampleShown());
        assertEquals(View.GONE, sheet.findViewById(R.id.miv_interrupt_device).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rl_minibar_connect).getVisibility());
        assertTrue(activity.isMeditationStarted());

        // One second of signal and one heart rate fill every card once the looper runs.
        headband.feedEeg(eegSecond());
        headband.feedHeartRate(72);
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(72), heart.getShownHeartRate());
        assertTrue(emotion.getShownRelaxation() > 90);
        assertTrue(emotion.getShownAttention() < 10);
        assertTrue(brainwave.getBandPercents()[0] > 90);
        // 125 points on the right wave, half of the 250 samples per channel in one eegSecond.
        assertEquals(125, brainwave.getRightWave().size());
        assertEquals(Arrays.asList(4, 4), activity.getQualityHistory());
    }

    @Test
    public void theCardsReorderedInTheEditorKeepTheirOrderInTheNextSession() throws Exception {
        MeditationWithoutGuideActivity activity = unguidedSession();
        View sheet = activity.getMeditationFragment().getRootView();
        // Opens the card editor, whose list begins in the default order Brainwave, Heart, Emotion.
        sheet.findViewById(R.id.tv_edit).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = sheet.findViewById(R.id.rv_data_edit_list);
        assertTrue(list.isShown());
        assertEquals(Arrays.asList("Brainwave", "Heart", "Emotion"), ((TextEditAdapter) list.getAdapter()).getData());

        // ForYouTest.dragOneRowDown moves row 0 down by one, swapping the first two cards.
        ForYouTest.dragOneRowDown(list, 0);
        // Done hides the editor and rebuilds the cards in the new order.
        sheet.findViewById(R.id.tv_edit_done).performClick();
        assertFalse(list.isShown());
        assertEquals(Arrays.asList("Heart", "Brainwave", "Emotion"), cardOrder(activity));
        // the rebuilt cards wait for data as before the edit, the pressure note included
        MeditationEmotionView emotion = sheet.findViewWithTag("Emotion");
        assertEquals("loading", emotion.getPressureSection().getCoverState());
        assertEquals("Shown in your report", emotion.getPressureSection().getCover().getText().toString());

        // A second activity built from the same intent shows the edited order, so the order is
        // kept beyond the first activity's views.
        MeditationWithoutGuideActivity next = Robolectric.buildActivity(MeditationWithoutGuideActivity.class, activity.getIntent()).setup().get();
        assertEquals(Arrays.asList("Heart", "Brainwave", "Emotion"), cardOrder(next));
    }

    /**
     * Returns the tags of the card container's children in on-screen order; they are the strings
     * the cards are found by elsewhere.
     */
    private static List<Object> cardOrder(MeditationWithoutGuideActivity activity) {
        android.view.ViewGroup cards = activity.getMeditationFragment().getRootView().findViewById(R.id.ll_container);
        List<Object> tags = new java.util.ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) tags.add(cards.getChildAt(i).getTag());
        return tags;
    }

    @Test
    public void theContactCheckShowsTheElectrodeThatIsOffInRedAndTheOthersInGreen() throws Exception {
        SimulatedHeadband headband = BleDeviceManager.Companion.getSimulator();
        headband.connect();
        MeditationWithoutGuideActivity session = unguidedSession();
        // Bit 3 brings up the signal-bad interruption after 1.5 seconds, and its action button
        // records the start of the contact check screen.
        headband.setContact(0b1000);
        idle(1_500);
        session.findViewById(R.id.miv_interrupt_device).findViewById(R.id.btn_interrupt_action).performClick();
        SensorContactCheckActivity check = Robolectric.buildActivity(SensorContactCheckActivity.class, nextStarted()).setup().get();

        // Bit 3: the first electrode from the left is off.
        headband.setContact(0b1000);
        // The value is sent again now that the check screen is running, and the looper delivers
        // it.
        ShadowLooper.idleMainLooper();
        // Expected colours as ARGB ints, compared with each electrode's background fill.
        int red = Color.parseColor("#FF6682"), green = Color.parseColor("#7AFFC0");
        assertEquals(Arrays.asList(red, green, green, green, green), electrodeColours(check));
        // With every bit cleared all five electrodes turn green.
        headband.setContact(0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(green, green, green, green, green), electrodeColours(check));
    }

    /**
     * Reads the solid fill of electrodes 1 to 5 in that order; a background that is not a
     * GradientDrawable throws ClassCastException, and one filled with a gradient makes getColor()
     * return null.
     */
    private static List<Integer> electrodeColours(SensorContactCheckActivity check) {
        View indicator = check.findViewById(R.id.device_contact_indicator);
        List<Integer> colours = new java.util.ArrayList<>();
        for (int id : new int[] {R.id.tv_electrode_1, R.id.tv_electrode_2, R.id.tv_electrode_3, R.id.tv_electrode_4, R.id.tv_electrode_5}) {
            colours.add(((GradientDrawable) indicator.findViewById(id).getBackground()).getColor().getDefaultColor());
        }
        return colours;
    }

    @Test
    public void theFeelingAndDiaryOfAFinishedSessionAreSavedOnItsRecord() throws Exception {
        Intent report = finishedUnguidedSession();
        // The report intent carries the new record's id; -1 means the extra is missing.
        long recordId = report.getLongExtra("recordId", -1);
        assertTrue(recordId > 0);
        // Kept to check that saving the feeling and the diary leaves the start time unchanged.
        String startedAt = new UserLessonRecordDao(context).getRecordByRecordId(1, recordId).getLocalStartTime();
        assertNotNull(startedAt);

        Intent feelingIntent = new Intent(context, MeditationTagFeelingActivity.class);
        feelingIntent.putExtra("isFromMeditation", true);
        feelingIntent.putExtra("recordId", recordId);
        MeditationTagFeelingActivity feeling = Robolectric.buildActivity(MeditationTagFeelingActivity.class, feelingIntent).setup().get();
        // Submitted before a feeling is chosen: nothing is sent and no loading dialog stays up.
        feeling.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        // Passes when no dialog was ever shown as well as when the latest one has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Choosing the general feeling and submitting stores tag "3" on the record and shows the
        // updated view.
        feeling.findViewById(R.id.ll_feeling_general).performClick();
        feeling.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("3", new UserLessonRecordDao(context).getRecordByRecordId(1, recordId).getTagsInDB());
        assertEquals(startedAt, new UserLessonRecordDao(context).getRecordByRecordId(1, recordId).getLocalStartTime());
        assertEquals(View.VISIBLE, feeling.findViewById(R.id.ll_feeling_updated).getVisibility());

        Intent diaryIntent = new Intent(context, MeditationTagDiaryCheckActivity.class);
        diaryIntent.putExtra("recordId", recordId);
        diaryIntent.putExtra("isFromMeditation", true);
        MeditationTagDiaryCheckActivity diary = Robolectric.buildActivity(MeditationTagDiaryCheckActivity.class, diaryIntent).setup().get();
        assertEquals(View.VISIBLE, diary.findViewById(R.id.et_diary).getVisibility());
        ((EditText) diary.findViewById(R.id.et_diary)).setText("Calm after the timer");
        // The menu text saves the diary; the record then holds the text, keeps tag "3" and its
        // start time, and the screen shows it.
        diary.findViewById(R.id.tv_menu_text).performClick();
        ShadowLooper.idleMainLooper();
        UserLessonEntity stored = new UserLessonRecordDao(context).getRecordByRecordId(1, recordId);
        assertEquals("Calm after the timer", stored.getDiary());
        assertEquals("3", stored.getTagsInDB());
        assertEquals(startedAt, stored.getLocalStartTime());
        assertEquals("Calm after the timer", ((TextView) diary.findViewById(R.id.tv_diary)).getText().toString());
    }

    @Test
    public void theHeadbandConnectedFromTheSessionsButtonStartsTheSession() throws Exception {
        MeditationWithoutGuideActivity session = unguidedSession();
        // The headband icon opens the introduction and marks the session as needing a reconnect.
        session.findViewById(R.id.iv_ble).performClick();
        assertEquals(DeviceIntroduceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(session.needReconnect);

        // Set before DeviceActivity is built, which then shows 40 on its battery circle.
        BleDeviceManager.Companion.getSimulator().setBatteryPercent(40);
        // Building DeviceActivity connects the simulator without connect() being called.
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.device_connected),
                ((TextView) device.findViewById(R.id.tv_device_state)).getText().toString());
        assertEquals(40, ((BatteryCircle) device.findViewById(R.id.device_battery)).getPercent());
        // The simulator's address is stored as the remembered headband.
        assertEquals("00:11:22:33:44:55", SettingManager.getInstance().getBleMac());
        // The session still alive behind the device screen starts and opens its socket once the
        // headband connects.
        assertTrue(session.isMeditationStarted());
        assertTrue(session.getAffectiveCloudConnection().isSocketOpen());
        // After 1.5 seconds the device screen finishes itself.
        idle(1_500);
        assertTrue(device.isFinishing());
    }

    @Test
    public void connectingTheHeadbandClosesItsIntroduction() {
        // As in the test above, building DeviceActivity connects the headband, and the
        // introduction finishes once it does.
        DeviceIntroduceActivity intro = Robolectric.buildActivity(DeviceIntroduceActivity.class).setup().get();
        Robolectric.buildActivity(DeviceActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void theFirstTapOnPlayPausePausesTheStartedLesson() throws Exception {
        MeditationActivity activity = guidedLesson();
        assertTrue(activity.getMediaPlayer().isPlaying());
        activity.findViewById(R.id.ppb_play).performClick();
        assertFalse(activity.getMediaPlayer().isPlaying());
    }

    @Test
    public void aNewerDownloadedFirmwareIsOfferedAndInstalledOnTheHeadband() throws Exception {
        SimulatedHeadband headband = BleDeviceManager.Companion.getSimulator();
        headband.connect();
        // Cloud firmware 1.2.0 and its notes are set as stored settings, while the simulator
        // reports 1.0.0, so the update button shows.
        SettingManager.getInstance().setBleFirewareCloud("1.2.0");
        SettingManager.getInstance().setBleFirewareCloudUpdateNotes("Steadier contact");
        File zip = new File(AppUtils.getFirmwareDirectory(), "firmware_1.2.0.zip");
        // mkdirs in case the firmware directory does not exist yet.
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("app.bin"));
            out.write(new byte[4096]);
        }

        DeviceStatusActivity status = Robolectric.buildActivity(DeviceStatusActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("1.0.0", ((TextView) status.findViewById(R.id.device_firmware)).getText().toString());
        assertEquals(View.VISIBLE, status.findViewById(R.id.btn_firmware_update).getVisibility());
        status.findViewById(R.id.btn_firmware_update).performClick();
        Intent updateIntent = nextStarted();
        assertEquals(DeviceUpdateActivity.class.getName(), updateIntent.getComponent().getClassName());

        DeviceUpdateActivity update = Robolectric.buildActivity(DeviceUpdateActivity.class, updateIntent).setup().get();
        assertEquals("Steadier contact", ((TextView) update.findViewById(R.id.tv_update_tip)).getText().toString());
        // The update completes within the click: headband and stored firmware both read 1.2.0
        // right after it.
        update.findViewById(R.id.btn_update).performClick();
        assertEquals("1.2.0", headband.getFirmwareVersion());
        assertEquals("1.2.0", SettingManager.getInstance().getBleFireware());
        assertEquals(context.getString(R.string.device_update_done),
                ((TextView) update.findViewById(R.id.tv_update_state)).getText().toString());

        // A file that is no firmware fails, and the failure offers the help page.
        assertTrue(zip.delete() && zip.createNewFile());
        update.findViewById(R.id.btn_update).performClick();
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button opens WebActivity with the help page and dismisses the
        // dialog.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent help = nextStarted();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://help.example/firmware-update-failed", help.getStringExtra("url"));
        assertFalse(failed.isShowing());
    }

    @Test
    public void aHeadbandSessionWithoutUsableDataStillSavesItsRecord() throws Exception {
        SimulatedHeadband headband = BleDeviceManager.Companion.getSimulator();
        headband.connect();
        MeditationWithoutGuideActivity activity = unguidedSession();
        activity.findViewById(R.id.btn_sensor_check_skip).performClick();
        activity.findViewById(R.id.ppb_play_unguide).performClick();
        for (int second = 0; second < 10; second++) {
            // 500 zero bytes each second, a flat signal with none of eegSecond's wave; whether the
            // feed is accepted is not checked.
            headband.feedEeg(new byte[500]);
            idle(1000);
        }
        // Past the 300-second timer the exit view shows DISCONNECT instead of COMPLETE, yet the
        // record is still saved for 300 seconds without biodata or report file.
        idle(310_000);
        MeditationExitView exit = activity.findViewById(R.id.exit_view);
        assertEquals(MeditationExitView.State.DISCONNECT, exit.getState());
        activity.findViewById(R.id.btn_exit).performClick();
        ShadowLooper.idleMainLooper();

        UserLessonEntity record = new UserLessonRecordDao(context).getUserRecords(1).get(0);
        assertTrue(record.getId() > 0);
        assertEquals(300, record.getMeditationTime());
        assertEquals(0, record.getUserBioDataRecord());
        Intent report = nextStarted();
        assertEquals(DataActivity.class.getName(), report.getComponent().getClassName());
        assertFalse(report.hasExtra("fileName"));
    }

    @Test
    public void aGuidedLessonLeftBeforeThreeQuartersPausesAndSavesNothing() throws Exception {
        MeditationActivity activity = guidedLesson();
        // Ten seconds of the 60-second lesson is a sixth, short of three quarters, which would be
        // 45 seconds.
        idle(10_000);
        // Closing early pauses the audio and shows the exit view in its UNCOMPLETED state.
        activity.findViewById(R.id.iv_close).performClick();
        MeditationExitView exit = activity.findViewById(R.id.exit_view);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(MeditationExitView.State.UNCOMPLETED, exit.getState());
        assertFalse(activity.getMediaPlayer().isPlaying());

        activity.findViewById(R.id.btn_continue).performClick();
        assertEquals(View.GONE, exit.getVisibility());
        assertTrue(activity.getMediaPlayer().isPlaying());

        // Closing again and exiting finishes the activity with no record and no report screen
        // started.
        activity.findViewById(R.id.iv_close).performClick();
        activity.findViewById(R.id.btn_exit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(new UserLessonRecordDao(context).getUserRecords(1).isEmpty());
        assertEquals(null, nextStarted());
    }

    @Test
    public void aLockedTimerLeadsToThePremiumPageInsteadOfASession() throws Exception {
        NewLessonModel timer = new NewLessonModel();
        timer.id = 121;
        timer.name = "Long timer";
        // With free false the start button reads Unlock and opens PremiumGoActivity, and the
        // settings screen stays open.
        timer.free = false;
        new NewLessonDao(context).dao.create(timer);
        Intent settings = new Intent(context, UnguidePreSettingsActivity.class);
        settings.putExtra("unguideLessonId", 121);
        settings.putExtra("unguideLessonName", "Long timer");
        UnguidePreSettingsActivity pre = Robolectric.buildActivity(UnguidePreSettingsActivity.class, settings).setup().get();
        assertEquals("Unlock", ((TextView) pre.findViewById(R.id.btn_start)).getText().toString());
        pre.findViewById(R.id.btn_start).performClick();
        assertEquals(PremiumGoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(pre.isFinishing());
    }

    @Test
    public void aSessionEndedOfflineKeepsItsRecordLocallyAndOpensTheReport() throws Exception {
        MeditationWithoutGuideActivity activity = unguidedSession();
        activity.findViewById(R.id.ppb_play_unguide).performClick();
        idle(310_000);
        // The backend stops after the timer ends but before exit, so the save cannot reach it.
        server.stop();
        activity.findViewById(R.id.btn_exit).performClick();
        ShadowLooper.idleMainLooper();

        List<UserLessonEntity> records = new UserLessonRecordDao(context).getUserRecords(1);
        assertEquals(1, records.size());
        // The record kept offline has a negative id, and the report opens with that same id.
        assertTrue(records.get(0).getId() < 0);
        Intent report = nextStarted();
        assertEquals(DataActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(records.get(0).getId(), report.getLongExtra("recordId", 0));
    }

    @Test
    public void theChosenInterestTagsAreSavedOnTheUserAndItsBackendRecord() throws Exception {
        // A local user with userId 1 and id 1001; the tags are read back with findById(1), the
        // userId value.
        UserModel user = new UserModel();
        user.userId = 1;
        user.id = 1001;
        new UserDao(context).save(user);
        MeditationTagsActivity activity = Robolectric.buildActivity(MeditationTagsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.rv_tags);
        assertEquals(4, activity.getTags().size());
        assertFalse(activity.findViewById(R.id.btn_done).isEnabled());

        // Rows 1 and 2 are tags 2 and 3, stored together as "2,3".
        tapRow(list, 1);
        tapRow(list, 2);
        assertTrue(activity.findViewById(R.id.btn_done).isEnabled());
        activity.findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2,3", new UserDao(context).findById(1).tags);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnguidedSoundscapeLoopsItsSoundDuringTheSessionOnly() throws Exception {
        NewLessonModel rain = new NewLessonModel();
        rain.id = 130;
        rain.name = "Soft Rain";
        rain.free = true;
        rain.lessonType = 2;
        new NewLessonDao(context).dao.create(rain);
        // createNewFile returns false when the file already exists, which would fail this assert;
        // the empty file sits at the path buildAudioFilePath gives for lesson 130 and its name.
        assertTrue(new File(AppUtils.buildAudioFilePath(130, "Soft Rain")).createNewFile());
        SettingManager.getInstance().setMeditationTime(5);
        Intent settings = new Intent(context, UnguidePreSettingsActivity.class);
        settings.putExtra("bgImageUrl", "images/rain.jpg");
        settings.putExtra("soundFileUrl", "sounds/rain.mp3");
        settings.putExtra("hasSound", true);
        settings.putExtra("unguideLessonId", 130);
        settings.putExtra("unguideLessonName", "Soft Rain");
        UnguidePreSettingsActivity pre = Robolectric.buildActivity(UnguidePreSettingsActivity.class, settings).setup().get();
        DualMediaPlayer sound = DualMediaPlayer.getInstance();
        // The settings screen already has player A playing before start is pressed.
        assertTrue(sound.isPlayingA);
        pre.findViewById(R.id.btn_start).performClick();

        MeditationWithoutGuideActivity activity = Robolectric.buildActivity(MeditationWithoutGuideActivity.class, nextStarted()).setup().get();
        // Starting the session silences both players until play is pressed.
        assertFalse(sound.isPlayingA || sound.isPlayingB);
        activity.findViewById(R.id.ppb_play_unguide).performClick();
        // Each file reports 60 seconds, so after a minute of session the loop has passed to player
        // B.
        idle(60_000);
        assertEquals("B", sound.getLastMode());
        assertTrue(sound.getPlayerB().isPlaying());
        // At 150 seconds one of the two players is still playing.
        idle(90_000);
        assertTrue(sound.getPlayerA().isPlaying() || sound.getPlayerB().isPlaying());
        // At 310 seconds the 300-second session is over and both players are stopped.
        idle(160_000);
        assertTrue(activity.isMeditationFinished());
        assertFalse(sound.isPlayingA || sound.isPlayingB);
    }
}
