/*
 * Maps a category from JSON through Gson's SerializedName keys and stores it in tb_category
 * through ORMLite. The column and the JSON key both keep the spelling descrption, so existing rows
 * and payloads depend on that exact name.
 */
package cn.allenex.flowtime.database.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_category")
public class CategoryModel {
    @DatabaseField(columnName = "deleted")
    @SerializedName("Deleted")
    public boolean deleted;
    @DatabaseField(columnName = "descrption")
    @SerializedName("Descrption")
    public String descrption;
    /**
     * Server ID in a unique column, so a second insert with the same id fails. The local key is
     * mId.
     */
    @DatabaseField(columnName = "id", unique = true)
    @SerializedName("ID")
    public int id;
    /**
     * Plain field with no column: ORMLite does not store it, so a reloaded row reads false.
     */
    public boolean isSelected;
    @DatabaseField(generatedId = true)
    public int mId;
    @DatabaseField(columnName = "name")
    @SerializedName("Name")
    public String name;

    public int getmId() {
        return this.mId;
    }

    public String getDescrption() {
        return this.descrption;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescrption(String descrption) {
        this.descrption = descrption;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }
}
