/*
 * Shared, stateless verifier that accepts an int only when CodedEnum's value map finds a constant
 * for that number.
 */
package app.proto.lite;

public final class EnumVerifier implements NumberVerifier {
    public static final NumberVerifier INSTANCE = new EnumVerifier();

    public EnumVerifier() {
    }

    @Override
    public final boolean isInRange(int number) {
        return CodedEnum.VALUE_MAP.findByNumber(number) != null;
    }
}
