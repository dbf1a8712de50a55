package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.NewLessonModel;

import h1.m.a.b.e;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class NewLessonDao {

    public DatabaseHelper helper;
    public e<NewLessonModel,Integer> dao;
    public NewLessonDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(NewLessonModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first entry for "id". An empty list or a printed SQLException gives null; other
     * exceptions propagate.
     */
    public NewLessonModel findById(int id) {
        try {
            h1.m.a.g.n<NewLessonModel, Integer> builder = dao.o().g();
            builder.c("id", id);
            List<NewLessonModel> list = builder.e();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
