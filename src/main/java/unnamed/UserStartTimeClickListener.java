/*
 * Drives the "when did you start meditating" questionnaire step. Type 0 closes the screen. Type 1
 * logs a confirm event and, only when `nextEnabled` is true, opens UserDetailHowOftenMedActivity.
 * It forwards `birth`, `gender` and `offset` from earlier steps and adds a start date built from
 * the year ruler.
 */
package unnamed;

import app.util.AppUtils;

import android.content.Intent;
import android.view.View;

import app.resources.ResourceIds;
import cn.allenex.flowtime.ui.activity.UserDetailHowOftenMedActivity;
import cn.allenex.flowtime.ui.activity.UserDetailWhenStartMedActivity;
import cn.allenex.flowtime.ui.view.timeruler.TimeRuler;

public final class UserStartTimeClickListener implements View.OnClickListener {
  /**
   * Selects which click action this listener runs.
   */
  public final int type;

  public final Object activity;

  @Override
  public final void onClick(View view) {
    switch (type) {
      case 0: {
        ((UserDetailWhenStartMedActivity) activity).finish();
        return;
      }
      case 1: {
        String it = "4902";
        String str = "冥想问卷何时开始界面 确定";
        AppUtils.logSelectContentEvent((UserDetailWhenStartMedActivity) activity, it, str);
        // With `nextEnabled` false the event is logged and no navigation happens.
        if (((UserDetailWhenStartMedActivity) activity).nextEnabled) {
          Intent intent = new Intent((UserDetailWhenStartMedActivity) activity, UserDetailHowOftenMedActivity.class);
          intent.putExtra("birth", ((UserDetailWhenStartMedActivity) activity).birth);
          intent.putExtra("gender", ((UserDetailWhenStartMedActivity) activity).gender);
          intent.putExtra("offset", ((UserDetailWhenStartMedActivity) activity).offset);
          TimeRuler time_year = (TimeRuler) ((UserDetailWhenStartMedActivity) activity).findViewById(ResourceIds.time_year);
          java.util.Objects.requireNonNull(time_year, "time_year");
          // Only the year is taken; for 2015 the extra becomes "2015-01-01T00:00:00Z", so month
          // and day are fixed at January 1, midnight UTC.
          intent.putExtra("whenMeditationStart", time_year.getValue() + "-01-01T00:00:00Z");
          ((UserDetailWhenStartMedActivity) activity).startActivity(intent);
        }
        return;
      }
      default:
        // Any type besides 0 and 1 throws NullPointerException.
        throw null;
    }
  }

  public UserStartTimeClickListener(int type, Object activity) {
    this.type = type;
    this.activity = activity;
  }
}
