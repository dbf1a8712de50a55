/** Stand-in for the Zendesk Support SDK (not served here): a request's status. */
package zendesk.support;

public enum RequestStatus { New, Open, Pending, Hold, Solved, Closed }
