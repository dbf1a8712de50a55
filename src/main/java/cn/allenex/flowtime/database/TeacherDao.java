package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.Teacher;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class TeacherDao {
    public DatabaseHelper helper;
    public Dao<Teacher,Integer> dao;

    public TeacherDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(Teacher.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null at once when dao.isTableExists() is false. Any Exception is printed and also gives null,
     * so callers get null rather than an exception.
     */
    public Teacher findById(int id) {
        try {
            if(!dao.isTableExists()){
                return null;
            }
            Where<Teacher, Integer> builder = dao.queryBuilder().where();
            builder.eq("id", id);
            List<Teacher> list = builder.query();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
