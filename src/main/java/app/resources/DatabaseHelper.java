/*
 * Opens the app's SQLite database through ORMLite and creates one table per listed entity class.
 * getHelper hands out a single lazily made helper. The open helper calls onCreate on a new
 * database and onUpgrade when DATABASE_VERSION rises, and both run the same create-if-missing
 * loop.
 */
package app.resources;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import cn.allenex.flowtime.database.model.Author;
import cn.allenex.flowtime.database.model.CalendarModel;
import cn.allenex.flowtime.database.model.CategoryModel;
import cn.allenex.flowtime.database.model.CourseModel;
import cn.allenex.flowtime.database.model.MeditationTagsModel;
import cn.allenex.flowtime.database.model.NewLessonModel;
import cn.allenex.flowtime.database.model.PurchaseModel;
import cn.allenex.flowtime.database.model.StatisticsModel;
import cn.allenex.flowtime.database.model.SubscriptionModel;
import cn.allenex.flowtime.database.model.Teacher;
import cn.allenex.flowtime.database.model.UserModel;
import cn.allenex.flowtime.database.model.ZendeskRequestModel;
import cn.allenex.flowtime.mvp.model.MeditationEntity;
import cn.allenex.flowtime.mvp.model.UserCourseEntity;
import cn.allenex.flowtime.mvp.model.UserGoalEntity;
import cn.allenex.flowtime.mvp.model.UserLessonEntity;

/**
 * The app's local database (ORMLite over SQLite), one helper for the process. Every table the
 * DAOs in cn.allenex.flowtime.database use is created on first open.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "flowtime.db";
    /**
     * Raising this makes existing databases run onUpgrade on their next open.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Every class here gets a table; a model left out never gets one from this helper, on a new
     * install or on upgrade.
     */
    private static final Class<?>[] TABLES = {
            Author.class, CalendarModel.class, CategoryModel.class, CourseModel.class,
            MeditationEntity.class, MeditationTagsModel.class, NewLessonModel.class,
            PurchaseModel.class, StatisticsModel.class, SubscriptionModel.class, Teacher.class,
            UserCourseEntity.ResultsBean.class, UserModel.class, UserGoalEntity.class,
            UserLessonEntity.class, ZendeskRequestModel.class,
    };

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized, so concurrent first calls still build one helper; the application context
     * keeps the helper from holding on to an activity.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // createTableIfNotExists skips tables already present, which is what lets
                // onUpgrade rerun this loop.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // TableUtils throws checked SQLException, which onCreate cannot declare; wrapping it
            // makes a failed create abort the database open.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only missing tables are added; existing tables keep their columns and rows, since
        // nothing is dropped or altered.
        onCreate(database, connectionSource);
    }
}
