/*
 * Stores one goal entry per user, keyed on the "user" column, through a Dao from the shared
 * DatabaseHelper. save first joins the favoriteLessons list into favoriteLessonsString. It then
 * updates the first stored goal for the model's user, after copying that row's mId, or creates a
 * new one. findByUser reads back the first match or null, and SQLExceptions are printed, not
 * thrown.
 */
package cn.allenex.flowtime.database;

import com.j256.ormlite.stmt.Where;
import android.content.Context;

import cn.allenex.flowtime.mvp.model.UserGoalEntity;

import com.j256.ormlite.dao.Dao;

import app.resources.DatabaseHelper;
import app.util.AppUtils;

import java.sql.SQLException;
import java.util.List;

public class UserGoalDao {
    public Dao<UserGoalEntity,Integer> dao;
    public DatabaseHelper helper;

    public UserGoalDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(UserGoalEntity.class);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(UserGoalEntity model) {
        // Only the string form has a column: a goal that carries the list keeps it there.
        if (model.favoriteLessons != null) {
            // With a null list the string field is left as it is, so a string set earlier is saved
            // unchanged.
            model.favoriteLessonsString = AppUtils.join(model.favoriteLessons);
        }
        try {
            Where<UserGoalEntity, Integer> builder = dao.queryBuilder().where();
            builder.eq("user", model.getUser());
            List<UserGoalEntity> list = builder.query();
            // A null or empty result means no goal is stored for this user yet, so the model is
            // created.
            if (list != null  && list.size() != 0) {
                UserGoalEntity userGoalEntity = list.get(0);
                model.setmId(userGoalEntity.getmId());
                dao.update(model);
            } else {
                dao.create(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public UserGoalEntity findByUser(int id) {
        try {
            Where<UserGoalEntity, Integer> builder = dao.queryBuilder().where();
            builder.eq("user", id);
            List<UserGoalEntity> list = builder.query();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
