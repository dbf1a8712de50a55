package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.SubscriptionModel;

import h1.m.a.b.e;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class SubscriptionDao {

    public DatabaseHelper helper;
    public e<SubscriptionModel,Integer> dao;
    public SubscriptionDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(SubscriptionModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Here a null list is checked as well as an empty one; both give null, as does a printed
     * SQLException.
     */
    public SubscriptionModel findById(int id) {
        try {
            h1.m.a.g.n<SubscriptionModel, Integer> builder = dao.o().g();
            builder.c("id", id);
            List<SubscriptionModel> list = builder.e();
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
