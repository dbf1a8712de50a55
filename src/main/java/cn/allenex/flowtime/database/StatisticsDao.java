/*
 * Stores and lists statistics entries keyed on the "user" column through a Dao from the shared
 * DatabaseHelper. save updates the first stored entry for the model's user or creates one.
 * findByUser returns every entry for a user, or null after a printed SQLException. The constructor
 * also builds a UserLessonRecordDao, kept in a public field.
 */
package cn.allenex.flowtime.database;

import com.j256.ormlite.stmt.Where;
import android.content.Context;

import cn.allenex.flowtime.database.model.StatisticsModel;

import com.j256.ormlite.dao.Dao;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class StatisticsDao {
    public DatabaseHelper helper;
    public Dao<StatisticsModel,Integer> dao;
    public UserLessonRecordDao userLessonRecordDao;

    public StatisticsDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(StatisticsModel.class);
            // This line runs only when getDao succeeded, since a SQLException from getDao skips
            // the rest of the try block.
            userLessonRecordDao =new UserLessonRecordDao(context);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void save(StatisticsModel model) {
        try {
            Where<StatisticsModel, Integer> builder = dao.queryBuilder().where();
            builder.eq("user", model.getUser());
            List<StatisticsModel> list = builder.query();
            if (list == null
                    || list.size() == 0) {
                dao.create(model);
            } else {
                StatisticsModel StatisticsModel = list.get(0);
                model.setmId(StatisticsModel.getmId());
                dao.update(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<StatisticsModel> findByUser(int userId) {
        try {
            Where<StatisticsModel, Integer> where = dao.queryBuilder().where();
            where.eq("user", userId);
            // The whole list of matches is returned, with no sort order set on the query.
            List<StatisticsModel> StatisticsModels = where.query();
            return StatisticsModels;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }



}
