/*
 * Maps a lesson from JSON and stores it in tb_new_lesson. Gson fills fields through their
 * SerializedName keys, and ORMLite persists the DatabaseField columns. Tags and Teachers arrive
 * from JSON as integer lists but are not columns. tagIds and teacherIds are string columns with no
 * JSON key, so any conversion between the two forms happens outside this class. Boxed fields are
 * null when their key is missing, while duration falls back to 0.
 */
package cn.allenex.flowtime.database.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "tb_new_lesson")
public class NewLessonModel {
    /**
     * Server ID in the unique id column, so a second insert with the same id fails. mId is the
     * separate local key.
     */
    @DatabaseField(unique = true, columnName = "id")
    @SerializedName("ID")
    public Integer id;

    @DatabaseField(columnName = "name")
    @SerializedName("Name")
    public String name;

    /**
     * The JSON key is Descrption but the column is description; the field keeps the JSON spelling.
     */
    @DatabaseField(columnName = "description")
    @SerializedName("Descrption")
    public String descrption;

    /**
     * Boolean rather than boolean, so a missing key leaves null, and unboxing getFree() into a
     * boolean then throws NullPointerException. The same holds for isNew and deleted.
     */
    @DatabaseField(columnName = "free")
    @SerializedName("Free")
    public Boolean free;

    @DatabaseField(columnName = "isNew")
    @SerializedName("New")
    public Boolean isNew;

    @DatabaseField(columnName = "location")
    @SerializedName("Location")
    public String location;

    @DatabaseField(columnName = "cover_image")
    @SerializedName("CoverImage")
    public String coverImage;

    @DatabaseField(columnName = "background_image")
    @SerializedName("BackgroundImage")
    public String backgroundImage;

    @DatabaseField(columnName = "cover_image_blur_hash")
    @SerializedName("CoverImageBlurhash")
    public String coverImageBlurhash;

    @DatabaseField(columnName = "background_image_blur_hash")
    @SerializedName("BackgroundImageBlurhash")
    public String backgroundImageBlurhash;

    /**
     * Primitive int, so a missing Duration key or column value reads as 0.
     */
    @DatabaseField(columnName = "duration")
    @SerializedName("Duration")
    public int duration;

    @DatabaseField(columnName = "file")
    @SerializedName("File")
    public String file;

    /**
     * No DatabaseField, so it is filled only from JSON under Gson's default key Tags and is null
     * after a database load.
     */
    public List<Integer> Tags;

    /**
     * Works like Tags, under the key Teachers.
     */
    public List<Integer> Teachers;

    @DatabaseField(columnName = "deleted")
    @SerializedName("Deleted")
    public Boolean deleted;

    /**
     * Local key generated by ORMLite on insert.
     */
    @DatabaseField(generatedId = true)
    public int mId;


    /**
     * Stored string column with no SerializedName, so Gson would map a key teacherIds to it.
     * tagIds works the same way.
     */
    @DatabaseField(columnName = "teachers")
    public String teacherIds;

    @DatabaseField(columnName = "tags")
    public String tagIds;


    @DatabaseField(columnName = "font_color_mode")
    @SerializedName("FontColorMode")
    public Integer fontColorMode;

    @DatabaseField(columnName = "lessonType")
    @SerializedName("LessonType")
    public Integer lessonType;

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    public String getBackgroundImageBlurhash() {
        return this.backgroundImageBlurhash;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public String getCoverImageBlurhash() {
        return this.coverImageBlurhash;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public String getDescrption() {
        return this.descrption;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getFile() {
        return this.file;
    }

    public Integer getFontColorMode() {
        return this.fontColorMode;
    }

    public Boolean getFree() {
        return this.free;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getLessonType() {
        return this.lessonType;
    }

    public String getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }

    public Boolean getNew() {
        return this.isNew;
    }

    public String getTagIds() {
        return this.tagIds;
    }

    public List<Integer> getTags() {
        return this.Tags;
    }

    public String getTeacherIds() {
        return this.teacherIds;
    }

    public List<Integer> getTeachers() {
        return this.Teachers;
    }

    public int getmId() {
        return this.mId;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBackgroundImageBlurhash(String mBackgroundImageBlurhash) {
        this.backgroundImageBlurhash = mBackgroundImageBlurhash;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setCoverImageBlurhash(String coverImageBlurhash) {
        this.coverImageBlurhash = coverImageBlurhash;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescrption(String descrption) {
        this.descrption = descrption;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFontColorMode(Integer fontColorMode) {
        this.fontColorMode = fontColorMode;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLessonType(Integer lessonType) {
        this.lessonType = lessonType;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(Boolean aNew) {
        this.isNew = aNew;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setTags(List<Integer> tags) {
        this.Tags = tags;
    }

    public void setTeacherIds(String teacherIds) {
        this.teacherIds = teacherIds;
    }

    public void setTeachers(List<Integer> teachers) {
        this.Teachers = teachers;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }


    /**
     * Lists the scalar fields and leaves out Tags, Teachers, tagIds and teacherIds. duration is
     * quoted even though it is an int.
     */
    public String toString() {
        return "NewLessonModel{mId=" + this.mId + ", backgroundImage='" + this.backgroundImage + '\'' + ", backgroundImageBlurhash='" + this.backgroundImageBlurhash + '\'' + ", coverImage='" + this.coverImage + '\'' + ", coverImageBlurhash='" + this.coverImageBlurhash + '\'' + ", deleted=" + this.deleted + ", descrption='" + this.descrption + '\'' + ", duration='" + this.duration + '\'' + ", file='" + this.file + '\'' + ", fontColorMode=" + this.fontColorMode + ", free=" + this.free + ", id=" + this.id + ", lessonType=" + this.lessonType + ", location='" + this.location + '\'' + ", name='" + this.name + '\'' + ", isNew=" + this.isNew + '}';
    }

}
