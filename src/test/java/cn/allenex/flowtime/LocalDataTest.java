/*
 * Checks the app's local storage without screens or a server: SettingManager values surviving a
 * new instance, UserLessonRecordDao's per-user queries and its update-on-save, and meditation
 * reports read back from files. Before each test resetSingletons discards process-wide objects
 * left by an earlier test, so every test starts with fresh settings and database helpers.
 */
package cn.allenex.flowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.SettingManager;
import app.meditation.upload.FileProtocol;
import app.meditation.upload.MeditationReport;
import app.meditation.upload.Packable;
import app.util.AppUtils;
import cn.allenex.flowtime.database.MeditationDao;
import cn.allenex.flowtime.database.UserLessonRecordDao;
import cn.allenex.flowtime.mvp.model.MeditationEntity;
import cn.allenex.flowtime.mvp.model.UserLessonEntity;

/** The app's lower layers: settings, the local database and the report files. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void freshProcessObjects() throws Exception {
        BackendTestBase.resetSingletons();
    }

    /**
     * The local start time is the start time with T replaced by a space, and the trailing Z is
     * kept. Records made here differ only in id, user and start time.
     */
    private static UserLessonEntity record(long id, int user, String startTime) {
        UserLessonEntity record = new UserLessonEntity();
        record.setId(id);
        record.setUser(user);
        record.setStartTime(startTime);
        record.setLocalStartTime(startTime.replace("T", " "));
        return record;
    }

    @Test
    public void databaseKeepsAndReturnsAUsersRecords() {
        SettingManager.getInstance().setUserId(7);
        UserLessonRecordDao dao = new UserLessonRecordDao(context);
        dao.saveRecord(record(1, 7, "2026-12-01T08:00:00Z"));
        dao.saveRecord(record(2, 7, "2026-12-03T08:00:00Z"));
        dao.saveRecord(record(3, 8, "2026-12-04T08:00:00Z"));
        UserLessonEntity deleted = record(4, 7, "2026-12-05T08:00:00Z");
        deleted.setDelete(true);
        dao.saveRecord(deleted);

        // User 7 saved ids 1, 2 and 4. Id 4 is flagged deleted and id 3 belongs to user 8, so two
        // records remain, with id 2, the later start, first.
        List<UserLessonEntity> records = dao.getUserRecords(7);
        assertEquals(2, records.size());
        assertEquals(2L, records.get(0).getId());
        // Gives 2 although ids 3 and 4 are larger: one belongs to another user and the other is
        // deleted.
        assertEquals(2L, dao.getLatestRecordId());
        assertNull(dao.getRecordByRecordId(7, 4));
        // The date query matches on the day part of the start time only, so it finds record 1
        // alone.
        assertEquals(1, dao.getRecordsByDate(7, "2026-12-01").size());

        // saving a record again updates it instead of adding a second row
        UserLessonEntity again = record(2, 7, "2026-12-03T08:00:00Z");
        again.setDiary("calm");
        // The row count stays at 2 and the diary is read back, showing that a save with an
        // existing id replaced that record.
        dao.saveRecord(again);
        assertEquals(2, dao.getUserRecords(7).size());
        assertEquals("calm", dao.getRecordByRecordId(7, 2).getDiary());
    }

    @Test
    public void settingsKeepTheirValuesInANewInstance() throws Exception {
        SettingManager settings = SettingManager.getInstance();
        assertEquals("", settings.getToken());
        settings.setToken("abc");
        settings.setUserId(42);
        settings.setCanAccessPremium(true);
        settings.setFlag("12_0", true);

        java.lang.reflect.Field instance = SettingManager.class.getDeclaredField("instance");
        // Clearing the private static field makes getInstance build a new object, which can only
        // get the values back from persistent storage.
        instance.setAccessible(true);
        instance.set(null, null);
        SettingManager reopened = SettingManager.getInstance();
        assertFalse(reopened == settings);
        assertEquals("abc", reopened.getToken());
        assertEquals(42, reopened.getUserId());
        assertTrue(reopened.canAccessPremium());
        assertTrue(reopened.getFlag("12_0"));
        // A flag never set reads false.
        assertFalse(reopened.getFlag("12_1"));
    }

    @Test
    public void aReportFileIsReadBackWithItsValues() throws Exception {
        MeditationReport report = new MeditationReport();
        report.hrAvg = 66f;
        report.hrMax = 80f;
        report.hrMin = 55f;
        report.hrvAvg = 41.5f;
        report.attentionAvg = 61f;
        report.relaxationAvg = 72.25f;
        report.pressureAvg = 33f;
        report.pleasureAvg = 50f;
        report.coherenceAvg = 38f;
        report.coherenceDuration = 95f;
        report.hrRec = new ArrayList<>(Arrays.asList(60.0, 65.0, 70.0));
        report.attentionRec = new ArrayList<>(Arrays.asList(50.0, 60.0));
        report.coherenceFlag = new ArrayList<>(Arrays.asList(0.0, 1.0, 1.0, 0.0));

        File directory = new File(AppUtils.getReportDirectory());
        directory.mkdirs();
        // The file is named after the record's start time plus .report, the same key
        // readMeditationReport takes without the extension. It holds the 48 bytes written first,
        // followed by the report's own bytes.
        try (FileOutputStream out = new FileOutputStream(new File(directory, "2026-12-01 08:00:00.report"))) {
            out.write(new byte[48]);
            out.write(report.toBytes());
        }

        FileProtocol<? extends Packable> file = AppUtils.readMeditationReport(context, "2026-12-01 08:00:00");
        // The report is the first item of the parsed file's list.
        MeditationReport read = (MeditationReport) file.mList.get(0);
        assertEquals(66f, read.hrAvg, 0f);
        assertEquals(55f, read.hrMin, 0f);
        assertEquals(41.5f, read.hrvAvg, 0f);
        assertEquals(72.25f, read.relaxationAvg, 0f);
        assertEquals(95f, read.coherenceDuration, 0f);
        assertEquals(Arrays.asList(60.0, 65.0, 70.0), read.hrRec);
        assertEquals(Arrays.asList(50.0, 60.0), read.attentionRec);
        assertEquals(Arrays.asList(0.0, 1.0, 1.0, 0.0), read.coherenceFlag);
        // A start time with no file behind it yields null rather than an exception.
        assertNull(AppUtils.readMeditationReport(context, "missing"));
    }

    @Test
    public void aRecordsReportIsFoundThroughItsMeditation() throws Exception {
        SettingManager.getInstance().setUserId(7);
        MeditationEntity meditation = new MeditationEntity();
        // Meditation and record share id -2, and the record's bio-data link points at the same
        // meditation.
        meditation.setId(-2);
        meditation.setUser(7);
        meditation.setMeditationFile("sample");
        new MeditationDao(context).save(meditation);
        UserLessonEntity sample = record(-2, 7, "2026-12-02T08:00:00Z");
        sample.setUserBioDataRecord(-2);

        // The report is reached through the meditation's file name. The expected average of 68 and
        // the 20 heart-rate samples come from that file, not from values set in this test.
        MeditationReport report = new UserLessonRecordDao(context).getRecordLesson(sample);
        assertEquals(68f, report.hrAvg, 0f);
        assertEquals(20, report.hrRec.size());
    }
}
