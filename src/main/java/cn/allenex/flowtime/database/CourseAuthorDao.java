/*
 * Only gets the Author Dao from the shared DatabaseHelper and exposes it, along with the helper,
 * as public fields for callers to query directly. A SQLException is printed and leaves dao unset.
 */
package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.Author;

import com.j256.ormlite.dao.Dao;

import app.resources.DatabaseHelper;

import java.sql.SQLException;

public class CourseAuthorDao {
    public DatabaseHelper helper;
    public Dao<Author,Integer> dao;
    public CourseAuthorDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(Author.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
