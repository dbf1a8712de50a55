/*
 * Uploads a finished session and checks that the local records are updated to the backend's ids.
 * Each test stores a local lesson record, and the second test also stores a meditation entry plus
 * a report file. MeditationSyncManager.uploadLesson then runs, and the test reads the stored rows
 * back from the DAOs. Local rows start with negative ids and must come back positive. The user id
 * must be set in SettingManager before localRecord runs, because the record copies it.
 */
package cn.allenex.flowtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.config.SettingManager;
import app.meditation.upload.MeditationReport;
import app.meditation.upload.MeditationSyncManager;
import app.util.AppUtils;
import cn.allenex.flowtime.database.MeditationDao;
import cn.allenex.flowtime.database.UserLessonRecordDao;
import cn.allenex.flowtime.mvp.model.MeditationEntity;
import cn.allenex.flowtime.mvp.model.UserLessonEntity;

/** A finished session's record, bio data and report file reaching the backend. */
@RunWith(RobolectricTestRunner.class)
public class SessionUploadTest extends BackendTestBase {

    /**
     * One start time links everything. It is used for the record, the meditation's start, the
     * meditation's file field and the report file's name.
     */
    private static final String START = "2026-12-01T08:00:00Z";

    /**
     * Saves a lesson record for lesson 101, 600 seconds long, with local id -5. bioData is the
     * meditation id the record points to: 0 means none, and -7 means the meditation saved in the
     * second test. The record is saved before upload so the tests can read it back afterwards from
     * UserLessonRecordDao by user id.
     */
    private UserLessonEntity localRecord(long bioData) {
        UserLessonEntity record = new UserLessonEntity();
        record.setId(-5);
        record.setUser(SettingManager.getInstance().getUserId());
        record.setLesson(101);
        record.setStartTime(START);
        record.setEndTime("2026-12-01T08:10:00Z");
        record.setMeditationTime(600);
        record.setUserBioDataRecord(bioData);
        new UserLessonRecordDao(context).saveRecord(record);
        return record;
    }

    @Test
    public void aRecordWithoutBioDataIsUploadedAndRelinked() {
        signIn("google-5");
        SettingManager.getInstance().setUserId(1);
        UserLessonEntity record = localRecord(0);

        // No meditation is passed, so only the lesson record goes up. Afterwards the single stored
        // row must carry a positive id in place of -5 and keep lesson 101.
        MeditationSyncManager.Companion.getInstance().uploadLesson(record, null, null);

        List<UserLessonEntity> records = new UserLessonRecordDao(context).getUserRecords(1);
        assertEquals(1, records.size());
        assertTrue(records.get(0).getId() > 0);
        assertEquals(101, records.get(0).getLesson());
    }

    @Test
    public void aSessionsBioDataAndReportFileAreUploaded() throws Exception {
        signIn("google-6");
        SettingManager.getInstance().setUserId(1);
        MeditationReport report = new MeditationReport();
        report.hrAvg = 64f;
        // The report is written into the app's report directory under START plus ".report",
        // matching the meditation's file field set below.
        File directory = new File(AppUtils.getReportDirectory());
        directory.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(directory, START + ".report"))) {
            out.write(new byte[48]);
            out.write(report.toBytes());
        }
        MeditationEntity meditation = new MeditationEntity();
        meditation.setId(-7);
        meditation.setUser(1);
        meditation.setStartTime(START);
        meditation.setEndTime("2026-12-01T08:10:00Z");
        meditation.setHeartRateAvg(64f);
        meditation.setMeditationFile(START);
        new MeditationDao(context).save(meditation);
        // The record points at the meditation through its id -7. After upload that link must hold
        // the backend's positive id instead.
        UserLessonEntity record = localRecord(-7);

        MeditationSyncManager.Companion.getInstance().uploadLesson(record, meditation, null);

        UserLessonEntity uploaded = new UserLessonRecordDao(context).getUserRecords(1).get(0);
        assertTrue(uploaded.getId() > 0);
        assertTrue(uploaded.getUserBioDataRecord() > 0);
        // Looking the meditation up by the record's new link proves both rows were relinked. The
        // file upload flag and the heart rate show that the report file went up and the entry kept
        // its values.
        MeditationEntity stored = new MeditationDao(context).findById(uploaded.getUserBioDataRecord());
        assertNotNull(stored);
        assertTrue(stored.isFileUpload());
        assertEquals(64f, stored.getHeartRateAvg(), 0f);
    }
}
