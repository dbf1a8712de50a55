/*
 * Serves two buttons of MeditationBaseActivity. Code 0 ends the session by calling stopMeditation
 * and then releaseSensors, in that order. Code 1 logs event 901 and leads the user toward device
 * setup. The target is cast to MeditationBaseActivity on every tap.
 */
package unnamed;

import app.util.AppUtils;

import android.content.Intent;
import android.view.View;

import app.config.SettingManager;
import cn.allenex.flowtime.ui.activity.DeviceIntroduceActivity;
import cn.allenex.flowtime.ui.activity.DevicePermissionActivity;
import cn.allenex.flowtime.ui.activity.MeditationBaseActivity;

public final class MeditationBaseClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MeditationBaseClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                AppUtils.logSelectContentEvent((MeditationBaseActivity) this.target, "901", "体验 蓝牙连接");
                // When bleHelper reports no connection, needReconnect is set to true; this
                // listener only ever sets the flag and never clears it.
                if (!((MeditationBaseActivity) this.target).bleHelper.isConnected()) {
                    ((MeditationBaseActivity) this.target).needReconnect = true;
                }
                // showBleGuide is called only while bleGuideShown is false.
                if (!((MeditationBaseActivity) this.target).bleGuideShown) {
                    ((MeditationBaseActivity) this.target).showBleGuide();
                }
                // Whatever the connection state, the tap then opens DevicePermissionActivity for a
                // bound device and DeviceIntroduceActivity otherwise.
                SettingManager instance = SettingManager.getInstance();
                if (instance.isDeviceBound()) {
                    ((MeditationBaseActivity) this.target).startActivity(new Intent((MeditationBaseActivity) this.target, DevicePermissionActivity.class));
                } else {
                    ((MeditationBaseActivity) this.target).startActivity(new Intent((MeditationBaseActivity) this.target, DeviceIntroduceActivity.class));
                }
            } else {
                throw null;
            }
        } else {
            ((MeditationBaseActivity) this.target).stopMeditation();
            ((MeditationBaseActivity) this.target).releaseSensors();
        }
    }
}
