/*
 * Handles the taps of ReminderActivity's reminder editor. Branch 0 shows the time picker, and
 * branches 1 and 3 hide it. Branch 2 opens ReminderRepeatActivity for a result, passing the
 * current days. Branch 4 hides the picker, updates the shown time label, and saves the reminder
 * through saveReminder using the activity's current state.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.ResourceIds;
import cn.allenex.flowtime.ui.activity.ReminderActivity;
import cn.allenex.flowtime.ui.activity.ReminderRepeatActivity;

public final class ReminderClickListener implements View.OnClickListener {
    // selects which of the bundled click handlers this instance runs
    public final int branch;
    public final Object target;

   @Override
   public final void onClick(View v) {
      switch (this.branch) {
         case 0:
            RelativeLayout picker = (RelativeLayout)((ReminderActivity)this.target).findViewById(ResourceIds.rl_time_picker);
            // The GONE used below also frees the picker's layout space.
            picker.setVisibility(View.VISIBLE);
            break;
         case 1:
            RelativeLayout closedPicker = (RelativeLayout)((ReminderActivity)this.target).findViewById(ResourceIds.rl_time_picker);
            closedPicker.setVisibility(View.GONE);
            break;
         case 2:
            ((ReminderActivity)this.target).startActivityForResult((new Intent((ReminderActivity)this.target, ReminderRepeatActivity.class)).putExtra("reminderDays", ((ReminderActivity)this.target).getDays()), ((ReminderActivity)this.target).getRequestCode());
            break;
         case 3:
            // This does the same as branch 1, so two different buttons can close the picker
            // without saving.
            picker = (RelativeLayout)((ReminderActivity)this.target).findViewById(ResourceIds.rl_time_picker);
            picker.setVisibility(View.GONE);
            break;
         case 4:
            picker = (RelativeLayout)((ReminderActivity)this.target).findViewById(ResourceIds.rl_time_picker);
            picker.setVisibility(View.GONE);
             // Confirming hides the picker, shows pendingDays (the picked time's label, which
             // ReminderTimeChangeListener sets with time), then saves with the activity's
             // current enabled flag, days and time.
             TextView selectTime = (TextView)((ReminderActivity)this.target).findViewById(ResourceIds.tv_select_time);
             selectTime.setText(((ReminderActivity)this.target).getPendingDays());
            ReminderActivity activity = (ReminderActivity)this.target;
            // The enabled flag, days and time are read at the moment of the tap, so whatever they
            // hold then is what gets saved.
            activity.saveReminder(activity.getReminderEnabled(), activity.getDays(), activity.getTime());
            break;
         default:
            // Any branch outside 0 to 4 throws a NullPointerException.
            throw null;
      }

   }

    public ReminderClickListener(int branch, Object target) {
        super();
        this.branch = branch;
        this.target = target;
    }
}
