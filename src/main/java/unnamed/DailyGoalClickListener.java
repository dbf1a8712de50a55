/*
 * Handles two taps on the daily goal settings screen, picked by the branch given to the
 * constructor. Branch 0 records in settings that the tip was closed and animates the tip's height
 * down to zero. Branch 1 logs an event and opens WebActivity on a help URL read from settings.
 * Both branches cast the target to DailyGoalSettingsActivity, so it has to be one.
 */
package unnamed;

import app.util.AppUtils;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import app.resources.ResourceIds;
import app.config.SettingManager;
import app.ui.callbacks.DailyGoalAnimatorListener;
import cn.allenex.flowtime.R;
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity;
import cn.allenex.flowtime.ui.activity.WebActivity;

public final class DailyGoalClickListener implements View.OnClickListener {
    // selects which of the bundled click handlers this instance runs
    public final int branch;
    public final Object target;

   @Override
   public final void onClick(View v) {
      // Any branch other than 0 or 1 reaches throw null, which raises a NullPointerException.
      switch (this.branch) {
         case 0:
            SettingManager settings = SettingManager.getInstance();
            // The edit is made while holding the SettingManager instance's lock, so it cannot
            // interleave with other code that locks the same instance. apply() queues the write
            // instead of waiting for it.
            synchronized (settings) {
               settings.getEditor().putBoolean("isCoherenceTimeTipClose", true).apply();
            }
             DailyGoalSettingsActivity activity = (DailyGoalSettingsActivity)this.target;
            // collapse the tip from its current height down to zero
            ValueAnimator animator = ValueAnimator.ofInt(((FrameLayout)activity.findViewById(ResourceIds.ll_tip)).getMeasuredHeight(), 0);
            animator.addUpdateListener(new DailyGoalAnimatorListener(activity));
            animator.setDuration(300L);
            animator.start();
            break;
         case 1:
            AppUtils.logSelectContentEvent((DailyGoalSettingsActivity)this.target, "4105", "目标设置界面 目标设置链接");
            settings = SettingManager.getInstance();
            String url;
            synchronized (settings) {
               // The second argument is the fallback URL, used when nothing is stored under this
               // key. The read is done under the same lock as the writes.
               url = settings.getPreferences().getString("make_meditation_daily_habit", "https://help.example/meditation-daily-habit");
            }
            // The page title comes from the goal_setting_learn_more string, and the URL is added
            // as a separate extra.
            Intent intent = (new Intent((DailyGoalSettingsActivity)this.target, WebActivity.class)).putExtra("webTitle", ((DailyGoalSettingsActivity)this.target).getString(R.string.goal_setting_learn_more));
            intent.putExtra("url", url);
            ((DailyGoalSettingsActivity)this.target).startActivity(intent);
            break;
         default:
            throw null;
      }

   }

    public DailyGoalClickListener(int branch, Object target) {
        super();
        this.branch = branch;
        this.target = target;
    }
}
