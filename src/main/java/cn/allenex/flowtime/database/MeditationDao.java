/*
 * Persists meditation entities keyed on the "meditation_id" column through a Dao from the shared
 * DatabaseHelper. save takes the key from the entity's getId. It either updates the first stored
 * row with that key, after copying that row's mId, or creates a new row. findById queries the same
 * column with a long id. Database errors are printed rather than thrown.
 */
package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.mvp.model.MeditationEntity;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class MeditationDao {
    public DatabaseHelper helper;
    public Dao<MeditationEntity,Integer> dao;

    public MeditationDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(MeditationEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }




    public void save(MeditationEntity model) {
        try {
            Where<MeditationEntity, Integer> builder = dao.queryBuilder().where();
            // The key is getId, not getmId; mId belongs to the stored row and is only copied
            // across on update.
            builder.eq("meditation_id", model.getId());
            List<MeditationEntity> list = builder.query();
            if (!(list == null
                    || list.size() == 0)) {
                model.setmId(list.get(0).getmId());
                dao.update(model);
            } else {

                dao.create(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * When dao.isTableExists() is false this returns null at once. Any Exception, not just SQLException, is
     * printed and turns into null.
     */
    public MeditationEntity findById(long  id) {
        try {
            if(!dao.isTableExists()){
                return null;
            }
            Where<MeditationEntity, Integer> builder = dao.queryBuilder().where();
            builder.eq("meditation_id", id);
            List<MeditationEntity> list = builder.query();
            // Only the first of any rows sharing the id is returned.
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
