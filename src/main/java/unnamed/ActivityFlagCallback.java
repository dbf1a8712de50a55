/*
 * A one-argument Kotlin function that sets connectFinished on a MeditationBaseActivity once a
 * connect attempt resolves. Either variant first rejects a null string.
 */
package unnamed;

import cn.allenex.flowtime.ui.activity.MeditationBaseActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Variant 0 handles a delivered mac address, variant 1 an error; both mark the activity's connect attempt as finished.
public final class ActivityFlagCallback extends Lambda<Unit> implements Function1<String, Unit> {
    /**
     * Fixed at construction. Any value other than 0 or 1 makes invoke throw.
     */
    public final int variant;
    /**
     * Typed Object but cast on each call, so a non-MeditationBaseActivity fails with
     * ClassCastException.
     */
    public final Object activity;

    @Override
    public final Unit invoke(String value) {
        switch (this.variant) {
            case 0:
                String mac = value;
                if (mac == null) {
                    // On null this throws NullPointerException with the message "mac", so the
                    // throw below is not reached.
                    java.util.Objects.requireNonNull(mac, "mac");
                    throw null;
                }
                ((MeditationBaseActivity) activity).connectFinished = true;
                return Unit.INSTANCE;
            case 1:
                String error = value;
                if (error == null) {
                    java.util.Objects.requireNonNull(error, "error");
                    throw null;
                }
                ((MeditationBaseActivity) activity).connectFinished = true;
                return Unit.INSTANCE;
            default:
                // Throwing null raises NullPointerException.
                throw null;
        }
    }

    public ActivityFlagCallback(int variant, Object activity) {
        // Declares arity 1 to the Kotlin Lambda base.
        super(1);
        this.variant = variant;
        this.activity = activity;
    }
}
