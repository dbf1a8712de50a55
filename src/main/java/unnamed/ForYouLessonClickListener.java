/*
 * Handles two taps on the For You screen of a ForYouFragment. Branch 0 opens the unguided lesson
 * screen for the fragment's selectedId. It reports a click through postUserAction, logs an event,
 * and fills the Intent with the lesson id, the list labels and the lesson name looked up in
 * newLessonDao. When nothing is selected it shows a toast instead. Branch 1 logs an event and
 * opens WebActivity on a URL from SettingManager.
 */
package unnamed;

import app.util.AppUtils;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.config.SettingManager;
import app.player.ActionType;
import app.category.ForYouFragment;
import cn.allenex.flowtime.R;
import cn.allenex.flowtime.database.NewLessonDao;
import cn.allenex.flowtime.database.model.NewLessonModel;
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity;
import cn.allenex.flowtime.ui.activity.WebActivity;

public final class ForYouLessonClickListener implements View.OnClickListener {
    // selects which of the bundled click handlers this instance runs
    public final int branch;
    public final Object target;

   @Override
   public final void onClick(View v) {
      switch (this.branch) {
         case 0:
             Integer selected = ((ForYouFragment) this.target).selectedId;
             // A null selectedId skips this whole block and falls through to the toast below. A
             // non-null one returns after starting the activity, so the toast is never shown in
             // that case.
             if (selected != null) {
                 int lessonId = selected.intValue();
                 ForYouFragment fragment = (ForYouFragment) this.target;
                 String actionValue = ActionType.CLICK.getValue();
                 String timerTitle = ((ForYouFragment) this.target).getString(R.string.foryou_meditation_timer_title);
                 // The user action is posted before the Activity null check below, so it is
                 // reported even when the fragment turns out to be detached and the method then
                 // throws.
                 fragment.postUserAction(lessonId, actionValue, timerTitle, 0);
                 FragmentActivity activity = ((ForYouFragment) this.target).getActivity();
                 if (activity == null) {
                     throw new NullPointerException();
                 }

                 AppUtils.logSelectContentEvent(activity, "2902", "Foryou子界面 无引导课程");
                 Intent intent = new Intent(((ForYouFragment) this.target).getActivity(), UnguidePreSettingsActivity.class);
                 intent.putExtra("hasSound", false);
                 Integer unguideId = ((ForYouFragment) this.target).selectedId;
                 // selectedId is read again here and once more below. The outer check already saw
                 // it non-null, so these throws fire only if it changed in between.
                 if (unguideId == null) {
                     throw new NullPointerException();
                 } else {
                     intent.putExtra("unguideLessonId", unguideId.intValue());
                     intent.putExtra("categoryName", ((ForYouFragment) this.target).getString(R.string.foryou_title));
                     intent.putExtra("listName", ((ForYouFragment) this.target).getString(R.string.foryou_meditation_timer_title));
                     // Every launch from this listener sends listPos 0 and hasSound false,
                     // whatever the selected lesson is.
                     intent.putExtra("listPos", 0);
                     NewLessonDao lessonDao = ((ForYouFragment) this.target).newLessonDao;
                     Integer lessonIdInt = ((ForYouFragment) this.target).selectedId;
                     if (lessonIdInt == null) {
                         throw new NullPointerException();
                     }

                     // The lesson name comes from the DAO record for the same id. getName() is
                     // called on whatever findById returns, with no check in between.
                     NewLessonModel lesson = lessonDao.findById(lessonIdInt);
                     intent.putExtra("unguideLessonName", lesson.getName());
                     ((ForYouFragment) this.target).startActivity(intent);
                     return;
                 }
             }

            // Reached only when selectedId was null at the first check.
            AppUtils.showToast(((ForYouFragment) this.target).getActivity(), "Unguided lesson not found!");
            break;
         case 1:
            FragmentActivity hostActivity = ((ForYouFragment)this.target).getActivity();
            if (hostActivity == null) {
               throw new NullPointerException();
            }

            AppUtils.logSelectContentEvent(hostActivity, "2908", "Foryou子界面 课程调研问卷");
            Intent webIntent = (new Intent(((ForYouFragment)this.target).getActivity(), WebActivity.class)).putExtra("webTitle", ((ForYouFragment)this.target).getString(R.string.unguide_co_work));
            SettingManager settings = SettingManager.getInstance();
            // The page URL comes from getFlowtimeCoWorkInfo(), and the title from the
            // unguide_co_work string.
            webIntent.putExtra("url", settings.getFlowtimeCoWorkInfo());
            ((ForYouFragment)this.target).startActivity(webIntent);
            break;
         default:
            throw null;
      }

   }

    public ForYouLessonClickListener(int branch, Object target) {
        super();
        this.branch = branch;
        this.target = target;
    }
}
