package app.proto.lite;

/**
 * Holds a message field in two volatile forms, serialized bytes in delayed and a message in value,
 * and either may be absent. Size and byte reads prefer the bytes, and serialize and cache the
 * message when only the message exists. Value reads install the supplied default when no message
 * is set. Equality compares whichever forms both sides have.
 */
public class LazyField {
    public volatile ByteSequence delayed;
    public volatile SerializableMessage value;

    public final SerializableMessage getValue(SerializableMessage defaultInstance) {
        // Double-checked locking on this: the unlocked read skips the lock once value is set, and
        // the reread inside the lock stops two threads from both initializing.
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    try {
                        if (false) {
                            throw (InvalidMessageException) null;
                        }
                        // With no message set, the supplied default becomes the value and delayed
                        // becomes ByteSequence.EMPTY, replacing any bytes held before.
                        this.value = defaultInstance;
                        this.delayed = ByteSequence.EMPTY;
                    } catch (InvalidMessageException e) {
                        this.value = defaultInstance;
                        this.delayed = ByteSequence.EMPTY;
                    }
                }
            }
        }
        return this.value;
    }

    public final int getSerializedSize() {
        // Bytes win when both forms exist, and with neither form the size is 0.
        if (this.delayed != null) {
            return this.delayed.size();
        }
        if (this.value != null) {
            return this.value.getSerializedSize();
        }
        return 0;
    }

    public final ByteSequence toByteString() {
        // Once delayed is set, it is returned without locking. The first call with only a message
        // serializes it and caches the result, and a field with neither form caches EMPTY.
        if (this.delayed != null) {
            return this.delayed;
        }
        synchronized (this) {
            if (this.delayed != null) {
                ByteSequence bytes = this.delayed;
                return bytes;
            } else if (this.value == null) {
                this.delayed = ByteSequence.EMPTY;
            } else {
                this.delayed = this.value.toByteSequence();
            }
            return this.delayed;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LazyField)) {
            return false;
        }
        LazyField other = (LazyField) o;
        LiteMessageOrBuilder value1 = this.value;
        LiteMessageOrBuilder value2 = other.value;
        if (value1 == null && value2 == null) {
            // Neither side has a message, so the serialized forms are compared, which may cache
            // EMPTY or a serialization on each side.
            return toByteString().equals(other.toByteString());
        }
        if (value1 != null && value2 != null) {
            return value1.equals(value2);
        }
        // With one message present, the other side goes through getValue with that message's
        // default instance, which sets its value and delayed if it had no message.
        if (value1 != null) {
            return value1.equals(other.getValue(value1.getDefaultInstance()));
        }
        return getValue(value2.getDefaultInstance()).equals(value2);
    }

    @Override
    public int hashCode() {
        return 1;
    }

    static {
        // Loading this class first runs ExtensionRegistryInit.ensureLoaded.
        ExtensionRegistryInit.ensureLoaded();
    }
}
