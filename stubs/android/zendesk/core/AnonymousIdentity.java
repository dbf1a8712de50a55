/** Stand-in for the Zendesk Support SDK core (not served here): an identity of an optional email and name. */
package zendesk.core;

public final class AnonymousIdentity {
    private final String email;
    private final String name;

    private AnonymousIdentity(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public String getEmail() { return email; }

    public String getName() { return name; }

    public static final class Builder {
        private String email;
        private String name;

        public Builder withEmailIdentifier(String email) { this.email = email; return this; }

        public Builder withNameIdentifier(String name) { this.name = name; return this; }

        public AnonymousIdentity build() { return new AnonymousIdentity(email, name); }
    }
}
