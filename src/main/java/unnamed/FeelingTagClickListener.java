/*
 * Handles clicks on a meditation feeling-tag activity held as an untyped host. Id 0 finishes that
 * activity. Id 1 logs a select-content event and then opens its select panel. Any other id reaches
 * throw null and raises a NullPointerException.
 */
package unnamed;

import app.util.AppUtils;

import android.view.View;

import cn.allenex.flowtime.ui.activity.MeditationTagFeelingActivity;

public final class FeelingTagClickListener implements View.OnClickListener {
    public final int id;
    public final Object host;

    public FeelingTagClickListener(int i, Object obj) {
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
            AppUtils.logSelectContentEvent((MeditationTagFeelingActivity) this.host, "5407", "Feeling编辑");
            ((MeditationTagFeelingActivity) this.host).showSelectPanel();
            return;
        }
        ((MeditationTagFeelingActivity) this.host).finish();
    }
}
