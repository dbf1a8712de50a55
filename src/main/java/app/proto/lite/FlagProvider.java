/*
 * Single-method interface that answers whether a flag is enabled.
 */
package app.proto.lite;

public interface FlagProvider {
    boolean isEnabled();
}
