/*
 * Maps a purchase record between server JSON, through Gson's capitalized keys, and the local
 * ORMLite table tb_purchase, with a getter and setter for every field. Gson and ORMLite each read
 * and write the public fields directly, so the accessors are there for other callers.
 */
package cn.allenex.flowtime.database.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_purchase")
public class PurchaseModel {

    /**
     * Local row key that ORMLite assigns on insert, separate from the server's ID held in id.
     */
    @DatabaseField(generatedId = true)
    public int mId;

    @DatabaseField(columnName = "id")
    @SerializedName("ID")
    public int id;

    @DatabaseField(columnName = "platform")
    @SerializedName("Platform")
    public int platform;

    @DatabaseField(columnName = "subscription")
    @SerializedName("Subscription")
    public int subscription;

    @SerializedName("Status")
    public int status;

    /**
     * The unique constraint allows one row per user value, so inserting a second purchase for the
     * same user fails at the database.
     */
    @DatabaseField(columnName = "user_id", unique = true)
    @SerializedName("User")
    public int user;

    /**
     * Boxed so that a missing Expire key stays null rather than becoming 0; toString then prints
     * expire=null.
     */
    @DatabaseField(columnName = "expire_time")
    @SerializedName("Expire")
    public Long expire;

    @DatabaseField(columnName = "is_auto_renewing")
    @SerializedName("AutoRenewing")
    public boolean isAutoRenewing;

    public Long getExpire() {
        return expire;
    }

    public int getId() {
        return id;
    }

    public int getPlatform() {
        return platform;
    }

    public int getStatus() {
        return status;
    }

    public int getSubscription() {
        return subscription;
    }

    public int getUser() {
        return user;
    }

    public int getmId() {
        return mId;
    }

    public boolean isAutoRenewing() {
        return isAutoRenewing;
    }
    public void setExpire(Long expire) {
        this.expire = expire;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubscription(int subscription) {
        this.subscription = subscription;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public void setAutoRenewing(boolean isAutoRenewing) {
        this.isAutoRenewing = isAutoRenewing;
    }

    @Override
    public String toString() {
        return "PurchaseData{" +
                "user=" + user +
                ", id=" + id +
                ", subscription=" + subscription +
                ", expire=" + expire +
                ", platform=" + platform +
                ", status=" + status +
                ", isAutoRenewing=" + isAutoRenewing +
                '}';
    }
}
