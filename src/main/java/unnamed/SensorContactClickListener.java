/*
 * Serves two buttons of SensorContactCheckActivity: code 0 closes it with finish(), and code 1
 * calls retryCheck. Any other code throws a NullPointerException, and the target must be that
 * activity.
 */
package unnamed;

import android.view.View;

import cn.allenex.flowtime.ui.activity.SensorContactCheckActivity;

public final class SensorContactClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public SensorContactClickListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        if (i != 0) {
            if (i == 1) {
                ((SensorContactCheckActivity) this.target).retryCheck();
            } else {
                throw null;
            }
        } else {
            ((SensorContactCheckActivity) this.target).finish();
        }
    }
}
