/*
 * ORMLite row of tb_statistics, unique on the user column, so each user has at most one cached set
 * of numbers and a new set must replace the old row rather than be added. Counts and totals are
 * ints, while activeDays and lessons are stored as text, so any structure inside them is left to
 * the code that writes and reads them.
 */
package cn.allenex.flowtime.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The last statistics the backend gave for a user, kept so they show offline. One row a user.
 */
@DatabaseTable(tableName = "tb_statistics")
public class StatisticsModel {
    @DatabaseField(generatedId = true)
    public int mId;
    @DatabaseField(columnName = "user", unique = true)
    public int user;
    /**
     * Stored as a String, unlike the other counts of this row.
     */
    @DatabaseField(columnName = "active_days")
    public String activeDays;
    @DatabaseField(columnName = "current_streak")
    public int currentStreak;
    @DatabaseField(columnName = "longest_streak")
    public int longestStreak;
    @DatabaseField(columnName = "total_days")
    public int totalDays;
    @DatabaseField(columnName = "total_lessons")
    public int totalLessons;
    @DatabaseField(columnName = "total_time")
    public int totalTime;
    /**
     * Kept as a single string column; no list mapping is set up for it.
     */
    @DatabaseField(columnName = "lessons")
    public String lessons;

    public int getmId() { return mId; }
    public void setmId(int mId) { this.mId = mId; }
    public int getUser() { return user; }
    public void setUser(int user) { this.user = user; }
    public String getActiveDays() { return activeDays; }
    public void setActiveDays(String activeDays) { this.activeDays = activeDays; }
    public int getCurrentStreak() { return currentStreak; }
    public void setCurrentStreak(int currentStreak) { this.currentStreak = currentStreak; }
    public int getLongestStreak() { return longestStreak; }
    public void setLongestStreak(int longestStreak) { this.longestStreak = longestStreak; }
    public int getTotalDays() { return totalDays; }
    public void setTotalDays(int totalDays) { this.totalDays = totalDays; }
    public int getTotalLessons() { return totalLessons; }
    public void setTotalLessons(int totalLessons) { this.totalLessons = totalLessons; }
    public int getTotalTime() { return totalTime; }
    public void setTotalTime(int totalTime) { this.totalTime = totalTime; }
    public String getLessons() { return lessons; }
    public void setLessons(String lessons) { this.lessons = lessons; }
}
