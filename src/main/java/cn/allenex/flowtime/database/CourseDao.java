package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.CourseModel;

import h1.m.a.b.e;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CourseDao {
    public DatabaseHelper helper;
    public e<CourseModel,Integer> dao;


    public CourseDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(CourseModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Keyed on getCourseId() under "course_id". A non-empty list lends its first mId to model
     * before dao.update; otherwise model goes to dao.n0.
     */
    public void save(CourseModel model) {
        try {
            h1.m.a.g.n<CourseModel, Integer> builder = dao.o().g();
            builder.c("course_id", model.getCourseId());
            List<CourseModel> list = builder.e();
            if (!(list == null
                    || list.size() == 0)) {
                model.setmId(list.get(0).getmId());
                dao.update(model);
            } else {

                dao.n0(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * id is matched under "course_id", the same key save uses, not mId. An empty list or a printed
     * SQLException gives null.
     */
    public CourseModel findById(int id) {
        try {
            h1.m.a.g.n<CourseModel, Integer> builder = dao.o().g();
            builder.c("course_id", id);
            List<CourseModel> list = builder.e();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
