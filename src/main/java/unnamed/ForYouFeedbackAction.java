/*
 * Kotlin no-argument lambda that runs against a ForYouFragment. Branch 0 logs an event and opens
 * ContactUsActivity from the fragment. Branch 1 hides the crash tip card in the fragment's view.
 * Both branches return Unit.INSTANCE, and any other branch throws a NullPointerException.
 */
package unnamed;

import app.util.AppUtils;

import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.resources.ResourceIds;
import app.category.ForYouFragment;
import cn.allenex.flowtime.ui.activity.ContactUsActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ForYouFeedbackAction extends Lambda<Unit> implements Function0<Unit> {
    // 0 opens the feedback screen, 1 hides the crash tip card
    public final int branch;
    public final Object target;

   @Override
   public final Unit invoke() {
      switch (this.branch) {
         case 0:
            FragmentActivity activity = ((ForYouFragment)this.target).getActivity();
            // getActivity() is null when the fragment is not attached. In that case the action
            // stops with a NullPointerException before logging or navigating.
            if (activity == null) {
               throw new NullPointerException();
            }

            AppUtils.logSelectContentEvent(activity, "2907", "Foryou子界面 反馈和建议");
            Fragment fragment = (ForYouFragment)this.target;
            // The host activity is fetched and checked again to build the Intent, but the fragment
            // itself starts the activity.
            FragmentActivity hostActivity = ((ForYouFragment)this.target).getActivity();
            if (hostActivity == null) {
               throw new NullPointerException();
            }

            Intent intent = new Intent(hostActivity, ContactUsActivity.class);
            fragment.startActivity(intent);
            return Unit.INSTANCE;
         case 1:
            ((CardView)((ForYouFragment)this.target).requireView().findViewById(ResourceIds.card_crash_tip)).setVisibility(View.GONE);
            return Unit.INSTANCE;
         default:
            throw null;
      }
   }

    public ForYouFeedbackAction(int branch, Object target) {
        super(0);
        this.branch = branch;
        this.target = target;
    }
}
