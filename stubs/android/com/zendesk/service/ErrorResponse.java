/** Stand-in for the Zendesk Support SDK (not served here): the failure handed to ZendeskCallback.onError. */
package com.zendesk.service;

public class ErrorResponse {
    private final String reason;
    private final int status;

    public ErrorResponse(String reason, int status) {
        this.reason = reason;
        this.status = status;
    }

    public String getReason() { return reason; }

    public int getStatus() { return status; }

    @Override
    public String toString() { return "ErrorResponse(" + status + ", " + reason + ")"; }
}
