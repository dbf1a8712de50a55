/*
 * Reports a single configuration flag, created once at class load with a default of true, as the
 * enabled state.
 */
package app.proto.lite;

public final class EventSafelistFlag implements SafelistFlags {
    public static final ConfigFlag<Boolean> flag = ConfigFlag.create(new FlagFactory(FlagUris.forPackage("com.google.android.gms.measurement")), "measurement.collection.event_safelist", true);

    @Override
    public final boolean isEnabled() {
        return flag.get().booleanValue();
    }
}
