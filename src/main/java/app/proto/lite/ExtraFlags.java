/*
 * Declares three boolean flag queries for an implementing flag class.
 */
package app.proto.lite;

public interface ExtraFlags {
    boolean isEnabledB();

    boolean isEnabledC();

    boolean isEnabled();
}
