package unnamed;

import cn.allenex.flowtime.ui.activity.MeditationBaseActivity;
import n1.g;
import n1.k.a.l;
import n1.k.b.h;

// Variant 0 handles a delivered mac address, variant 1 an error; both mark the activity's connect attempt as finished.
public final class ActivityFlagCallback extends h implements l<String, g> {
    public final int variant;
    public final Object activity;

    @Override
    public final Object invoke(Object value) {
        switch (this.variant) {
            case 0:
                String mac = (String) value;
                if (mac == null) {
                    n1.k.b.g.h("mac");
                    // A null mac never sets the flag; if the call above returns, throwing null
                    // raises a NullPointerException.
                    throw null;
                }
                ((MeditationBaseActivity) activity).connectFinished = true;
                return g.a;
            case 1:
                String error = (String) value;
                if (error == null) {
                    n1.k.b.g.h("error");
                    throw null;
                }
                ((MeditationBaseActivity) activity).connectFinished = true;
                return g.a;
            default:
                // Any variant other than 0 or 1 lands here, and throwing null raises a
                // NullPointerException.
                throw null;
        }
    }

    public ActivityFlagCallback(int variant, Object activity) {
        super(1);
        this.variant = variant;
        this.activity = activity;
    }
}
