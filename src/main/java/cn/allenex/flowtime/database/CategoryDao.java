package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.CategoryModel;

import h1.m.a.b.e;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CategoryDao {
    public DatabaseHelper helper;
    public e<CategoryModel,Integer> dao;
    public CategoryDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(CategoryModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the first entry for this id. An empty list or a printed SQLException gives null;
     * other exceptions reach the caller.
     */
    public CategoryModel findById(int id) {
        try {
            h1.m.a.g.n<CategoryModel, Integer> builder = dao.o().g();
            builder.c("id", id);
            List<CategoryModel> list = builder.e();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
