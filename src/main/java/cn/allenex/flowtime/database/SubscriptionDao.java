/*
 * Looks up subscriptions by the "id" column through a Dao that the constructor gets from the
 * shared DatabaseHelper. findById returns the first matching row, and null for a null or empty
 * result or a printed SQLException.
 */
package cn.allenex.flowtime.database;

import com.j256.ormlite.stmt.Where;
import android.content.Context;

import cn.allenex.flowtime.database.model.SubscriptionModel;

import com.j256.ormlite.dao.Dao;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class SubscriptionDao {

    public DatabaseHelper helper;
    public Dao<SubscriptionModel,Integer> dao;
    public SubscriptionDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(SubscriptionModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SubscriptionModel findById(int id) {
        try {
            Where<SubscriptionModel, Integer> builder = dao.queryBuilder().where();
            builder.eq("id", id);
            List<SubscriptionModel> list = builder.query();
            // The check covers a null result list as well as an empty one before list.get(0) is
            // reached.
            if (list == null || list.isEmpty()) {
                return null;
            }
            SubscriptionModel tag = list.get(0);
            return tag;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
