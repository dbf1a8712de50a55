/*
 * Drives the birth-date questionnaire step. Type 0 closes the screen. Type 1 logs a confirm event
 * and, only when the activity's `nextEnabled` is true, reads year and month from two TimeRuler
 * views. It then moves on to UserDetailHasMedBeforeActivity with the built birth string and the
 * carried-over `gender`.
 */
package unnamed;

import app.util.AppUtils;

import android.content.Intent;
import android.view.View;

import app.resources.ResourceIds;
import cn.allenex.flowtime.ui.activity.UserDetailBornActivity;
import cn.allenex.flowtime.ui.activity.UserDetailHasMedBeforeActivity;
import cn.allenex.flowtime.ui.view.timeruler.TimeRuler;

import java.util.Arrays;

public final class UserBirthClickListener implements View.OnClickListener {
  /**
   * Selects which click action this listener runs.
   */
  public final int type;

  public final Object activity;

  @Override
  public final void onClick(View view) {
    String birth;
    switch (type) {
      case 0: {
        ((UserDetailBornActivity) activity).finish();
        return;
      }
      case 1: {
        String it = "4702";
        String str = "冥想问卷生日界面 确定";
        AppUtils.logSelectContentEvent((UserDetailBornActivity) activity, it, str);
        // When `nextEnabled` is false the tap is still logged but nothing else happens.
        if (((UserDetailBornActivity) activity).nextEnabled) {
          TimeRuler time_year = (TimeRuler) ((UserDetailBornActivity) activity).findViewById(ResourceIds.time_year);
          // requireNonNull throws NullPointerException with the view name if the layout lacks that
          // ruler.
          java.util.Objects.requireNonNull(time_year, "time_year");
          int year = time_year.getValue();
          TimeRuler time_month = (TimeRuler) ((UserDetailBornActivity) activity).findViewById(ResourceIds.time_month);
          java.util.Objects.requireNonNull(time_month, "time_month");
          String format = "%02d";
          Object[] objArr = new Object[1];
          objArr[0] = time_month.getValue();
          Object[] args = Arrays.copyOf(objArr, 1);
          // The month is zero-padded to two digits; year 1990 with month 5 gives "05", so `birth`
          // becomes "1990-05-01T00:00:00Z". The day is always 01 at midnight UTC.
          String month = String.format(format, Arrays.copyOf(args, args.length));
          java.util.Objects.requireNonNull(month, "java.lang.String.format(format, *args)");
          birth = year + "-" + month + "-01T00:00:00Z";
          Intent intent = new Intent((UserDetailBornActivity) activity, UserDetailHasMedBeforeActivity.class);
          intent.putExtra("birth", birth);
          intent.putExtra("gender", ((UserDetailBornActivity) activity).gender);
          ((UserDetailBornActivity) activity).startActivity(intent);
        }
        return;
      }
      default:
        // Types other than 0 and 1 throw NullPointerException.
        throw null;
    }
  }

  public UserBirthClickListener(int type, Object activity) {
    this.type = type;
    this.activity = activity;
  }
}
