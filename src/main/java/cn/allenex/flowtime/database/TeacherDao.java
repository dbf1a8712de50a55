package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.Teacher;

import h1.m.a.b.e;
import h1.m.a.g.n;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class TeacherDao {
    public DatabaseHelper helper;
    public e<Teacher,Integer> dao;

    public TeacherDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(Teacher.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null at once when dao.v0() is false. Any Exception is printed and also gives null,
     * so callers get null rather than an exception.
     */
    public Teacher findById(int id) {
        try {
            if(!dao.v0()){
                return null;
            }
            n<Teacher, Integer> builder = dao.o().g();
            builder.c("id", id);
            List<Teacher> list = builder.e();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
