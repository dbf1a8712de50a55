/*
 * Maps a subscription plan between server JSON, through Gson's capitalized keys, and the ORMLite
 * table tb_subscription. Every field except the generated mId is both serialized and persisted,
 * and the accessors simply read or assign those public fields.
 */
package cn.allenex.flowtime.database.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_subscription")
public class SubscriptionModel {

    /**
     * Local row key that ORMLite generates on insert; the server's identifier is id.
     */
    @DatabaseField(generatedId = true)
    public int mId;

    /**
     * Boxed Boolean, so it is null when the JSON omits Deleted, and callers that unbox
     * getDeleted() must handle that case.
     */
    @DatabaseField(columnName = "is_deleted")
    @SerializedName("Deleted")
    public Boolean isDeleted;

    @DatabaseField(columnName = "description")
    @SerializedName("Description")
    public String description;

    @DatabaseField(columnName = "duration")
    @SerializedName("Duration")
    public int duration;

    /**
     * Unique here, unlike PurchaseModel where the user column is the unique one, so each server ID
     * maps to at most one row.
     */
    @DatabaseField(columnName = "id", unique = true)
    @SerializedName("ID")
    public int id;

    @DatabaseField(columnName = "name")
    @SerializedName("Name")
    public String name;

    @DatabaseField(columnName = "type")
    @SerializedName("Type")
    public int type;

    public Boolean getDeleted() {
        return isDeleted;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getmId() {
        return mId;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    /**
     * Wraps the two String fields in single quotes so that empty or space-padded names stay
     * visible in log output.
     */
    @Override
    public String toString() {
        return "SubscriptionModel{" +
                "mId=" + mId +
                ", isDeleted=" + isDeleted +
                ", description='" + description + '\'' +
                ", duration=" + duration +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                '}';
    }
}
