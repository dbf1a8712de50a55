/*
 * Holds the extension schemas. The lite schema is always built, while the full one is loaded by
 * reflection and left null if that class cannot be found or instantiated.
 */
package app.proto.lite;

public final class SchemaLoader {
    public static final ExtensionSchema<?> FULL_SCHEMA;
    public static final ExtensionSchema<?> LITE_SCHEMA = new LiteExtensionSchema();

    static {
        ExtensionSchema<?> extensionFullSchema = null;
        try {
            // Any exception, including ClassNotFoundException, is swallowed here, so callers must
            // handle a null FULL_SCHEMA.
            extensionFullSchema = (ExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
        }
        FULL_SCHEMA = extensionFullSchema;
    }
}
