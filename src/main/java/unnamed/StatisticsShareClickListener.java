/*
 * Handles the close and share buttons of a statistics activity, selected by the id given at
 * construction. Sharing builds two detached views: a header with the lesson date and the user's
 * name, and a product footer. It passes them, with the fragment's scroll view, to
 * ShareHelper.shareScrollShot. Around that call the background of the fragment's ll_bg layout is
 * switched to the share colour and then back to the statistics colour.
 */
package unnamed;

import app.util.AppUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.resources.ResourceIds;
import app.config.SettingManager;
import app.player.ShareHelper;
import app.category.StatisticsFragment2;
import cn.allenex.flowtime.R;
import cn.allenex.flowtime.ui.activity.StatisticsActivity;

public final class StatisticsShareClickListener implements View.OnClickListener {
    // 0 closes the screen, 1 shares the statistics
    public final int id;
    public final Object host;

    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                throw null;
            }
            // Inflating with a null parent gives a view that is not attached to any layout. It is
            // handed to the share helper rather than shown on screen.
            View inflate = LayoutInflater.from((StatisticsActivity) this.host).inflate(R.layout.layout_share_head_view, null);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_time);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "tvTime");
            StatisticsActivity activity = (StatisticsActivity) this.host;
            textView.setText(AppUtils.formatLessonDate(activity, activity.recordId));
            TextView textView2 = (TextView) inflate.findViewById(R.id.tv_user_name);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView2, "tvUserName");
            SettingManager settingStore = SettingManager.getInstance();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(settingStore, "SettingManager.getInstance()");
            // The stored social user name gets a possessive suffix, so a stored name Sam becomes
            // Sam's.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(settingStore.getSocialUserName());
            stringBuilder.append("'s");
            textView2.setText(stringBuilder.toString());
            View inflate2 = LayoutInflater.from((StatisticsActivity) this.host).inflate(R.layout.layout_product_share_view, null);
            StatisticsFragment2 fragment = ((StatisticsActivity) this.host).fragment;
            if (fragment != null) {
                NestedScrollView nestedScrollView = (NestedScrollView) fragment.requireView().findViewById(ResourceIds.scroll_view);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(nestedScrollView, "scroll_view");
                // The fragment field is read and null-checked a second time before the background
                // change. A null at either read throws an uninitialized-property exception instead
                // of sharing.
                fragment = ((StatisticsActivity) this.host).fragment;
                if (fragment != null) {
                    LinearLayout linearLayout = (LinearLayout) fragment.requireView().findViewById(ResourceIds.ll_bg);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(linearLayout, "ll_bg");
                    // The share colour is in place only for the duration of the shareScrollShot
                    // call below. The next line restores the normal statistics background once
                    // that call returns.
                    linearLayout.setBackgroundColor(((StatisticsActivity) this.host).getColor(R.color.colorShareBg));
                    ShareHelper.shareScrollShot((StatisticsActivity) this.host, nestedScrollView, inflate, inflate2);
                    linearLayout.setBackgroundColor(((StatisticsActivity) this.host).getColor(R.color.statisticsBg));
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fragment");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("fragment");
            throw null;
        }
        ((StatisticsActivity) this.host).finish();
    }

    public StatisticsShareClickListener(int i, Object obj) {
        this.id = i;
        this.host = obj;
    }
}
