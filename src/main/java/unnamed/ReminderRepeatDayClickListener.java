/*
 * Toggles one weekday in ReminderRepeatActivity's selectedDays collection. Branches 0 to 6 stand
 * for the day strings "1" to "7" and their check icons iv_check_1 to iv_check_7. The icon's
 * visibility is treated as whether that day is selected, and each tap changes the icon and the
 * collection together. A selected day is not removed while it is the only entry, and a day is
 * added only while fewer than seven entries exist. As a result, a tap never empties the
 * collection.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import app.resources.ResourceIds;
import cn.allenex.flowtime.ui.activity.ReminderRepeatActivity;

public final class ReminderRepeatDayClickListener implements View.OnClickListener {
    // index of the weekday row that was tapped (0 = day "1")
    public final int branch;
    public final Object target;

   @Override
   public final void onClick(View v) {
      switch (this.branch) {
         case 0:
             ImageView icon = (ImageView) ((ReminderRepeatActivity) this.target).findViewById(ResourceIds.iv_check_1);
             // A visible check mark means the day is currently selected, so this tap is a
             // deselect.
             if (icon.getVisibility() == View.VISIBLE) {
                 // Deselecting is refused when this is the only selected day. For example, with
                 // selectedDays {"1","3"} a tap here removes "1" and leaves {"3"}; a later tap on
                 // row 2 then does nothing.
                 if (((ReminderRepeatActivity) this.target).selectedDays.size() != 1) {
                     ((ReminderRepeatActivity) this.target).selectedDays.remove("1");
                     icon = (ImageView) ((ReminderRepeatActivity) this.target).findViewById(ResourceIds.iv_check_1);
                     icon.setVisibility(View.GONE);
                 }
             } else if (((ReminderRepeatActivity) this.target).selectedDays.size() != 7) {
                 icon = (ImageView) ((ReminderRepeatActivity) this.target).findViewById(ResourceIds.iv_check_1);
                 icon.setVisibility(View.VISIBLE);
                 ((ReminderRepeatActivity) this.target).selectedDays.add("1");
             }
            break;
         case 1:
             icon = (ImageView) ((ReminderRepeatActivity) this.target).findViewById(ResourceIds.iv_check_2);
             // Row 2 follows the same rules with "2" and iv_check_2. Here the icon is hidden
             // before the string is removed, the reverse of branch 0, and both steps run together
             // either way.
             if (icon.getVisibility() == View.VISIBLE) {
                 if (((ReminderRepeatActivity) this.target).selectedDays.size() != 1) {
                     icon = (ImageView) ((ReminderRepeatActivity) this.target).findViewById(ResourceIds.iv_check_2);
                     icon.setVisibility(View.GONE);
                     ((ReminderRepeatActivity) this.target).selectedDays.remove("2");
                 }
             } else if (((ReminderRepeatActivity) this.target).selectedDays.size() != 7) {
                 icon = (ImageView) ((ReminderRepeatActivity) this.target).findViewById(ResourceIds.iv_check_2);
                 icon.setVisibility(View.VISIBLE);
                 ((ReminderRepeatActivity) this.target).selectedDays.add("2");
             }
            break;
         case 2:
             icon = (ImageView) ((ReminderRepeatActivity) this.target).findViewById(ResourceIds.iv_check_3);
             // Day "3" uses the same single-day guard and seven-entry limit as the rows above.
             if (icon.getVisibility() == View.VISIBLE) {
                 if (((ReminderRepeatActivity) this.target).selectedDays.size() != 1) {
                     icon = (ImageView) ((ReminderRepeatActivity) this.target).findViewById(ResourceIds.iv_check_3);
                     icon.setVisibility(View.GONE);
                     ((ReminderRepeatActivity) this.target).selectedDays.remove("3");
                 }
             } else if (((ReminderRepeatActivity) this.target).selectedDays.size() != 7) {
                 icon = (ImageView) ((ReminderRepeatActivity) this.target).findViewById(ResourceIds.iv_check_3);
                 icon.setVisibility(View.VISIBLE);
                 ((ReminderRepeatActivity) this.target).selectedDays.add("3");
             }
            break;
         case 3:
            icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_4);
            // Day "4": a visible icon is cleared only while other days remain selected.
            if (icon.getVisibility() == View.VISIBLE) {
               if (((ReminderRepeatActivity)this.target).selectedDays.size() != 1) {
                  icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_4);
                  icon.setVisibility(View.GONE);
                  ((ReminderRepeatActivity)this.target).selectedDays.remove("4");
               }
            } else if (((ReminderRepeatActivity)this.target).selectedDays.size() != 7) {
               icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_4);
               icon.setVisibility(View.VISIBLE);
               ((ReminderRepeatActivity)this.target).selectedDays.add("4");
            }
            break;
         case 4:
            icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_5);
            // Day "5": same toggle. A refused tap changes neither the icon nor the collection.
            if (icon.getVisibility() == View.VISIBLE) {
               if (((ReminderRepeatActivity)this.target).selectedDays.size() != 1) {
                  icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_5);
                  icon.setVisibility(View.GONE);
                  ((ReminderRepeatActivity)this.target).selectedDays.remove("5");
               }
            } else if (((ReminderRepeatActivity)this.target).selectedDays.size() != 7) {
               icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_5);
               icon.setVisibility(View.VISIBLE);
               ((ReminderRepeatActivity)this.target).selectedDays.add("5");
            }
            break;
         case 5:
            icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_6);
            // Day "6": same toggle, with the string removed after its icon is hidden.
            if (icon.getVisibility() == View.VISIBLE) {
               if (((ReminderRepeatActivity)this.target).selectedDays.size() != 1) {
                  icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_6);
                  icon.setVisibility(View.GONE);
                  ((ReminderRepeatActivity)this.target).selectedDays.remove("6");
               }
            } else if (((ReminderRepeatActivity)this.target).selectedDays.size() != 7) {
               icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_6);
               icon.setVisibility(View.VISIBLE);
               ((ReminderRepeatActivity)this.target).selectedDays.add("6");
            }
            break;
         case 6:
            icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_7);
            // Day "7", the last row. With all seven selected, a tap here removes "7" and leaves
            // six.
            if (icon.getVisibility() == View.VISIBLE) {
               if (((ReminderRepeatActivity)this.target).selectedDays.size() != 1) {
                  icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_7);
                  icon.setVisibility(View.GONE);
                  ((ReminderRepeatActivity)this.target).selectedDays.remove("7");
               }
            } else if (((ReminderRepeatActivity)this.target).selectedDays.size() != 7) {
               icon = (ImageView)((ReminderRepeatActivity)this.target).findViewById(ResourceIds.iv_check_7);
               icon.setVisibility(View.VISIBLE);
               ((ReminderRepeatActivity)this.target).selectedDays.add("7");
            }
            break;
         default:
            // Any branch outside 0 to 6 throws a NullPointerException.
            throw null;
      }

   }

    public ReminderRepeatDayClickListener(int branch, Object target) {
        super();
        this.branch = branch;
        this.target = target;
    }
}
