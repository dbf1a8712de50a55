/*
 * Runs one of two actions on a for-you fragment, chosen by the id given at construction. Id 0
 * starts the daily goal settings activity using the fragment's host activity as context. Id 1
 * hides the new-version tip card inside the fragment's view.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.resources.ResourceIds;
import app.category.ForYouFragment;
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HomeCardAction extends Lambda<Unit> implements Function0<Unit> {
    // 0 opens the daily goal settings, 1 hides the new version tip card
    public final int id;
    public final Object target;

    @Override
    public final Unit invoke() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                // Any id other than 0 or 1 reaches throw null, which raises a
                // NullPointerException.
                throw null;
            }
            // requireView throws if the fragment has no view yet, so this branch works only after
            // the fragment's view has been created.
            FrameLayout cardView = (CardView) ((ForYouFragment) this.target).requireView().findViewById(ResourceIds.card_new_version_tip);
            Intrinsics.checkNotNullExpressionValue(cardView, "card_new_version_tip");
            // GONE, so the card stops taking layout space too.
            cardView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        }
        Fragment fragment = (ForYouFragment) this.target;
        FragmentActivity activity = ((ForYouFragment) this.target).getActivity();
        // A detached fragment has no activity to serve as the Intent's context, so that case
        // throws instead of starting anything.
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        fragment.startActivity(new Intent(activity, DailyGoalSettingsActivity.class));
        return Unit.INSTANCE;
    }

    public HomeCardAction(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }
}
