/*
 * Generic single-method source of a value of type V.
 */
package app.proto.lite;

public interface Supplier<V> {
    V get();
}
