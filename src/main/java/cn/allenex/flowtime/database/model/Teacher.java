/*
 * Maps teacher data between server JSON, using Gson's capitalized keys, and the ORMLite table
 * tb_teacher. Most fields are boxed types, so keys missing from the JSON stay null instead of
 * defaulting to zero or false. Only tags has no column, so it exists only in memory and in JSON,
 * and the getters and setters read and assign the public fields directly.
 */
package cn.allenex.flowtime.database.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "tb_teacher")
public class Teacher {

    /**
     * ORMLite assigns this local key on insert; it is separate from the server's id.
     */
    @DatabaseField(generatedId = true)
    public int mId;

    @SerializedName("BackgroundImage")
    @DatabaseField(columnName = "background_image")
    public String backgroundImage;

    @SerializedName("CoverImage")
    @DatabaseField(columnName = "cover_image")
    public String coverImage;

    /**
     * Stored in a column named delete while the JSON key is Deleted, so renaming one does not
     * rename the other.
     */
    @SerializedName("Deleted")
    @DatabaseField(columnName = "delete")
    public Boolean deleted;

    @SerializedName("Description")
    @DatabaseField(columnName = "description")
    public String description;

    @SerializedName("FontColorMode")
    @DatabaseField(columnName = "font_color_mode")
    public Integer fontColorMode;

    /**
     * Unique column, so two teacher rows cannot share a server ID; because it is an Integer, it
     * may also be left null.
     */
    @SerializedName("ID")
    @DatabaseField(columnName = "id", unique = true)
    public Integer id;

    @SerializedName("Location")
    @DatabaseField(columnName = "location")
    public String location;

    @SerializedName("Name")
    @DatabaseField(columnName = "name")
    public String name;

    @SerializedName("Tags")
    public List<Integer> tags;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public String getDescription() {
        return description;
    }

    public Integer getFontColorMode() {
        return fontColorMode;
    }

    public Integer getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public int getmId() {
        return mId;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFontColorMode(Integer fontColorMode) {
        this.fontColorMode = fontColorMode;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }
}
