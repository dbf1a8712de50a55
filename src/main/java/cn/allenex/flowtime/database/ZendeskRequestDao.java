/*
 * Opens the DAO for ZendeskRequestModel rows through the shared DatabaseHelper. Callers use the
 * public dao field, which stays null if getDao throws SQLException, since the exception is only
 * printed.
 */
package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.ZendeskRequestModel;

import com.j256.ormlite.dao.Dao;

import app.resources.DatabaseHelper;

import java.sql.SQLException;

public class ZendeskRequestDao {
    public DatabaseHelper dbHelper;
    public Dao<ZendeskRequestModel, Integer> dao;

    public ZendeskRequestDao(Context context) {
        try {
            dbHelper = DatabaseHelper.getHelper(context);
            dao = dbHelper.getDao(ZendeskRequestModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
