/*
 * Handles the back and share buttons of ReportOverviewActivity. Branch 0 finishes the activity,
 * and branch 1 logs an event and then calls shareScreenshot(). Any other branch throws.
 */
package unnamed;

import app.util.AppUtils;

import android.view.View;

import cn.allenex.flowtime.ui.activity.ReportOverviewActivity;

public final class ReportOverviewClickListener implements View.OnClickListener {
    // selects which of the bundled click handlers this instance runs
    public final int branch;
    public final Object target;

   @Override
   public final void onClick(View v) {
      switch (this.branch) {
         case 0:
            ((ReportOverviewActivity)this.target).finish();
            break;
         case 1:
            // The event is logged before sharing starts, so it is recorded even if
            // shareScreenshot() then throws.
            AppUtils.logSelectContentEvent((ReportOverviewActivity)this.target, "1901", "课程详情报表界面 分享");
            ((ReportOverviewActivity)this.target).shareScreenshot();
            break;
         default:
            throw null;
      }

   }

    public ReportOverviewClickListener(int branch, Object target) {
        super();
        this.branch = branch;
        this.target = target;
    }
}
