/*
 * Serializable, cloneable message type that adds a copy operation.
 */
package app.proto.lite;

public interface MutableMessage extends SerializableMessage, Cloneable {
    MutableMessage copy();
}
