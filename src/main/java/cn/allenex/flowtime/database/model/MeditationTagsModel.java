/*
 * Maps a meditation tag row of tb_med_tag. Only isDeleted has a SerializedName key (is_deleted);
 * Gson reads the other fields under their own names. getId and setId work on tagId, the unique tag
 * number, not on the generated mId.
 */
package cn.allenex.flowtime.database.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_med_tag")
public class MeditationTagsModel {

    /**
     * Unique column, so a second row with the same tagId cannot be created.
     */
    @DatabaseField(columnName = "tag_id", unique = true)
    public int tagId;

    @DatabaseField(columnName = "tag_desc")
    public String desc;

    @DatabaseField(columnName = "tag_data")
    public String data;

    @DatabaseField(columnName = "tag_name")
    public String name;

    @DatabaseField(columnName = "tag_is_deleted")
    @SerializedName("is_deleted")
    public boolean isDeleted;

    @DatabaseField(generatedId = true)
    public int mId;
    /**
     * Static and unannotated, so neither ORMLite nor Gson handles it. Its indexes run from 0 to 4.
     */
    public static String[] tagEmotions = {"😬", "😌", "😑", "😔", "😪"};

    public String getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return tagId;
    }

    public String getName() {
        return name;
    }

    public int getmId() {
        return mId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.tagId = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }
}
