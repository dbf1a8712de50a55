/*
 * Gson fills one paged response: the total count, the next and previous page strings, and this
 * page's rows. Each row is also an ORMLite table row: mId is the locally generated key, and the
 * server's ID is stored in a unique column, so a second row with an ID already stored cannot be
 * inserted.
 */
package cn.allenex.flowtime.mvp.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * One page of the courses a user has taken (data/user_course/): the page's rows in results.
 */
public class UserCourseEntity {
    public int count;
    public String next;
    public String previous;
    public List<ResultsBean> results;

    /** A course the user has taken, kept locally. */
    @DatabaseTable(tableName = "tb_user_course")
    public static class ResultsBean {
        @DatabaseField(generatedId = true)
        public int mId;
        @SerializedName("ID")
        @DatabaseField(columnName = "id", unique = true)
        public int id;
        @SerializedName("User")
        @DatabaseField(columnName = "user")
        public int user;
        @SerializedName("Course")
        @DatabaseField(columnName = "course")
        public int course;
    }
}
