/*
 * Wraps a single FileLockFlag in an InstanceSupplier and passes that to SupplierUtils.memoize. get
 * returns what the wrapper yields, cast to FileLockCheck.
 */
package app.proto.lite;

public final class FileLockSupplier implements ValueSupplier {
    public static FileLockSupplier INSTANCE = new FileLockSupplier();
    public final ValueSupplier<FileLockCheck> delegate = app.common.util.SupplierUtils.memoize(new InstanceSupplier(new FileLockFlag()));

    @Override
    public final Object get() {
        return (FileLockCheck) this.delegate.get();
    }
}
