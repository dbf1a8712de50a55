/*
 * Looks up categories by the "id" column through a Dao that the constructor gets from the shared
 * DatabaseHelper. findById returns the first matching row, or null when nothing matches or a
 * SQLException is printed.
 */
package cn.allenex.flowtime.database;

import com.j256.ormlite.stmt.Where;
import android.content.Context;

import cn.allenex.flowtime.database.model.CategoryModel;

import com.j256.ormlite.dao.Dao;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CategoryDao {
    public DatabaseHelper helper;
    public Dao<CategoryModel,Integer> dao;
    public CategoryDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(CategoryModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public CategoryModel findById(int id) {
        try {
            Where<CategoryModel, Integer> builder = dao.queryBuilder().where();
            builder.eq("id", id);
            List<CategoryModel> list = builder.query();
            // Only the first match is returned, even if several rows carry the same id.
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
