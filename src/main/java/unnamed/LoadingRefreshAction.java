/*
 * Kotlin no-argument lambda that first closes a JourneyListFragment's loading dialog and then
 * refreshes the list. Branch 0 reloads the lessons and then calls setupViews. Branch 1 only tells
 * the list adapter that its data changed.
 */
package unnamed;

import app.category.JourneyListFragment;
import cn.allenex.flowtime.ui.view.LoadingDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadingRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    // 0 reloads lessons and views, 1 only refreshes the list adapter
    public final int branch;
    public final Object target;

   @Override
   public final Unit invoke() {
      switch (this.branch) {
         case 0:
            LoadingDialog dialog = ((JourneyListFragment)this.target).loadingDialog;
            // The dialog field may be null, so dismiss is called only when a dialog is present.
            // The same check is repeated in branch 1.
            if (dialog != null) {
               dialog.dismiss();
            }

            ((JourneyListFragment)this.target).loadLessons();
            ((JourneyListFragment)this.target).setupViews();
            return Unit.INSTANCE;
         case 1:
            dialog = ((JourneyListFragment)this.target).loadingDialog;
            if (dialog != null) {
               dialog.dismiss();
            }

            ((JourneyListFragment)this.target).listAdapter.notifyDataSetChanged();
            return Unit.INSTANCE;
         default:
            // Any other branch throws a NullPointerException through throw null.
            throw null;
      }
   }

    public LoadingRefreshAction(int branch, Object target) {
        super(0);
        this.branch = branch;
        this.target = target;
    }
}
