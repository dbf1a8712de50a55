/*
 * Looks up new-lesson rows by the "id" column through a Dao from the shared DatabaseHelper.
 * findById yields the first match, or null when the query finds nothing or throws a SQLException,
 * which is printed.
 */
package cn.allenex.flowtime.database;

import com.j256.ormlite.stmt.Where;
import android.content.Context;

import cn.allenex.flowtime.database.model.NewLessonModel;

import com.j256.ormlite.dao.Dao;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class NewLessonDao {

    public DatabaseHelper helper;
    public Dao<NewLessonModel,Integer> dao;
    public NewLessonDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(NewLessonModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public NewLessonModel findById(int id) {
        try {
            Where<NewLessonModel, Integer> builder = dao.queryBuilder().where();
            builder.eq("id", id);
            List<NewLessonModel> list = builder.query();
            // An empty result list falls through to the final return null.
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
