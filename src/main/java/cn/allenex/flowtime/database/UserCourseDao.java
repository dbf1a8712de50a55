/*
 * Only calls getDao for UserCourseEntity.ResultsBean on the shared DatabaseHelper and discards the
 * returned Dao; the dao field holds the helper itself, not a Dao.
 */
package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.mvp.model.UserCourseEntity;

import app.resources.DatabaseHelper;

import java.sql.SQLException;

public class UserCourseDao {

    public DatabaseHelper dao;

    public UserCourseDao(Context context) {
        try {
            dao =  DatabaseHelper.getHelper(context);
            dao.getDao(UserCourseEntity.ResultsBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
