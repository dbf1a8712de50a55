package cn.allenex.flowtime.database.model;

import h1.j.c.a.c;
import h1.m.a.d.e;
import h1.m.a.i.a;

import java.util.List;

@a(tableName = "tb_teacher")
public class Teacher {

    @e(generatedId = true)
    public int mId;

    @c("BackgroundImage")
    @e(columnName = "background_image")
    public String backgroundImage;

    @c("CoverImage")
    @e(columnName = "cover_image")
    public String coverImage;

    /**
     * The column is named "delete", not "deleted" like the field and the "Deleted" entry.
     */
    @c("Deleted")
    @e(columnName = "delete")
    public Boolean deleted;

    @c("Description")
    @e(columnName = "description")
    public String description;

    /**
     * fontColorMode and id are boxed Integers and may be null. Unboxing either one into an int
     * throws NullPointerException.
     */
    @c("FontColorMode")
    @e(columnName = "font_color_mode")
    public Integer fontColorMode;

    @c("ID")
    @e(columnName = "id", unique = true)
    public Integer id;

    @c("Location")
    @e(columnName = "location")
    public String location;

    @c("Name")
    @e(columnName = "name")
    public String name;

    @c("Tags")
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

    /**
     * This returns the stored list itself, so a caller's changes show up in this object.
     */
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

    /**
     * The list is kept as passed, not copied.
     */
    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }
}
