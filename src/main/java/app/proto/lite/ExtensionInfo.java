/*
 * Generic type over a containing message type and a value type, holding no state.
 */
package app.proto.lite;

public class ExtensionInfo<ContainingType extends SerializableMessage, Type> {
    public ExtensionInfo() {
    }
}
