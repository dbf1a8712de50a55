/*
 * Looks up meditation tags by the "tag_id" column through a Dao from the shared DatabaseHelper.
 * findById returns the first matching row, or null when there is none or a SQLException was
 * printed.
 */
package cn.allenex.flowtime.database;

import com.j256.ormlite.stmt.Where;
import android.content.Context;

import cn.allenex.flowtime.database.model.MeditationTagsModel;

import com.j256.ormlite.dao.Dao;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class MeditationTagsDao {
    public DatabaseHelper helper;
    public Dao<MeditationTagsModel,Integer> dao;
    public MeditationTagsDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(MeditationTagsModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public MeditationTagsModel findById(int id) {
        try {
            Where<MeditationTagsModel, Integer> builder = dao.queryBuilder().where();
            // The lookup key is the tag_id column, so the id passed in is matched against the
            // value stored there.
            builder.eq("tag_id", id);
            List<MeditationTagsModel> list = builder.query();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
