/*
 * Reports a flag that defaults to false as the enabled state, while isAvailable always returns
 * true, so callers always treat the toggle as available.
 */
package app.proto.lite;

public final class AppInfoFlags implements ToggleFlags {
    public static final ConfigFlag<Boolean> flag = ConfigFlag.create(new FlagFactory(FlagUris.forPackage("com.google.android.gms.measurement")), "measurement.service.use_appinfo_modified", false);

    @Override
    public final boolean isEnabled() {
        return flag.get().booleanValue();
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }
}
