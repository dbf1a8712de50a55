/** Stand-in for the Zendesk Support SDK (not served here): one message on a request, from the user or from support. */
package zendesk.support;

import java.util.Date;

public final class Comment {
    private final String body;
    private final Long authorId;
    private final Date createdAt;

    Comment(String body, Long authorId, Date createdAt) {
        this.body = body;
        this.authorId = authorId;
        this.createdAt = createdAt;
    }

    public String getBody() { return body; }

    /** The requester's id for the user's own comments; null for support-side replies. */
    public Long getAuthorId() { return authorId; }

    public Date getCreatedAt() { return createdAt == null ? null : new Date(createdAt.getTime()); }
}
