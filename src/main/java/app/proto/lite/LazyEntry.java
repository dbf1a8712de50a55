/*
 * Map entry view that keeps the wrapped entry's key and exposes the message held in its
 * LazyMessageField value. Reads return the field's current message, and writes replace that
 * message and drop the field's cached bytes.
 */
package app.proto.lite;

import java.util.Map;

public final class LazyEntry<K> implements Map.Entry<K, Object> {
    public Map.Entry<K, LazyMessageField> entry;

    public LazyEntry(Map.Entry entry, LazyFieldSupport lazyFieldSupport) {
        this.entry = entry;
    }

    @Override
    public final K getKey() {
        return this.entry.getKey();
    }

    @Override
    public final Object getValue() {
        LazyMessageField lazyField = (LazyMessageField) this.entry.getValue();
        // A missing field reads as null. Otherwise the stored message is returned as is, which is
        // null when the field holds only bytes.
        if (lazyField == null) {
            return null;
        }
        LazyMessageField.checkReadable();
        return lazyField.value;
    }

    @Override
    public final Object setValue(Object value) {
        // Only messages are accepted; any other value, null included, fails instanceof and throws
        // IllegalArgumentException.
        if (value instanceof SerializableMessage) {
            LazyField field = (LazyMessageField) this.entry.getValue();
            // The entry must already hold a field, or reading its value here throws
            // NullPointerException.
            SerializableMessage previous = field.value;
            // Clearing delayed makes toByteString and getSerializedSize work from the new message
            // instead of returning the old bytes.
            field.delayed = null;
            field.value = (SerializableMessage) value;
            return previous;
        }
        throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
    }
}
