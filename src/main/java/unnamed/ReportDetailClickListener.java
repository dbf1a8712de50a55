/*
 * Handles clicks for a report detail activity held as an untyped host. Id 0 finishes the activity,
 * id 1 calls its onActionClick, and any other id throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import cn.allenex.flowtime.ui.activity.ReportDetailHRVActivity;

public final class ReportDetailClickListener implements View.OnClickListener {
    public final int id;
    public final Object host;

    public ReportDetailClickListener(int i, Object obj) {
        this.id = i;
        this.host = obj;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id != 0) {
            if (id != 1) {
                throw null;
            }
            ((ReportDetailHRVActivity) this.host).onActionClick();
            return;
        }
        ((ReportDetailHRVActivity) this.host).finish();
    }
}
