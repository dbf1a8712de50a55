/*
 * Handles the two buttons of the pressure report screen. Type 0 closes the activity. Type 1 logs a
 * share event and calls the activity's shareReport.
 */
package unnamed;

import app.util.AppUtils;

import android.view.View;

import cn.allenex.flowtime.ui.activity.ReportDetailPressureActivity;

public final class PressureReportClickListener implements View.OnClickListener {
  /**
   * Selects which click action this listener runs.
   */
  public final int type;

  /**
   * Cast to ReportDetailPressureActivity on every click; any other object fails at that cast.
   */
  public final Object activity;

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0: {
        ((ReportDetailPressureActivity) activity).finish();
        return;
      }
      case 1: {
        AppUtils.logSelectContentEvent((ReportDetailPressureActivity) activity, "2001", "压力报表界面 分享");
        ((ReportDetailPressureActivity) activity).shareReport();
        return;
      }
      default:
        // Types beyond 0 and 1 throw NullPointerException.
        throw null;
    }
  }

  public PressureReportClickListener(int type, Object activity) {
    this.type = type;
    this.activity = activity;
  }
}
