/*
 * Closes or shares the report in ReportDetailHRActivity. Code 0 finishes the activity. Code 1 logs
 * event 2201 and inflates a header with the lesson date and the user's display name, plus a
 * product footer. It then passes them, together with the report's scroll view, to
 * ShareHelper.shareScrollShot.
 */
package unnamed;

import app.util.AppUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.resources2.ViewIds;
import app.config.SettingManager;
import app.player.ShareHelper;
import cn.allenex.flowtime.R;
import cn.allenex.flowtime.ui.activity.ReportDetailHRActivity;

public final class ReportShareClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ReportShareClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                ReportDetailHRActivity reportDetailHRActivity = (ReportDetailHRActivity) this.target;
                AppUtils.logSelectContentEvent(reportDetailHRActivity, "2201", "心率报表界面 分享");
                // Inflated with a null parent, so the header and footer are detached views whose
                // root layout parameters from XML are not applied.
                View headView = LayoutInflater.from(reportDetailHRActivity).inflate(R.layout.layout_share_head_view, (ViewGroup) null);
                TextView textView = (TextView) headView.findViewById(R.id.tv_time);
                // The date comes from AppUtils.formatLessonDate applied to the activity's
                // recordId.
                textView.setText(AppUtils.formatLessonDate(reportDetailHRActivity, reportDetailHRActivity.recordId));
                TextView textView2 = (TextView) headView.findViewById(R.id.tv_user_name);
                SettingManager instance = SettingManager.getInstance();
                // The label is the SettingManager social user name with 's appended, so a name X
                // shows as "X's" and an empty name shows only "'s".
                textView2.setText(instance.getSocialUserName() + "'s");
                View productView = LayoutInflater.from(reportDetailHRActivity).inflate(R.layout.layout_product_share_view, (ViewGroup) null);
                NestedScrollView nestedScrollView = (NestedScrollView) reportDetailHRActivity.findViewById(ViewIds.scroll_view);
                LinearLayout linearLayout = (LinearLayout) reportDetailHRActivity.findViewById(ViewIds.ll_bg);
                // Use the share background while the report is captured, then restore the normal one
                linearLayout.setBackgroundColor(reportDetailHRActivity.resolveColor(R.color.common_share_bg_color_light, R.color.common_share_bg_color_dark));
                ShareHelper.shareScrollShot(reportDetailHRActivity, nestedScrollView, headView, productView);
                // The normal background is restored as soon as shareScrollShot returns, so the
                // share colour is in place only for the duration of that call.
                linearLayout.setBackgroundColor(reportDetailHRActivity.resolveColor(R.color.common_bg2_color_light, R.color.common_bg2_color_dark));
            } else {
                throw null;
            }
        } else {
            ((ReportDetailHRActivity) this.target).finish();
        }
    }
}
