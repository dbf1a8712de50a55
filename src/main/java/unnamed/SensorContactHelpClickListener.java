/*
 * Drives the help popup of a sensor contact check activity, which is the rl_contact_us_container
 * layout, according to the id given at construction. Each path first logs its own select-content
 * event, then looks up the container and changes its visibility. Id 2 also starts the contact-us
 * activity after hiding the popup. The lookup is repeated in every branch rather than shared.
 */
package unnamed;

import app.util.AppUtils;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import app.resources.ResourceIds;
import cn.allenex.flowtime.ui.activity.ContactUsActivity;
import cn.allenex.flowtime.ui.activity.SensorContactCheckActivity;

public final class SensorContactHelpClickListener implements View.OnClickListener {
    // 0 shows the help popup, 1 closes it, 2 closes it and opens Contact Us
    public final int id;
    public final Object host;

    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                if (id != 2) {
                    throw null;
                }
                AppUtils.logSelectContentEvent((SensorContactCheckActivity) this.host, "5602", "Contact Us");
                RelativeLayout relativeLayout = (RelativeLayout) ((SensorContactCheckActivity) this.host).findViewById(ResourceIds.rl_contact_us_container);
                // Objects.requireNonNull throws a NullPointerException with this message if the
                // activity's layout lacks the view, before any visibility changes.
                java.util.Objects.requireNonNull(relativeLayout, "rl_contact_us_container");
                relativeLayout.setVisibility(View.GONE);
                ((SensorContactCheckActivity) this.host)
                        .startActivity(new Intent((SensorContactCheckActivity) this.host, ContactUsActivity.class));
                return;
            }
            AppUtils.logSelectContentEvent((SensorContactCheckActivity) this.host, "5603", "关闭Help弹窗");
            RelativeLayout relativeLayout = (RelativeLayout) ((SensorContactCheckActivity) this.host).findViewById(ResourceIds.rl_contact_us_container);
            java.util.Objects.requireNonNull(relativeLayout, "rl_contact_us_container");
            relativeLayout.setVisibility(View.GONE);
            return;
        }
        AppUtils.logSelectContentEvent((SensorContactCheckActivity) this.host, "5601", "显示Help弹窗");
        RelativeLayout relativeLayout = (RelativeLayout) ((SensorContactCheckActivity) this.host).findViewById(ResourceIds.rl_contact_us_container);
        java.util.Objects.requireNonNull(relativeLayout, "rl_contact_us_container");
        // ids 1 and 2 set GONE.
        relativeLayout.setVisibility(View.VISIBLE);
    }

    public SensorContactHelpClickListener(int i, Object obj) {
        this.id = i;
        this.host = obj;
    }
}
