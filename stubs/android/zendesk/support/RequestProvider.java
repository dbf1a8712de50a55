/**
 * Stand-in for the Zendesk Support SDK (not served here): the in-process request store reached
 * through Support.INSTANCE.provider().requestProvider(). Callbacks are answered synchronously on
 * the calling thread. Test hooks: createRequest, addAgentComment, setError, clear.
 */
package zendesk.support;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;

public final class RequestProvider {
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Long> requesterIds = new HashMap<>();
    private String error;

    RequestProvider() {}

    /** Answers copies of all stored requests, oldest first, or the error set with setError. */
    public void getAllRequests(ZendeskCallback<? super List<Request>> callback) {
        String reason;
        List<Request> copy = new ArrayList<>();
        // Every stored request is copied whatever identity is set now, while the Zendesk SDK lists
        // only the requests of the identity set on Zendesk.
        synchronized (this) {
            reason = error;
            for (Request r : requests) copy.add(new Request(r));
        }
        if (callback == null) return;
        // Every error is reported with status 500 here, whatever the reason, while the SDK's
        // ErrorResponse carries the status the server returned.
        if (reason != null) callback.onError(new ErrorResponse(reason, 500));
        else callback.onSuccess(copy);
    }

    /**
     * Files a request under the identity currently set on Zendesk.INSTANCE (requester id null if
     * none); its description is also its first comment. Ids are "1", "2", ... in filing order.
     */
    public synchronized Request createRequest(String subject, String description, List<String> tags) {
        AnonymousIdentity identity = Zendesk.INSTANCE.getIdentity();
        Long requesterId = null;
        if (identity != null) {
            String key = identity.getEmail() + "\n" + identity.getName();
            requesterId = requesterIds.get(key);
            if (requesterId == null) {
                requesterId = (long) (requesterIds.size() + 1);
                requesterIds.put(key, requesterId);
            }
        }
        Date now = new Date();
        Request r = new Request(String.valueOf(requests.size() + 1), subject, description, tags, requesterId, now);
        r.comments.add(new Comment(description, requesterId, now));
        requests.add(r);
        return new Request(r);
    }

    /** Adds a support-side reply; the request becomes Open. False if no request has that id. */
    public synchronized boolean addAgentComment(String requestId, String body) {
        for (Request r : requests) {
            if (r.id.equals(requestId)) {
                Date now = new Date();
                r.comments.add(new Comment(body, null, now));
                r.updatedAt = now;
                r.status = RequestStatus.Open;
                return true;
            }
        }
        return false;
    }

    /** While reason is non-null, getAllRequests answers onError with it. */
    public synchronized void setError(String reason) { error = reason; }

    /** Forgets all requests, requesters and any set error. */
    public synchronized void clear() {
        requests.clear();
        requesterIds.clear();
        error = null;
    }
}
