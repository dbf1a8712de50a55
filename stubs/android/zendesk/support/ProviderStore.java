/** Stand-in for the Zendesk Support SDK (not served here): hands out the one in-process request store. */
package zendesk.support;

public final class ProviderStore {
    private final RequestProvider requests = new RequestProvider();

    ProviderStore() {}

    public RequestProvider requestProvider() { return requests; }
}
