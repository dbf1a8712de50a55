/*
 * ORMLite row of tb_zendesk_request. The request's own id is a unique String column, separate from
 * the generated local key. The user column is not unique, so one user can have many rows.
 * Timestamps and the requester id are kept as the strings received.
 */
package cn.allenex.flowtime.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The local copy of one support request, kept to tell when the support side has answered
 * (its comment count grows). One row a request id.
 */
@DatabaseTable(tableName = "tb_zendesk_request")
public class ZendeskRequestModel {
    /**
     * Integer rather than int, so a new object reads null here until the database assigns a key.
     */
    @DatabaseField(generatedId = true)
    public Integer mId;
    /**
     * The support side's request id as text; unique, so the same request is never stored twice.
     */
    @DatabaseField(columnName = "id", unique = true)
    public String id;
    @DatabaseField(columnName = "user")
    public int user;
    @DatabaseField(columnName = "subject")
    public String subject;
    @DatabaseField(columnName = "description")
    public String description;
    @DatabaseField(columnName = "status")
    public String status;
    @DatabaseField(columnName = "priority")
    public String priority;
    @DatabaseField(columnName = "requester_id")
    public String requesterId;
    @DatabaseField(columnName = "created_at")
    public String createdAt;
    @DatabaseField(columnName = "updated_at")
    public String updatedAt;
    @DatabaseField(columnName = "comment_count")
    public int commentCount;

    public Integer getmId() { return mId; }
    public void setmId(Integer mId) { this.mId = mId; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getUser() { return user; }
    public void setUser(int user) { this.user = user; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    /**
     * Returns the string form kept by setPriority, not the object that was passed in; a null
     * priority stays null.
     */
    public String getPriority() { return priority; }
    /** Kept as the name of the support side's priority value. */
    public void setPriority(Object priority) { this.priority = priority == null ? null : priority.toString(); }
    public String getRequesterId() { return requesterId; }
    public void setRequesterId(String requesterId) { this.requesterId = requesterId; }
    public String getCreatedAt() { return createdAt; }
    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }
    public String getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
}
