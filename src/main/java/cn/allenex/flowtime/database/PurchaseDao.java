/*
 * Keeps one stored purchase per user, keyed on the "user_id" column, through a Dao from the shared
 * DatabaseHelper. save creates the row when no purchase exists for the model's user. Otherwise it
 * updates the first match after giving the model that row's mId. getUserPurchase reads the row
 * back, and SQLExceptions are printed, not thrown.
 */
package cn.allenex.flowtime.database;

import com.j256.ormlite.stmt.Where;
import android.content.Context;

import cn.allenex.flowtime.database.model.PurchaseModel;

import com.j256.ormlite.dao.Dao;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class PurchaseDao {

    public DatabaseHelper helper;
    public Dao<PurchaseModel,Integer> dao;
    public PurchaseDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(PurchaseModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    public void save(PurchaseModel model) {
        try {
            Where<PurchaseModel, Integer> builder = dao.queryBuilder().where();
            builder.eq("user_id", model.getUser());
            List<PurchaseModel> list = builder.query();
            // Null and empty results both lead to create, so a user's first save inserts a row and
            // later saves update that same row.
            if (list == null || list.size() == 0) {
                dao.create(model);
            } else {
                model.setmId(list.get(0).getmId());
                dao.update(model);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The user's stored purchase (keyed on "user_id", as save keeps it), or null. */
    public PurchaseModel getUserPurchase(int userId) {
        try {
            List<PurchaseModel> list = dao.queryBuilder().where().eq("user_id", userId).query();
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
