/*
 * Drives the app's presenters against the test backend the same way the screens do, and checks
 * what reaches their views. Each test creates a presenter, gives it a CompositeDisposable and an
 * anonymous view that collects results into local lists or arrays, calls the presenter, and
 * asserts on the collected values right afterwards. The assertions come straight after each call,
 * so they only hold if results reach the view before the call returns. Every view routes
 * showError, showMessage and showWarning into the shared errors list. Most tests end by requiring
 * that list to be empty. The last test instead requires exactly one 401 message.
 */
package cn.allenex.flowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.SettingManager;
import app.mvp.observer.ReminderSettingObserver2;
import app.mvp.observer.UserGoalObserver;
import app.mvp.view.AuthSocialView;
import app.mvp.view.CalendarView2;
import app.mvp.view.CategoryView;
import app.mvp.view.NewLessonView;
import app.mvp.view.ReminderSettingView;
import app.mvp.view.StatisticsView;
import app.mvp.view.UserGoalView;
import app.mvp.view.UserView;
import cn.allenex.flowtime.database.model.CalendarModel;
import cn.allenex.flowtime.database.model.CategoryModel;
import cn.allenex.flowtime.database.model.NewLessonModel;
import cn.allenex.flowtime.mvp.RetrofitHelper;
import cn.allenex.flowtime.mvp.model.AuthSocialEntity;
import cn.allenex.flowtime.mvp.model.CalendarRequestEntity;
import cn.allenex.flowtime.mvp.model.ReminderSettingEntity;
import cn.allenex.flowtime.mvp.model.StatisticsEntity;
import cn.allenex.flowtime.mvp.model.UserEntity;
import cn.allenex.flowtime.mvp.model.UserGoalEntity;
import cn.allenex.flowtime.mvp.model.UserGoalPutEntity;
import cn.allenex.flowtime.mvp.presenter.AuthSocialPresenter;
import cn.allenex.flowtime.mvp.presenter.CalendarPresenter;
import cn.allenex.flowtime.mvp.presenter.CourseCategoryPresenter;
import cn.allenex.flowtime.mvp.presenter.NewLessonPresenter;
import cn.allenex.flowtime.mvp.presenter.ReminderSettingPresenter;
import cn.allenex.flowtime.mvp.presenter.StatisticsPresenter;
import cn.allenex.flowtime.mvp.presenter.UserGoalPresenter;
import cn.allenex.flowtime.mvp.presenter.UserPresenter;
import io.reactivex.disposables.CompositeDisposable;

/** The app's presenters reaching the replacement backend, as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class RestLayerTest extends BackendTestBase {

    /**
     * Collects every error, message or warning any view is shown. JUnit builds a fresh test
     * instance per test method, so the list starts empty in each test.
     */
    private final List<String> errors = new ArrayList<>();

    /**
     * Fetches the current user through UserPresenter, which sends the token stored in
     * SettingManager. The token must be set before calling. On failure the returned list stays
     * empty and the message lands in errors.
     */
    private List<UserEntity> fetchUsers() {
        List<UserEntity> users = new ArrayList<>();
        UserPresenter presenter = new UserPresenter(context);
        // Each presenter gets its CompositeDisposable before its first request, either assigned
        // directly like this or through initCompositeDisposable.
        presenter.compositeDisposable = new CompositeDisposable();
        presenter.setView(new UserView() {
            @Override public void showUsers(List<UserEntity> list) { users.addAll(list); }
            @Override public void showError(String message) { errors.add(message); }
        });
        presenter.fetchUser();
        return users;
    }

    @Test
    public void signInGivesATokenAndTheUser() {
        // A one-slot array so the anonymous view can hand the answer out. A plain local variable
        // can't be assigned from inside the callback.
        AuthSocialEntity[] answer = new AuthSocialEntity[1];
        AuthSocialPresenter presenter = new AuthSocialPresenter(context);
        presenter.mCompositeDisposable = new CompositeDisposable();
        presenter.setView(new AuthSocialView() {
            @Override public void showError(String message) { errors.add(message); }
            @Override public void showAuthSocial(AuthSocialEntity authSocial) { answer[0] = authSocial; }
        });
        // Social type 2 is the value the Google path stores, as StartTest's Google sign-in checks.
        presenter.loginWithSocial("google-1", "Ann", 2, "google-token");

        assertFalse(answer[0].getToken().isEmpty());
        // The token is stored here because fetchUsers reads it from SettingManager. Without it the
        // user request would fail the way the last test does.
        SettingManager.getInstance().setToken(answer[0].getToken());
        List<UserEntity> users = fetchUsers();
        assertEquals(1, users.size());
        assertTrue(users.get(0).getID() > 0);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void aGoalAndARemindersSavedAreReadBack() {
        signIn("google-2");
        // The user's config id keys both the goal update and the goal read below.
        int config = fetchUsers().get(0).getConfig();
        // Slot 0 receives the update's answer (showGoalUpdated) and slot 1 receives the later read
        // (showGoal). The assertions therefore check that the save answered and that a fresh read
        // returns the saved values.
        UserGoalEntity[] goals = new UserGoalEntity[2];
        UserGoalPresenter goalPresenter = new UserGoalPresenter(context);
        goalPresenter.initCompositeDisposable();
        goalPresenter.attachView(new UserGoalView() {
            @Override public void showGoalUpdated(UserGoalEntity updatedGoal) { goals[0] = updatedGoal; }
            @Override public void showGoal(UserGoalEntity userGoal) { goals[1] = userGoal; }
            @Override public void showError(String message) { errors.add(message); }
            @Override public void showMessage(String message) { errors.add(message); }
        });
        // The arguments map to meditation goal 1200, coherence goal 300 and category preference
        // "2,1", as the assertions below read them back.
        goalPresenter.updateUserTrainingGoal(config, new UserGoalPutEntity(1200, 300, "2,1", Arrays.asList(101, 103)));
        // The read goes through the service directly, but its UserGoalObserver forwards to the
        // same presenter, so the result arrives in showGoal and fills goals[1].
        RetrofitHelper.getInstance(context).createRetrofitService()
                .getUserTrainingGoal(SettingManager.getInstance().getToken(), config)
                .subscribe(new UserGoalObserver(goalPresenter));
        assertEquals(1200, goals[0].getMeditationGoal());
        assertEquals(300, goals[1].getCoherenceGoal());
        assertEquals("2,1", goals[1].getCategoryPreference());

        List<ReminderSettingEntity> reminders = new ArrayList<>();
        ReminderSettingPresenter reminderPresenter = new ReminderSettingPresenter(context);
        reminderPresenter.initCompositeDisposable();
        reminderPresenter.attachView(new ReminderSettingView() {
            @Override public void showReminderSettings(List<ReminderSettingEntity> list) { reminders.addAll(list); }
            @Override public void showMessage(String message) { errors.add(message); }
            @Override public void showReminderSetting(ReminderSettingEntity reminderSetting) { }
            @Override public void showWarning(String message) { errors.add(message); }
            @Override public void showError(String message) { errors.add(message); }
            @Override public void showUpdatedReminderSetting(ReminderSettingEntity updated) { reminders.add(updated); }
        });
        // Days "1,3,5" and time "07:30" are the two fields asserted after the reload.
        ReminderSettingEntity reminder = new ReminderSettingEntity("1,3,5", true, null, 1, "07:30", 0);
        // The observer may report the saved reminder through showUpdatedReminderSetting, which
        // also appends to reminders.
        RetrofitHelper.getInstance(context).createRetrofitService()
                .postReminderSetting(SettingManager.getInstance().getToken(), reminder)
                .subscribe(new ReminderSettingObserver2(reminderPresenter));
        // Cleared so the count below reflects only loadReminderSetting. The fresh account should
        // then hold exactly the one reminder just posted.
        reminders.clear();
        reminderPresenter.loadReminderSetting();
        assertEquals(1, reminders.size());
        assertEquals("07:30", reminders.get(0).getTime());
        assertEquals("1,3,5", reminders.get(0).getDaysOfTheWeek());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void catalogAndStatisticsComeFromTheBackend() {
        signIn("google-3");
        List<CategoryModel> categories = new ArrayList<>();
        CourseCategoryPresenter categoryPresenter = new CourseCategoryPresenter(context);
        categoryPresenter.mCompositeDisposable = new CompositeDisposable();
        categoryPresenter.setView(new CategoryView() {
            @Override public void showError(String message) { errors.add(message); }
            @Override public void showCategories(List<CategoryModel> list) { categories.addAll(list); }
        });
        categoryPresenter.loadCourseCategories();
        assertFalse(categories.isEmpty());

        // The first category's id scopes the first lesson load.
        int category = categories.get(0).getId();
        List<NewLessonModel> lessons = new ArrayList<>();
        NewLessonPresenter lessonPresenter = new NewLessonPresenter(context);
        lessonPresenter.mCompositeDisposable = new CompositeDisposable();
        lessonPresenter.setView(new NewLessonView() {
            @Override public void showError(String message) { errors.add(message); }
            @Override public void showNewLessons(List<NewLessonModel> list) { lessons.addAll(list); }
        });
        lessonPresenter.loadLessons(category);
        // Both loads append to the same list. The size check only needs more than one lesson
        // across the scoped call and the null call together.
        lessonPresenter.loadLessons(null);
        assertTrue(lessons.size() > 1);

        StatisticsEntity[] statistics = new StatisticsEntity[1];
        StatisticsPresenter statisticsPresenter = new StatisticsPresenter(context);
        statisticsPresenter.initCompositeDisposable();
        statisticsPresenter.attachView(new StatisticsView() {
            @Override public void showStatistics(StatisticsEntity entity) { statistics[0] = entity; }
            @Override public void showError(String message) { errors.add(message); }
        });
        statisticsPresenter.loadStatistics();
        assertNotNull(statistics[0]);
        // Zero active days holds because statistics are loaded before the calendar entry below is
        // created. Moving the calendar step above this would change what the backend reports.
        assertEquals(Integer.valueOf(0), statistics[0].getActiveDays());

        CalendarRequestEntity day = new CalendarRequestEntity();
        day.setDate("2026-12-01");
        day.setMeditationTime(600);
        day.setMeditationGoal(900);
        // blockingFirst waits for the creation to finish, so loadCalendar afterwards sees the new
        // entry.
        RetrofitHelper.getInstance(context).createRetrofitService()
                .createCalendar(SettingManager.getInstance().getToken(), day).blockingFirst();
        List<CalendarModel> calendars = new ArrayList<>();
        CalendarPresenter calendarPresenter = new CalendarPresenter(context);
        calendarPresenter.mCompositeDisposable = new CompositeDisposable();
        calendarPresenter.setView(new CalendarView2() {
            @Override public void showError(String message) { errors.add(message); }
            @Override public void showCalendars(List<CalendarModel> list) { calendars.addAll(list); }
        });
        calendarPresenter.loadCalendar();
        // The account is new, so the single entry must be the one just created, with its 600
        // meditation time.
        assertEquals(1, calendars.size());
        assertEquals(600, calendars.get(0).getMeditationTime());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void anUnknownTokenReachesTheErrorPath() {
        // No sign-in happens here, so the backend doesn't know this token. fetchUsers returns
        // nothing and the view gets one error whose text starts with the HTTP status.
        SettingManager.getInstance().setToken("not-a-token");
        assertTrue(fetchUsers().isEmpty());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).startsWith("401"));
    }
}
