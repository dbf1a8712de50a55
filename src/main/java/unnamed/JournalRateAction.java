/*
 * Answers the in-app rating card of a journal fragment, chosen by the id given at construction.
 * Both answers first log their own select-content event against the fragment's activity, which
 * must be attached or the call throws. The like answer stores app_rate as true in the shared
 * settings and then requests an in-app review. The later answer only hides the rating card and
 * leaves the setting untouched.
 */
package unnamed;

import app.util.AppUtils;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import app.resources.ResourceIds;
import app.config.SettingManager;
import app.category.JournalFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class JournalRateAction extends Lambda<Unit> implements Function0<Unit> {
    // 0 is the "like" answer of the rating card, 1 is "later"
    public final int id;
    public final Object target;

    @Override
    public final Unit invoke() {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                throw null;
            }
            FragmentActivity activity = ((JournalFragment) this.target).getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            AppUtils.logSelectContentEvent(activity, "5208", "Journal Later按钮");
            // The card is looked up through requireView, so this branch throws if the fragment's
            // view has not been created.
            FrameLayout cardView = (CardView) ((JournalFragment) this.target).requireView().findViewById(ResourceIds.card_five_star_tip);
            Intrinsics.checkNotNullExpressionValue(cardView, "card_five_star_tip");
            cardView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        }
        FragmentActivity activity = ((JournalFragment) this.target).getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        AppUtils.logSelectContentEvent(activity, "5209", "Journal Like按钮");
        SettingManager settingStore = SettingManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(settingStore, "SettingManager.getInstance()");
        // The write runs while holding the lock on the settings instance, the same lock the
        // lessons survey action takes. Writes made under that lock therefore do not interleave.
        synchronized (settingStore) {
            settingStore.getEditor().putBoolean("app_rate", true).apply();
        }
        // The activity is read and null-checked again here rather than reused, so a fragment
        // detached since the first check throws before the review request.
        FragmentActivity rateActivity = ((JournalFragment) this.target).getActivity();
        if (rateActivity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(rateActivity, "activity!!");
        AppUtils.requestInAppReview(rateActivity);
        return Unit.INSTANCE;
    }

    public JournalRateAction(int i, Object obj) {
        super(0);
        this.id = i;
        this.target = obj;
    }
}
