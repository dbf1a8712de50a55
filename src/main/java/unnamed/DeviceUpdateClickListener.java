/*
 * Handles the two buttons of a dialog shown by DeviceUpdateActivity: the action code fixed at
 * construction decides whether a tap opens the contact screen or a web page about failed firmware
 * updates. Both paths dismiss the dialog before starting the next activity. The target is cast to
 * DeviceUpdateActivity on every tap, so it must be that activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import app.config.SettingManager;
import cn.allenex.flowtime.R;
import cn.allenex.flowtime.ui.activity.ContactUsActivity;
import cn.allenex.flowtime.ui.activity.DeviceUpdateActivity;
import cn.allenex.flowtime.ui.activity.WebActivity;

public final class DeviceUpdateClickListener implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * Typed as Object and cast only when clicked, so passing anything other than a
     * DeviceUpdateActivity fails with ClassCastException on the first tap.
     */
    public final Object target;

    public DeviceUpdateClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int action = this.action;
        if (action == 0) {
            dialogInterface.dismiss();
            ((DeviceUpdateActivity) this.target).startActivity(new Intent((DeviceUpdateActivity) this.target, ContactUsActivity.class));
        } else if (action == 1) {
            dialogInterface.dismiss();
            Intent webIntent = new Intent((DeviceUpdateActivity) this.target, WebActivity.class).putExtra("webTitle", ((DeviceUpdateActivity) this.target).getString(R.string.web_title_firmware_failed));
            SettingManager instance = SettingManager.getInstance();
            String firmwareFailed;
            synchronized (instance) {
                // The URL is read under the SettingManager lock; the built-in default is used when
                // the preference is unset.
                firmwareFailed = instance.getPreferences().getString("firmware_failed", "https://help.example/firmware-update-failed");
            }
            webIntent.putExtra("url", firmwareFailed);
            ((DeviceUpdateActivity) this.target).startActivity(webIntent);
        } else {
            // Any code other than 0 or 1 ends here with a NullPointerException.
            throw null;
        }
    }
}
