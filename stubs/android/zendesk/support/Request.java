/**
 * Stand-in for the Zendesk Support SDK (not served here): a snapshot of one stored request. The
 * first comment is the message it was filed with; priority is never set by the callers, so null.
 */
package zendesk.support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class Request {
    final String id;
    final String subject;
    final String description;
    final List<String> tags;
    final Long requesterId;
    final Date createdAt;
    RequestStatus status = RequestStatus.New;
    String priority;
    Date updatedAt;
    final List<Comment> comments = new ArrayList<>();

    Request(String id, String subject, String description, List<String> tags, Long requesterId, Date createdAt) {
        this.id = id;
        this.subject = subject;
        this.description = description;
        this.tags = tags == null ? new ArrayList<String>() : new ArrayList<>(tags);
        this.requesterId = requesterId;
        this.createdAt = createdAt;
        this.updatedAt = createdAt;
    }

    Request(Request r) {
        this(r.id, r.subject, r.description, r.tags, r.requesterId, r.createdAt);
        status = r.status;
        priority = r.priority;
        updatedAt = r.updatedAt;
        comments.addAll(r.comments);
    }

    public String getId() { return id; }

    public String getSubject() { return subject; }

    public String getDescription() { return description; }

    public RequestStatus getStatus() { return status; }

    public String getPriority() { return priority; }

    public Long getRequesterId() { return requesterId; }

    public Date getCreatedAt() { return createdAt == null ? null : new Date(createdAt.getTime()); }

    public Date getUpdatedAt() { return updatedAt == null ? null : new Date(updatedAt.getTime()); }

    public Integer getCommentCount() { return comments.size(); }

    public Comment getLastComment() { return comments.isEmpty() ? null : comments.get(comments.size() - 1); }

    /** The tags the request was filed with (kept for tests). */
    public List<String> getTags() { return Collections.unmodifiableList(tags); }
}
