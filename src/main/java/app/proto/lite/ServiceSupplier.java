/*
 * Wraps a single ServiceFlagValues in an InstanceSupplier and passes that to
 * SupplierUtils.memoize. get returns what the wrapper yields, cast to ServiceFlags.
 */
package app.proto.lite;

public final class ServiceSupplier implements ValueSupplier {
    public static ServiceSupplier INSTANCE = new ServiceSupplier();
    public final ValueSupplier<ServiceFlags> delegate = app.common.util.SupplierUtils.memoize(new InstanceSupplier(new ServiceFlagValues()));

    @Override
    public final Object get() {
        return (ServiceFlags) this.delegate.get();
    }
}
