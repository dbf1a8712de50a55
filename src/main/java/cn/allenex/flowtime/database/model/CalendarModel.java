/*
 * Holds one row of tb_calendar: a user's meditation and coherence time, with their goals, for a
 * date string. Gson fills it from JSON through the SerializedName keys, and ORMLite persists the
 * DatabaseField columns. The two sets differ: isSync is stored but has no SerializedName key, and
 * isDeleted is read from JSON but never stored.
 */
package cn.allenex.flowtime.database.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_calendar")
public class CalendarModel {
    /**
     * Local key assigned by ORMLite on insert, separate from the server ID held in cid.
     */
    @DatabaseField(generatedId = true)
    public int mId;
    /**
     * This is a unique column, so creating a second row with an existing cid fails with a
     * constraint error instead of adding a duplicate.
     */
    @SerializedName("ID")
    @DatabaseField(unique = true, columnName = "cid")
    public int cid;
    @SerializedName("Date")
    @DatabaseField(columnName = "date")
    public String date;
    @SerializedName("MeditationTime")
    @DatabaseField(columnName = "meditation_time")
    public int meditationTime;
    @SerializedName("MeditationGoal")
    @DatabaseField(columnName = "meditation_goal")
    public int meditationGoal;
    @SerializedName("CoherenceTime")
    @DatabaseField(columnName = "coherence_time")
    public int coherenceTime;
    @SerializedName("CoherenceGoal")
    @DatabaseField(columnName = "coherence_goal")
    public int coherenceGoal;
    @DatabaseField(columnName = "user")
    @SerializedName("User")
    public int user;
    /**
     * Stored column with no SerializedName, so Gson maps it under the key isSync.
     */
    @DatabaseField(columnName = "isSync")
    public boolean isSync;
    /**
     * Not a DatabaseField, so it reads false whenever the row is loaded from the database.
     */
    @SerializedName("Deleted")
    public boolean isDeleted;

    public int getCid() {
        return cid;
    }

    public int getCoherenceGoal() {
        return coherenceGoal;
    }

    public int getCoherenceTime() {
        return coherenceTime;
    }

    public String getDate() {
        return date;
    }

    public int getMeditationGoal() {
        return meditationGoal;
    }

    public int getMeditationTime() {
        return meditationTime;
    }

    public int getUser() {
        return user;
    }

    public int getmId() {
        return mId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isSync() {
        return isSync;
    }

    /** The same flag as isSync(), so Kotlin callers read and write it as the property sync. */
    public boolean getSync() {
        return isSync;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCoherenceGoal(int coherenceGoal) {
        this.coherenceGoal = coherenceGoal;
    }

    public void setCoherenceTime(int coherenceTime) {
        this.coherenceTime = coherenceTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setMeditationGoal(int meditationGoal) {
        this.meditationGoal = meditationGoal;
    }

    public void setMeditationTime(int meditationTime) {
        this.meditationTime = meditationTime;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    /**
     * Prints every field, including isDeleted, which is not stored.
     */
    public String toString() {
        return "CalendarModel{mId=" + this.mId + ", cid=" + this.cid + ", date='" + this.date + '\'' + ", meditationTime=" + this.meditationTime + ", meditationGoal=" + this.meditationGoal + ", coherenceTime=" + this.coherenceTime + ", coherenceGoal=" + this.coherenceGoal + ", user=" + this.user + ", isSync=" + this.isSync + ", isDeleted=" + this.isDeleted + '}';
    }
}
