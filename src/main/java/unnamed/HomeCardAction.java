package unnamed;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.resources.ResourceIds;
import app.category.ForYouFragment;
import cn.allenex.flowtime.ui.activity.DailyGoalSettingsActivity;

/**
 * Deferred action bound to a ForYouFragment. The target must be that fragment or the cast throws
 * ClassCastException; the id picks the action.
 */
public final class HomeCardAction extends n1.k.b.h implements n1.k.a.a<n1.g> {
    // 0 opens the daily goal settings, 1 hides the new version tip card
    public final int id;
    public final Object target;

    @Override
    public final Object a() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                // Any id other than 0 or 1 throws NullPointerException.
                throw null;
            }
            FrameLayout cardView = (CardView) ((ForYouFragment) this.target).getCachedView(ResourceIds.card_new_version_tip);
            n1.k.b.g.d(cardView, "card_new_version_tip");
            // 8 is View.GONE, so the card stops taking layout space too.
            cardView.setVisibility(8);
            return n1.g.a;
        }
        Fragment fragment = (ForYouFragment) this.target;
        FragmentActivity activity = ((ForYouFragment) this.target).getActivity();
        // A detached fragment has no activity; that case never reaches startActivity.
        if (activity == null) {
            n1.k.b.g.g();
            throw null;
        }
        fragment.startActivity(new Intent(activity, DailyGoalSettingsActivity.class));
        return n1.g.a;
    }

    public HomeCardAction(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }
}
