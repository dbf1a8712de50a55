package cn.allenex.flowtime.database.model;

import h1.j.c.a.c;
import h1.m.a.d.e;
import h1.m.a.i.a;

/**
 * mId carries no annotation here, unlike mId in the other models, which is marked generatedId =
 * true.
 */
@a(tableName = "tb_purchase")
public class PurchaseModel {

    public int mId;

    @e(columnName = "id")
    @c("ID")
    public int id;

    @e(columnName = "platform")
    @c("Platform")
    public int platform;

    @e(columnName = "subscription")
    @c("Subscription")
    public int subscription;

    @c("Status")
    public int status;

    /**
     * user, not id, is the field marked unique = true in this class.
     */
    @e(columnName = "user_id", unique = true)
    @c("User")
    public int user;

    /**
     * expire is a Long and may be null; toString then prints "null" for it.
     */
    @e(columnName = "expire_time")
    @c("Expire")
    public Long expire;

    @e(columnName = "is_auto_renewing")
    @c("AutoRenewing")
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
        // The output is labelled PurchaseData rather than the class name, and it leaves out mId.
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
