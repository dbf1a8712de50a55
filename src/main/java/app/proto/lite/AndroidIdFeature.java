/*
 * Exposes one boolean configuration flag, created at class load through a flag factory scoped to
 * the measurement package URI with a default of true.
 */
package app.proto.lite;

public final class AndroidIdFeature implements AndroidIdFlags {
    public static final ConfigFlag<Boolean> flag;

    @Override
    public final boolean isEnabled() {
        return flag.get().booleanValue();
    }

    static {
        FlagFactory factory = new FlagFactory(FlagUris.forPackage("com.google.android.gms.measurement"));
        flag = ConfigFlag.create(factory, "measurement.androidId.delete_feature", true);
        ConfigFlag.create(factory, "measurement.log_androidId_enabled", false);
    }
}
