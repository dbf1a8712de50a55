/*
 * Base for extension schemas, pairing a method that writes one map entry with a size computation
 * for that same entry.
 */
package app.proto.lite;

import java.io.IOException;
import java.util.Map;

public abstract class ExtensionSchema<T extends ExtensionField<T>> {
    public ExtensionSchema() {
    }

    public abstract void writeTo(ProtoWriter writer, Map.Entry<?, ?> entry) throws IOException;

    public abstract int sizeOf(Map.Entry<?, ?> entry);
}
