package cn.allenex.flowtime.database.model;

import h1.j.c.a.c;
import h1.m.a.d.e;
import h1.m.a.i.a;

@a(tableName = "tb_subscription")
public class SubscriptionModel {

    /**
     * mId is the generated key and is separate from id, which comes from the "ID" entry and is
     * marked unique.
     */
    @e(generatedId = true)
    public int mId;

    /**
     * isDeleted is a Boolean and may be null, so unboxing the result of getDeleted into a boolean
     * throws NullPointerException.
     */
    @e(columnName = "is_deleted")
    @c("Deleted")
    public Boolean isDeleted;

    @e(columnName = "description")
    @c("Description")
    public String description;

    @e(columnName = "duration")
    @c("Duration")
    public int duration;

    @e(columnName = "id", unique = true)
    @c("ID")
    public int id;

    @e(columnName = "name")
    @c("Name")
    public String name;

    @e(columnName = "type")
    @c("Type")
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

    @Override
    public String toString() {
        // description and name are quoted in the output; a null value prints as 'null'.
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
