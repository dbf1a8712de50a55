/*
 * Records suppressed throwables in a side table instead of on the throwable itself, keyed weakly
 * by the caught throwable in the shared ThrowableCache. Each call first purges entries whose keys
 * have been cleared, then finds or creates the caught throwable's list and appends to it.
 */
package app.proto.lite;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Vector;

public final class CachingSuppressor extends ThrowableSuppressor {
    public final ThrowableCache cache = new ThrowableCache();

    public CachingSuppressor() {
    }

    @Override
    public final void addSuppressed(Throwable caught, Throwable suppressed) {
        // The self check runs before the null check, so passing null for both arguments throws
        // IllegalArgumentException rather than NullPointerException.
        if (suppressed == caught) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        } else if (suppressed != null) {
            ThrowableCache throwableCache = this.cache;
            // Keys cleared by the collector arrive on the queue, and removing them stops the map
            // from holding lists for throwables that no longer exist.
            for (Reference<? extends Throwable> ref = throwableCache.referenceQueue.poll(); ref != null; ref = throwableCache.referenceQueue.poll()) {
                throwableCache.reasonMap.remove(ref);
            }
            // The lookup key is built with a null queue while the stored key gets the cache's
            // queue, so the map must treat both as equal for the same caught throwable or lookups
            // miss.
            List<Throwable> suppressed2 = (List) throwableCache.reasonMap.get(new WeakThrowableKey(caught, null));
            if (suppressed2 == null) {
                List arrayList = new Vector(2);
                // If another thread inserted first, putIfAbsent returns that thread's list, which
                // is then used, so both threads append to the same thread-safe Vector.
                suppressed2 = (List) throwableCache.reasonMap.putIfAbsent(new WeakThrowableKey(caught, throwableCache.referenceQueue), arrayList);
                if (suppressed2 == null) {
                    suppressed2 = arrayList;
                }
            }
            suppressed2.add(suppressed);
        } else {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }
    }
}
