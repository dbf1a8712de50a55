/** Stand-in for the Zendesk Support SDK (not served here): singleton giving the in-process provider store. */
package zendesk.support;

public final class Support {
    public static final Support INSTANCE = new Support();

    private final ProviderStore providers = new ProviderStore();

    private Support() {}

    /**
     * In this stub no setup is needed, because the store exists from construction; in the SDK,
     * provider() gives null until Support.INSTANCE.init has been called.
     */
    public ProviderStore provider() { return providers; }
}
