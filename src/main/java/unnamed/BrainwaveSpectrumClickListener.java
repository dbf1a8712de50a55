/*
 * Handles the two buttons of the brainwave spectrum report screen: one closes the screen, the
 * other shares a long screenshot of it. The mode fixed at construction picks the branch in
 * onClick. The activity field is kept as a plain Object and cast to
 * ReportDetailBrainwaveSpectrumActivity on each use, so a wrong object only fails when the button
 * is tapped. The share branch builds a header and a footer view and switches the page background
 * to the share color. It then hands everything to ShareHelper and switches the background back.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.allenex.flowtime.R;
import cn.allenex.flowtime.ui.activity.ReportDetailBrainwaveSpectrumActivity;
import app.util.AppUtils;
import app.resources.ResourceIds;
import app.config.SettingManager;
import app.player.ShareHelper;

public final class BrainwaveSpectrumClickListener implements View.OnClickListener {
    // 0: back, 1: share
    public final int mode;
    /**
     * The owning screen, stored untyped; every branch casts it, so a mismatched object throws
     * ClassCastException at click time rather than at construction.
     */
    public final Object activity;

    /**
     * The tapped view is ignored; only mode decides what happens.
     */
    public void onClick(android.view.View it) {
        switch (this.mode) {
            case 0 :
                ((ReportDetailBrainwaveSpectrumActivity)this.activity).finish();
                return;
            case 1 :
                AppUtils.logSelectContentEvent(((ReportDetailBrainwaveSpectrumActivity)this.activity), "2401", "脑波频谱报表界面 分享");
                // Inflating with a null parent gives a detached view, so the header is not added
                // to the screen and exists only to be passed to the screenshot.
                View shareHeadView = LayoutInflater.from(((ReportDetailBrainwaveSpectrumActivity)this.activity)).inflate(R.layout.layout_share_head_view, null);
                TextView tvTime = ((TextView)shareHeadView.findViewById(cn.allenex.flowtime.R.id.tv_time));
                // The date text comes from formatLessonDate applied to the screen's recordId.
                tvTime.setText(AppUtils.formatLessonDate(((ReportDetailBrainwaveSpectrumActivity)this.activity), ((ReportDetailBrainwaveSpectrumActivity)this.activity).recordId));
                TextView tvUserName = ((TextView)shareHeadView.findViewById(cn.allenex.flowtime.R.id.tv_user_name));
                SettingManager settingManager = SettingManager.getInstance();
                // The stored social user name is shown with an apostrophe-s appended, so the
                // header reads as that user's report.
                tvUserName.setText((settingManager.getSocialUserName() + "\'s"));
                View shareFootView = LayoutInflater.from(((ReportDetailBrainwaveSpectrumActivity)this.activity)).inflate(R.layout.layout_product_share_view, null);
                NestedScrollView scrollView = ((NestedScrollView)((ReportDetailBrainwaveSpectrumActivity)this.activity).findViewById(ResourceIds.scroll_view));
                LinearLayout ll_bg = ((LinearLayout)((ReportDetailBrainwaveSpectrumActivity)this.activity).findViewById(ResourceIds.ll_bg));
                // The share background color is applied before shareScrollShot is called, so the
                // view state it sees carries that color.
                int shareBgColorRes = ((ReportDetailBrainwaveSpectrumActivity)this.activity).resolveColor(R.color.common_share_bg_color_light, R.color.common_share_bg_color_dark);
                ll_bg.setBackgroundColor(shareBgColorRes);
                ShareHelper.shareScrollShot(((ReportDetailBrainwaveSpectrumActivity)this.activity), scrollView, shareHeadView, shareFootView);
                // Once shareScrollShot returns, the background is set back to the regular bg2
                // color so the visible screen keeps its normal look.
                int bgColorRes = ((ReportDetailBrainwaveSpectrumActivity)this.activity).resolveColor(R.color.common_bg2_color_light, R.color.common_bg2_color_dark);
                ll_bg.setBackgroundColor(bgColorRes);
                return;
            default :
                // Throwing null raises a NullPointerException, so any mode other than 0 or 1 fails
                // on the first tap.
                throw null;
        }
    }

    /**
     * mode must be 0 or 1, and activity must be a ReportDetailBrainwaveSpectrumActivity, for
     * onClick to succeed.
     */
    public BrainwaveSpectrumClickListener(int mode, Object activity) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
