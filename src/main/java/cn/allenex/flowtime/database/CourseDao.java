/*
 * Stores and looks up courses keyed on the "course_id" column through a Dao from the shared
 * DatabaseHelper. save writes over the first row with the model's course id or creates a new one.
 * findById reads the first row with that course id, so both methods use the same key.
 * SQLExceptions are printed and swallowed, and findById then returns null.
 */
package cn.allenex.flowtime.database;

import com.j256.ormlite.stmt.Where;
import android.content.Context;

import cn.allenex.flowtime.database.model.CourseModel;

import com.j256.ormlite.dao.Dao;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CourseDao {
    public DatabaseHelper helper;
    public Dao<CourseModel,Integer> dao;


    public CourseDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(CourseModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void save(CourseModel model) {
        try {
            Where<CourseModel, Integer> builder = dao.queryBuilder().where();
            builder.eq("course_id", model.getCourseId());
            List<CourseModel> list = builder.query();
            if (!(list == null
                    || list.size() == 0)) {
                // The matched row's mId is carried onto the model before update; a null or empty
                // result list means a new row is created instead.
                model.setmId(list.get(0).getmId());
                dao.update(model);
            } else {

                dao.create(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public CourseModel findById(int id) {
        try {
            Where<CourseModel, Integer> builder = dao.queryBuilder().where();
            builder.eq("course_id", id);
            List<CourseModel> list = builder.query();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
