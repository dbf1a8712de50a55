package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.MeditationTagsModel;

import h1.m.a.b.e;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class MeditationTagsDao {
    public DatabaseHelper helper;
    public e<MeditationTagsModel,Integer> dao;
    public MeditationTagsDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(MeditationTagsModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Matches on tag_id, not mId. Gives the first entry, or null for an empty list or a printed
     * SQLException.
     */
    public MeditationTagsModel findById(int id) {
        try {
            h1.m.a.g.n<MeditationTagsModel, Integer> builder = dao.o().g();
            builder.c("tag_id", id);
            List<MeditationTagsModel> list = builder.e();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
