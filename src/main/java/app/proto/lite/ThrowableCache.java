/*
 * Shared state for CachingSuppressor: a concurrent map from weak throwable keys to lists of
 * suppressed throwables, plus the queue where cleared keys arrive for purging.
 */
package app.proto.lite;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ThrowableCache {
    public final ConcurrentHashMap<WeakThrowableKey, List<Throwable>> reasonMap = new ConcurrentHashMap<>(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

    public ThrowableCache() {
    }
}
