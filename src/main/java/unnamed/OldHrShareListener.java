/*
 * Serves the back and share buttons of the older heart rate report screen. Mode 0 finishes the
 * activity. Mode 1 logs a share event, inflates a header with the lesson date and user name and a
 * product footer, and switches the page background to the share color. It then calls
 * ShareHelper.shareScrollShot with the scroll view and both extra views, and afterwards puts the
 * regular background back.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.allenex.flowtime.R;
import cn.allenex.flowtime.ui.activity.ReportDetailHrOldActivity;
import app.util.AppUtils;
import app.resources.ResourceIds;
import app.config.SettingManager;
import app.player.ShareHelper;

public final class OldHrShareListener implements View.OnClickListener {
    // 0: back, 1: share
    public final int mode;
    /**
     * The heart rate report screen as an untyped reference, cast to ReportDetailHrOldActivity on
     * use.
     */
    public final Object activity;

    public void onClick(android.view.View it) {
        switch (this.mode) {
            case 0 :
                ((ReportDetailHrOldActivity)this.activity).finish();
                return;
            case 1 :
                AppUtils.logSelectContentEvent(((ReportDetailHrOldActivity)this.activity), "2201", "心率报表界面 分享");
                View shareHeadView = LayoutInflater.from(((ReportDetailHrOldActivity)this.activity)).inflate(R.layout.layout_share_head_view, null);
                TextView tvTime = ((TextView)shareHeadView.findViewById(cn.allenex.flowtime.R.id.tv_time));
                // This local shadows the field but holds the same object, cast once so the date
                // call can read recordId from it.
                ReportDetailHrOldActivity activity = ((ReportDetailHrOldActivity)this.activity);
                tvTime.setText(AppUtils.formatLessonDate(activity, activity.recordId));
                TextView tvUserName = ((TextView)shareHeadView.findViewById(cn.allenex.flowtime.R.id.tv_user_name));
                SettingManager settingManager = SettingManager.getInstance();
                // The user label is the social user name with apostrophe-s appended.
                tvUserName.setText((settingManager.getSocialUserName() + "\'s"));
                // The footer, like the header, is inflated with no parent and only joins the
                // shared image.
                View shareFootView = LayoutInflater.from(((ReportDetailHrOldActivity)this.activity)).inflate(R.layout.layout_product_share_view, null);
                NestedScrollView scrollView = ((NestedScrollView)((ReportDetailHrOldActivity)this.activity).findViewById(ResourceIds.scroll_view));
                LinearLayout ll_bg = ((LinearLayout)((ReportDetailHrOldActivity)this.activity).findViewById(ResourceIds.ll_bg));
                // The share color is in place before shareScrollShot is called and is replaced by
                // bg2 as soon as it returns.
                int shareBgColorRes = ((ReportDetailHrOldActivity)this.activity).resolveColor(R.color.common_share_bg_color_light, R.color.common_share_bg_color_dark);
                ll_bg.setBackgroundColor(shareBgColorRes);
                ShareHelper.shareScrollShot(((ReportDetailHrOldActivity)this.activity), scrollView, shareHeadView, shareFootView);
                int bgColorRes = ((ReportDetailHrOldActivity)this.activity).resolveColor(R.color.common_bg2_color_light, R.color.common_bg2_color_dark);
                ll_bg.setBackgroundColor(bgColorRes);
                return;
            default :
                // Any mode besides 0 and 1 throws a NullPointerException, since null is thrown.
                throw null;
        }
    }

    public OldHrShareListener(int mode, Object activity) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
