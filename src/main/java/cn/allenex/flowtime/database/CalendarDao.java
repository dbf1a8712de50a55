package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.CalendarModel;

import h1.m.a.b.e;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CalendarDao {
    public e<CalendarModel,Integer> dao;
    public DatabaseHelper helper;


    /**
     * A SQLException is only printed; dao, and possibly helper, stay null, and later calls on them
     * fail.
     */
    public CalendarDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(CalendarModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Upsert by cid. For a non-empty list, the first entry's mId is copied onto model so
     * dao.update targets it. A null or empty list sends model to dao.n0 instead.
     */
    public void save(CalendarModel model) {
        try {
            h1.m.a.g.n<CalendarModel, Integer> builder = dao.o().g();
            builder.c("cid", model.getCid());
            List<CalendarModel> list = builder.e();
            if (list != null  && list.size() != 0) {
                CalendarModel calendarModel = list.get(0);
                model.setmId(calendarModel.getmId());
                dao.update(model);
            } else {
                dao.n0(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    

    /**
     * Only the part of getDate() before the first "T" is compared, so "abcTdef" matches date
     * "abc"; a value without "T" is compared whole. The first match in findByUser's order wins,
     * and no match gives null.
     */
    public CalendarModel findByDate(String date,int userId) {
        List<CalendarModel> calendarModels = findByUser(userId);
        CalendarModel todayCalendarModel = null;
        int index = 0;
        for (; index < calendarModels.size(); index++) {
            String dateAll = calendarModels.get(index).getDate();
            String dateStr = dateAll.split("T")[0];
            if (date.equals(dateStr)) {
                todayCalendarModel = calendarModels.get(index);
                break;
            }
        }
        return todayCalendarModel;
    }

    /**
     * On SQLException this returns null, not an empty list.
     */
    public List<CalendarModel> findByUser(int userId) {
        try {
            h1.m.a.g.h<CalendarModel, Integer> builder = dao.o();
            builder.j("date", true);
            h1.m.a.g.n<CalendarModel, Integer> where = builder.g();
            where.c("user", userId);
            List<CalendarModel> calendarModels = where.e();
            return calendarModels;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


}
