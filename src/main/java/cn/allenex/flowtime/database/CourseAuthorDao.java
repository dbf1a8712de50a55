package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.Author;

import h1.m.a.b.e;

import app.resources.DatabaseHelper;

import java.sql.SQLException;

public class CourseAuthorDao {
    public DatabaseHelper helper;
    public e<Author,Integer> dao;
    /**
     * Only fetches helper and dao. A SQLException is printed, leaving dao null.
     */
    public CourseAuthorDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(Author.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
