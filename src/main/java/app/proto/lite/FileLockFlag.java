/*
 * Reports one configuration flag, created once at class load with a default of false, as the
 * enabled state.
 */
package app.proto.lite;

public final class FileLockFlag implements FileLockCheck {
    public static final ConfigFlag<Boolean> flag = ConfigFlag.create(new FlagFactory(FlagUris.forPackage("com.google.android.gms.measurement")), "measurement.upload.file_lock_state_check", false);

    @Override
    public final boolean isEnabled() {
        return flag.get().booleanValue();
    }
}
