/*
 * Declares six boolean flag queries for an implementing flag class to answer.
 */
package app.proto.lite;

public interface BooleanFlags {
    boolean isEnabledA();

    boolean isEnabledB();

    boolean isEnabledC();

    boolean isEnabledD();

    boolean isEnabledE();

    boolean isEnabled();
}
