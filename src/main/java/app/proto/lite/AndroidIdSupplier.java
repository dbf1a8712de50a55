/*
 * Returns a string setting looked up by the stored key through the application context's content
 * resolver, with a fresh lookup on each get call.
 */
package app.proto.lite;

public final class AndroidIdSupplier implements Supplier {
    public final SettingsLoader context;
    public final String key;

    @Override
    public final Object get() {
        return ContentSettings.getString(this.context.appContext.getContentResolver(), this.key);
    }

    public AndroidIdSupplier(SettingsLoader context, String key) {
        this.context = context;
        this.key = key;
    }
}
