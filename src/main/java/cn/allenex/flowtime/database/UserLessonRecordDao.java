/*
 * Stores and looks up a user's lesson records in an ORMLite table and links each record to its
 * meditation report file. Queries match the user and skip rows flagged is_delete, and the list
 * queries also skip is_sample rows. getUserRecords, newest start_time first, feeds getNextRecords
 * and getLatestRecordId. A report is reached in steps: the record's bio-data id finds a
 * MeditationEntity through MeditationDao, that entity names the file,
 * AppUtils.readMeditationReport reads it, and getRecordLesson casts the first packed item to
 * MeditationReport.
 */
package cn.allenex.flowtime.database;

import android.content.Context;
import android.util.Log;

import cn.allenex.flowtime.app.Application;
import cn.allenex.flowtime.mvp.model.MeditationEntity;
import cn.allenex.flowtime.mvp.model.UserLessonEntity;

import app.util.AppUtils;

import app.config.SettingManager;
import app.meditation.upload.FileProtocol;
import app.meditation.upload.MeditationReport;
import app.meditation.upload.Packable;
import app.resources.DatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UserLessonRecordDao {
    public DatabaseHelper dbHelper;
    public Dao<UserLessonEntity, Integer> dao;


    /**
     * If DatabaseHelper throws SQLException, the trace is printed and dao stays null.
     */
    public UserLessonRecordDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getHelper(context);
            dao = dbHelper.getDao(UserLessonEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts by record_id, matching getId() against record_id across all users and delete states.
     * When rows exist, the first one's mId is copied onto the entity so dao.update rewrites that
     * row instead of adding a duplicate. A SQLException is printed and the save is dropped.
     */
    public void saveRecord(UserLessonEntity userLesson) {
        try {
            final QueryBuilder<UserLessonEntity, Integer> whereBuilder = dao.queryBuilder();
            final Where<UserLessonEntity, Integer> where = whereBuilder.where();
            where.eq("record_id", userLesson.getId());
            List<UserLessonEntity> userLessonEntities = where.query();
            // 避免重复存储
            if (userLessonEntities == null || userLessonEntities.size() == 0) {
                dao.create(userLesson);
            } else {
                userLesson.setmId(userLessonEntities.get(0).getmId());
                dao.update(userLesson);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the user's non-sample, non-deleted records, newest local_start_time first, and keeps
     * those whose local start time's first space-separated piece equals date exactly. So a value
     * "D T" matches date "D" only when both use the same format. An empty query result is returned
     * as it is, and a SQLException gives null.
     */
    public List<UserLessonEntity> getRecordsByDate(int userId, String date) {
        try {
            QueryBuilder<UserLessonEntity, Integer> hb = dao.queryBuilder();
            hb.orderBy("local_start_time", false);
            final Where<UserLessonEntity, Integer> where = hb.where();
            where.eq("is_sample", false);
            where.and();
            where.eq("user", userId);
            where.and();
            where.eq("is_delete", false);

            List<UserLessonEntity> userLessonEntities = where.query();
            if (userLessonEntities == null || userLessonEntities.size() == 0) {
                return userLessonEntities;
            }
            List<UserLessonEntity> needRecordList = new ArrayList<>();
            for (int i = 0; i < userLessonEntities.size(); i++) {
                String rLocalStartTime = userLessonEntities.get(i).getLocalStartTime();
                if (rLocalStartTime != null) {
                    String[] sourceStrArray = rLocalStartTime.split(" ");
                    // A string made only of spaces splits into an empty array, so this check
                    // guards the read of index 0.
                    if (sourceStrArray.length > 0) {
                        String sDate = sourceStrArray[0];
                        if (sDate.equals(date)) {
                            needRecordList.add(userLessonEntities.get(i));
                        }
                    }
                }

            }
            return needRecordList;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the record with recordId, followed by later getUserRecords entries that have a
     * readable report, until there are count entries or the list ends. Because the list is newest
     * first, these later entries are older records. Example: records [A, B, C, D], B selected,
     * count 3, and only D after B has a report, giving [B, D]. The selected record itself is not
     * report-checked. The result is null for a missing table, no records or any exception.
     */
    public List<UserLessonEntity> getNextRecords(int userId, long recordId, int count) {
        try {
            if (!dao.isTableExists()) {
                return null;
            }
            List<UserLessonEntity> recordListAll = getUserRecords(userId);
            if (recordListAll == null || recordListAll.size() == 0) {
                return null;
            }

            // The selected record, followed by later records that have report data, up to count entries
            List<UserLessonEntity> recordListFilter = new ArrayList<>();
            // A missing row leaves this null, and the mId read below then throws into the catch,
            // giving null. A row that getUserRecords excludes, such as a sample, leaves the index
            // at 0, so the list starts at the newest record.
            UserLessonEntity selectedRecord = getRecordByRecordId(userId, recordId);
            int selectedRecordIndex = 0;
            for (int i = 0; i < recordListAll.size(); i++) {
                if (recordListAll.get(i).getmId() == selectedRecord.getmId()) {
                    selectedRecordIndex = i;
                }
            }
            recordListFilter.add(recordListAll.get(selectedRecordIndex));
            // A count of 1 stops at once. Below 1 it never equals the size, so the scan runs to
            // the end of the list.
            while (recordListFilter.size() != count && (selectedRecordIndex < recordListAll.size() - 1)) {
                selectedRecordIndex = selectedRecordIndex + 1;
                UserLessonEntity tempRecord = recordListAll.get(selectedRecordIndex);
                MeditationReport lesson = getRecordLesson(tempRecord);
                if (lesson != null) {
                    recordListFilter.add(tempRecord);
                }
            }
            return recordListFilter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first non-deleted row for the user with this record_id, sample rows included. It
     * returns null if the table is missing, nothing matches or a query throws.
     */
    public UserLessonEntity getRecordByRecordId(int userId, long recordId) {
        try {
            if (!dao.isTableExists()) {
                return null;
            }
            final QueryBuilder<UserLessonEntity, Integer> whereBuilder = dao.queryBuilder();
            final Where<UserLessonEntity, Integer> where = whereBuilder.where();
            where.eq("record_id", recordId);
            where.and();
            where.eq("user", userId);
            where.and();
            where.eq("is_delete", false);

            final List<UserLessonEntity> entityList = where.query();
            if (!entityList.isEmpty()) {
                return entityList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public UserLessonEntity getRecordByBioDataRecordId(int userId, long bioRecordId) {
        try {
            if (!dao.isTableExists()) {
                return null;
            }
            final QueryBuilder<UserLessonEntity, Integer> whereBuilder = dao.queryBuilder();
            final Where<UserLessonEntity, Integer> where = whereBuilder.where();
            where.eq("bio_data_record_id", bioRecordId);
            where.and();
            where.eq("user", userId);
            where.and();
            where.eq("is_delete", false);

            final List<UserLessonEntity> entityList = where.query();
            if (!entityList.isEmpty()) {
                return entityList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns getId (not mId) of the SettingManager user's newest record by start_time, or -2 when
     * there are none or the query failed.
     */
    public long getLatestRecordId() {
        List<UserLessonEntity> recordList = getUserRecords(SettingManager.getInstance().getUserId());
        if (recordList != null && recordList.size() > 0) {
            return recordList.get(0).getId();
        }
        return -2L;
    }

    /**
     * Returns the first packed item of the record's report cast to MeditationReport, or null when
     * there is no file or the list is empty. Only a null FileProtocol is logged. A first item of
     * another Packable type would throw ClassCastException.
     */
    public MeditationReport getRecordLesson(UserLessonEntity userLessonEntity) {
        FileProtocol<? extends Packable> fileProtocol = getBioData(userLessonEntity);
        if (fileProtocol != null && fileProtocol.mList != null && fileProtocol.mList.size() > 0) {
            MeditationReport lesson = (MeditationReport) fileProtocol.mList.get(0);
            if (lesson == null) {
                return null;
            }
            return lesson;
        } else {
            if (fileProtocol == null) {
                com.orhanobut.logger.Logger.e("error record id : " + userLessonEntity.getId());
            }
            return null;
        }
    }

    /**
     * Reads the report named by startTime directly, skipping the database lookup that getBioData
     * does, and returns its first item or null.
     */
    public MeditationReport getLessonByStartTime(String startTime) {
        if (startTime == null) {
            return null;
        }
        Application application = Application.getInstance();
        FileProtocol<? extends Packable> fileProtocol = AppUtils.readMeditationReport(application, startTime);
        if (fileProtocol != null && fileProtocol.mList != null && fileProtocol.mList.size() > 0) {
            MeditationReport lesson = (MeditationReport) fileProtocol.mList.get(0);
            if (lesson == null) {
                return null;
            }
            return lesson;
        } else {

            return null;
        }
    }

    /**
     * A bio-data id of 0 means no report is linked. Otherwise the MeditationEntity with that id
     * names the file: "sample" when its meditation file is "sample", else its start time. A
     * missing entity or a null start time gives null.
     */
    public FileProtocol<? extends Packable> getBioData(UserLessonEntity userLessonEntity) {
        long userBioDataRecord = userLessonEntity.getUserBioDataRecord();
        if (userBioDataRecord == 0) {
            return null;
        }
        Application application = Application.getInstance();
        MeditationDao dao = new MeditationDao(application);
        MeditationEntity meditationEntity = dao.findById(userLessonEntity.getUserBioDataRecord());
        // Sample meditations are stored under the fixed name "sample", others under their start time
        String path = "sample";
        if (meditationEntity == null) {
            return null;
        } else {
            if (!path.equals(meditationEntity.getMeditationFile())) {
                path = meditationEntity.getStartTime();
            }
        }
        if (path == null) {
            return null;
        }
        FileProtocol<? extends Packable> fileProtocol = AppUtils.readMeditationReport(application, path);
        return fileProtocol;
    }

    /**
     * Checks for <report directory>/<start time>.report and logs the path and the result. It
     * always uses the start time, so for a meditation whose file is "sample" it looks for the
     * start-time file, not the file getBioData reads.
     */
    public boolean hasReportFile(UserLessonEntity userLessonEntity) {
        long userBioDataRecord = userLessonEntity.getUserBioDataRecord();
        if (userBioDataRecord == 0) {
            return false;
        }
        Application application = Application.getInstance();
        MeditationDao dao = new MeditationDao(application);
        MeditationEntity meditationEntity = dao.findById(userLessonEntity.getUserBioDataRecord());
        if (meditationEntity == null || meditationEntity.getStartTime() == null) {
            return false;
        }
        String reportPath = AppUtils.getReportDirectory();
        String reportFilePath = reportPath + "/" + meditationEntity.getStartTime() + ".report";
        File reportFile = new File(reportFilePath);
        Log.d("isFileExist", "report file:" + reportFile.exists() + ":" + reportFilePath);
        return reportFile.exists();
    }


    /**
     * Returns the user's non-sample, non-deleted records, newest start_time first, or null on
     * SQLException.
     */
    public List<UserLessonEntity> getUserRecords(int userId) {
        try {
            QueryBuilder<UserLessonEntity, Integer> hb = dao.queryBuilder();
            hb.orderBy("start_time", false);
            final Where<UserLessonEntity, Integer> where = hb.where();
            where.eq("is_sample", false);
            where.and();
            where.eq("user", userId);
            where.and();
            where.eq("is_delete", false);
            return where.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
