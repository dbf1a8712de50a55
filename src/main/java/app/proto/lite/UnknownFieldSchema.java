/*
 * Binds UnknownFieldHandler to UnknownFields for both type parameters and adds no behavior of its
 * own.
 */
package app.proto.lite;

public final class UnknownFieldSchema extends UnknownFieldHandler<UnknownFields, UnknownFields> {
    public UnknownFieldSchema() {
    }
}
