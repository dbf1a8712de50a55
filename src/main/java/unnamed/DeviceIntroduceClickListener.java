/*
 * Routes taps on the device introduction screen: mode 0 opens the device permission flow and mode
 * 1 opens the sales store, both through the activity cast from the stored Object.
 */
package unnamed;

import android.view.View;

import cn.allenex.flowtime.ui.activity.DeviceIntroduceActivity;

public final class DeviceIntroduceClickListener implements View.OnClickListener {
    public final int mode;
    public final Object activity;

    public void onClick(android.view.View it) {
        switch (this.mode) {
            case 0 :
                ((DeviceIntroduceActivity)this.activity).openDevicePermission();
                return;
            case 1 :
                ((DeviceIntroduceActivity)this.activity).openSalesStore();
                return;
            default :
                // Any other mode throws a NullPointerException, because the code throws null.
                throw null;
        }
    }

    public DeviceIntroduceClickListener(int mode, Object activity) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
