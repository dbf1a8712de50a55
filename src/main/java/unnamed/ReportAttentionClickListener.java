/*
 * Handles the two buttons of ReportDetailRelaxationAndAttentionActivity: code 0 closes the report
 * with finish(), and code 1 logs analytics event 2102 and then calls shareReport. Other codes
 * throw a NullPointerException.
 */
package unnamed;

import app.util.AppUtils;

import android.view.View;

import cn.allenex.flowtime.ui.activity.ReportDetailRelaxationAndAttentionActivity;

public final class ReportAttentionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ReportAttentionClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                // The event is sent before shareReport, so it is recorded even if sharing throws.
                AppUtils.logSelectContentEvent((ReportDetailRelaxationAndAttentionActivity) this.target, "2102", "注意力和放松度报表界面 分享");
                ((ReportDetailRelaxationAndAttentionActivity) this.target).shareReport();
            } else {
                throw null;
            }
        } else {
            ((ReportDetailRelaxationAndAttentionActivity) this.target).finish();
        }
    }
}
