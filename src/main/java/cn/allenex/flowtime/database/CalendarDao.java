/*
 * Stores and looks up calendar entries through an ORMLite Dao that the constructor gets from the
 * shared DatabaseHelper. save keys entries on the "cid" column, updating the first match or
 * inserting a new row. findByUser lists one user's entries sorted by date ascending, and
 * findByDate scans that list for the first entry on the requested day. Database exceptions are
 * printed and swallowed, so callers see no error.
 */
package cn.allenex.flowtime.database;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import android.content.Context;

import cn.allenex.flowtime.database.model.CalendarModel;

import com.j256.ormlite.dao.Dao;

import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class CalendarDao {
    public Dao<CalendarModel,Integer> dao;
    public DatabaseHelper helper;


    public CalendarDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(CalendarModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void save(CalendarModel model) {
        try {
            Where<CalendarModel, Integer> builder = dao.queryBuilder().where();
            builder.eq("cid", model.getCid());
            List<CalendarModel> list = builder.query();
            if (list != null  && list.size() != 0) {
                CalendarModel calendarModel = list.get(0);
                // When a row with this cid exists, the model takes that row's mId and goes to
                // update; otherwise it is created as a new row.
                model.setmId(calendarModel.getmId());
                dao.update(model);
            } else {
                dao.create(model);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    

    public CalendarModel findByDate(String date,int userId) {
        List<CalendarModel> calendarModels = findByUser(userId);
        CalendarModel todayCalendarModel = null;
        int index = 0;
        for (; index < calendarModels.size(); index++) {
            String dateAll = calendarModels.get(index).getDate();
            // Only the part before the first "T" is compared, so a stored "dayTtime" is matched as
            // "day"; a stored date without a T is compared whole.
            String dateStr = dateAll.split("T")[0];
            if (date.equals(dateStr)) {
                todayCalendarModel = calendarModels.get(index);
                // The list is ordered by date ascending, so when several entries share the day the
                // earliest one is returned; the result is null when none match.
                break;
            }
        }
        return todayCalendarModel;
    }

    public List<CalendarModel> findByUser(int userId) {
        try {
            QueryBuilder<CalendarModel, Integer> builder = dao.queryBuilder();
            // Sorting ascending on "date" gives findByDate its earliest-first scan order.
            builder.orderBy("date", true);
            Where<CalendarModel, Integer> where = builder.where();
            where.eq("user", userId);
            List<CalendarModel> calendarModels = where.query();
            return calendarModels;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


}
