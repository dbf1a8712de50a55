/*
 * Holds a user's meditation and coherence goals in one object that Gson fills from keys such as
 * "ID" and "MeditationGoal" and that ORMLite stores as a row of tb_user_goal. The favourite-lesson
 * list goes to JSON but not to the table, which keeps only the string field. This class never
 * converts between the two, so the string must be set before saving for the lessons to persist.
 * The getters and setters only read and write the public fields.
 */
package cn.allenex.flowtime.mvp.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "tb_user_goal")
public class UserGoalEntity {
    /**
     * Local row key that ORMLite assigns on insert, separate from the "ID" value kept in goal_id.
     */
    @DatabaseField(generatedId = true)
    public int mId;
    @SerializedName("ID")
    @DatabaseField(columnName = "goal_id")
    public int id;
    @SerializedName("MeditationGoal")
    @DatabaseField(columnName = "meditation_goal")
    public int meditationGoal;
    @SerializedName("CoherenceGoal")
    @DatabaseField(columnName = "coherence_goal")
    public int coherenceGoal;
    /**
     * The unique constraint allows one row per user value, so the database rejects a second insert
     * with the same user; unlike the goal fields, it has no SerializedName.
     */
    @DatabaseField(columnName = "user", unique = true)
    public int user;
    @SerializedName("CategoryPreference")
    @DatabaseField(columnName = "category_preference")
    public String categoryPreference;
    /**
     * Without a DatabaseField, this list is not stored, so a row read back has it null until it is
     * set again.
     */
    @SerializedName("FavoriteLessons")
    public List<Integer> favoriteLessons;
    @DatabaseField(columnName = "favorite_lessons_string")
    public String favoriteLessonsString;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMeditationGoal() {
        return meditationGoal;
    }

    public void setMeditationGoal(int meditationGoal) {
        this.meditationGoal = meditationGoal;
    }

    public int getCoherenceGoal() {
        return coherenceGoal;
    }

    public void setCoherenceGoal(int coherenceGoal) {
        this.coherenceGoal = coherenceGoal;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public String getCategoryPreference() {
        return categoryPreference;
    }

    public void setCategoryPreference(String categoryPreference) {
        this.categoryPreference = categoryPreference;
    }

    public List<Integer> getFavoriteLessons() {
        return favoriteLessons;
    }

    public void setFavoriteLessons(List<Integer> favoriteLessons) {
        this.favoriteLessons = favoriteLessons;
    }

    public String getFavoriteLessonsString() {
        return favoriteLessonsString;
    }

    public void setFavoriteLessonsString(String favoriteLessonsString) {
        this.favoriteLessonsString = favoriteLessonsString;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    @Override
    public String toString() {
        // Shows mId next to id and the lesson list next to its string, so the two forms can be
        // compared.
        return "UserGoalEntity{" +
                "mId=" + mId +
                ", id=" + id +
                ", meditationGoal=" + meditationGoal +
                ", coherenceGoal=" + coherenceGoal +
                ", user=" + user +
                ", categoryPreference='" + categoryPreference + '\'' +
                ", favoriteLessons=" + favoriteLessons +
                ", favoriteLessonsString='" + favoriteLessonsString + '\'' +
                '}';
    }
}
