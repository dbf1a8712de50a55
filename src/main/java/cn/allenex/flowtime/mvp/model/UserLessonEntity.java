/*
 * Holds one record that travels between a JSON payload and the local "tb_records" table. Gson maps
 * fields by their @SerializedName keys, OrmLite maps them by their @DatabaseField columns, and a
 * multi-type list reads the row's view type through getItemType. Not every field is mapped both
 * ways, so a value known to only one side is lost on the other: "MeditationTags" arrives in tags
 * but is never stored, while tagsInDB is stored but has no server key. The getters and setters
 * only read and write the public fields, with no checks or conversion.
 */
package cn.allenex.flowtime.mvp.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_records")
public class UserLessonEntity implements MultiItemEntity {
    /**
     * Filled from the JSON "Lesson" key and stored in the lesson_id column.
     */
    @SerializedName("Lesson")
    @DatabaseField(columnName = "lesson_id")
    public int lesson;

    @DatabaseField(columnName = "is_sample")
    public boolean isSampleData;

    @DatabaseField(columnName = "is_delete")
    @SerializedName("Deleted")
    public boolean isDelete;

    /**
     * Server id. unique = true makes the table reject a second row with the same record_id, so
     * inserting a record that is already stored fails instead of creating a duplicate.
     */
    @SerializedName("ID")
    @DatabaseField(columnName = "record_id", unique = true)
    public long id;

    @SerializedName("Category")
    @DatabaseField(columnName = "category")
    public int category;

    @SerializedName("Platform")
    @DatabaseField(columnName = "platform")
    public int platform;

    @SerializedName("AppVersion")
    @DatabaseField(columnName = "app_version")
    public String appVersion;

    /**
     * Has a column but no JSON key named here.
     */
    @DatabaseField(columnName = "local_start_time")
    public String localStartTime;

    /**
     * Local primary key. generatedId lets the database assign it on insert, so it stays 0 on
     * objects built from JSON until they are saved.
     */
    @DatabaseField(generatedId = true)
    public int mId;
    @SerializedName("StartTime")
    @DatabaseField(columnName = "start_time")
    public String startTime;
    @SerializedName("EndTime")
    @DatabaseField(columnName = "end_time")
    public String endTime;
    @SerializedName("User")
    @DatabaseField(columnName = "user")
    public int user;
    @SerializedName("UserBioDataRecord")
    @DatabaseField(columnName = "bio_data_record_id")
    public long userBioDataRecord;
    public boolean isSelected;
    public int itemType;
    /**
     * Boxed Integer so that a payload without "MeditationTags" leaves null rather than 0. It has
     * no column, so only tagsInDB survives a save.
     */
    @SerializedName("MeditationTags")
    public Integer tags;
    @DatabaseField(columnName = "tagsInDB")
    public String tagsInDB;
    @SerializedName("Diary")
    @DatabaseField(columnName = "diary")
    public String diary;
    @SerializedName("Status")
    @DatabaseField(columnName = "status")
    public int status;
    @SerializedName("MeditationGoal")
    @DatabaseField(columnName = "meditation_goal")
    public int meditationGoal;
    @SerializedName("MeditationTime")
    @DatabaseField(columnName = "meditation_time")
    public int meditationTime;

    /**
     * Public no-argument constructor, which OrmLite needs to build objects when it reads rows from
     * the table.
     */
    public UserLessonEntity() {
    }

    public int getmId() {
        return this.mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getUser() {
        return this.user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public long getUserBioDataRecord() {
        return this.userBioDataRecord;
    }

    public void setUserBioDataRecord(long userBioDataRecord) {
        this.userBioDataRecord = userBioDataRecord;
    }

    public int getLesson() {
        return this.lesson;
    }

    public void setLesson(int lesson) {
        this.lesson = lesson;
    }

    public boolean isSampleData() {
        return this.isSampleData;
    }

    public void setSampleData(boolean isSampleData) {
        this.isSampleData = isSampleData;
    }

    public boolean isDelete() {
        return this.isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Lets a multi-type list adapter choose a layout per row. It returns whatever setItemType
     * stored, which is 0 by default.
     */
    @Override
    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Integer getTags() {
        return this.tags;
    }

    public void setTags(Integer tags) {
        this.tags = tags;
    }

    public String getTagsInDB() {
        return this.tagsInDB;
    }

    public void setTagsInDB(String tagsInDB) {
        this.tagsInDB = tagsInDB;
    }

    public String getDiary() {
        return this.diary;
    }

    public void setDiary(String diary) {
        this.diary = diary;
    }

    public int getMeditationTime() {
        return this.meditationTime;
    }

    public void setMeditationTime(int meditationTime) {
        this.meditationTime = meditationTime;
    }

    public int getMeditationGoal() {
        return this.meditationGoal;
    }

    public void setMeditationGoal(int meditationGoal) {
        this.meditationGoal = meditationGoal;
    }

    public int getPlatform() {
        return this.platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getCategory() {
        return this.category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocalStartTime() {
        return this.localStartTime;
    }

    public void setLocalStartTime(String localStartTime) {
        this.localStartTime = localStartTime;
    }

    /**
     * Prints the fields under the label UserMeditationRecord, quoting strings; a null diary prints
     * as diary='null'.
     */
    @Override
    public String toString() {
        return "UserMeditationRecord{mId=" + this.mId + ", id=" + this.id + ", startTime='" + this.startTime + '\'' + ", endTime='" + this.endTime + '\'' + ", user=" + this.user + ", userBioDataRecord=" + this.userBioDataRecord + ", lesson=" + this.lesson + ", isSampleData=" + this.isSampleData + ", isDelete=" + this.isDelete + ", isSelected=" + this.isSelected + ", itemType=" + this.itemType + ", tags=" + this.tags + ", diary='" + this.diary + '\'' + ", tagsInDB='" + this.tagsInDB + '\'' + ", meditationTime=" + this.meditationTime + ", meditationGoal=" + this.meditationGoal + ", platform=" + this.platform + ", appVersion='" + this.appVersion + '\'' + ", category=" + this.category + ", status=" + this.status + '}';
    }
}
