/*
 * Wraps a single FlagProviderImpl in an InstanceSupplier and passes that to SupplierUtils.memoize.
 * get returns what the wrapper yields, cast to FlagProvider.
 */
package app.proto.lite;

public final class FlagSupplier implements ValueSupplier {
    public static FlagSupplier INSTANCE = new FlagSupplier();
    public final ValueSupplier<FlagProvider> delegate = app.common.util.SupplierUtils.memoize(new InstanceSupplier(new FlagProviderImpl()));

    @Override
    public final Object get() {
        return (FlagProvider) this.delegate.get();
    }
}
