/**
 * Stand-in for the Zendesk Support SDK core (not served here): holds the identity the app sets;
 * requests filed afterwards are attributed to it. setIdentity(null) clears it.
 */
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    private volatile AnonymousIdentity identity;

    public void setIdentity(AnonymousIdentity identity) { this.identity = identity; }

    public AnonymousIdentity getIdentity() { return identity; }
}
