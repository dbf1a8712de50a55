/*
 * Handles the taps around the sensor contact check on a meditation screen. Each mode updates the
 * activity's sensorCheckVisible flag, switches cards, moves the SensorCheckAnimateLayout between
 * its pages, or opens the full contact check. The flag and the sensorChecked field live on
 * MeditationBaseActivity, so these taps share state with the rest of that screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;

import cn.allenex.flowtime.ui.activity.MeditationBaseActivity;
import cn.allenex.flowtime.ui.activity.SensorContactCheckActivity;
import cn.allenex.flowtime.ui.view.SensorCheckAnimateLayout;
import app.resources.ResourceIds;

public final class SensorCheckClickListener implements View.OnClickListener {
    /**
     * 0 moves to the second check page, 1 and 3 dismiss and refresh, 2 returns to the first page,
     * 4 opens SensorContactCheckActivity.
     */
    public final int mode;
    public final Object activity;

    public void onClick(android.view.View it) {
        switch (this.mode) {
            case 0 :
                ((MeditationBaseActivity)this.activity).sensorCheckVisible = false;
                CardView card_2 = ((CardView)((MeditationBaseActivity)this.activity).findViewById(ResourceIds.card_2));
                card_2.setVisibility(View.GONE);
                CardView card_3 = ((CardView)((MeditationBaseActivity)this.activity).findViewById(ResourceIds.card_3));
                card_3.setVisibility(View.VISIBLE);
                ((SensorCheckAnimateLayout)((MeditationBaseActivity)this.activity).findViewById(ResourceIds.sensor_check_animate_layout)).toSecondPage();
                return;
            case 1 :
                ((MeditationBaseActivity)this.activity).sensorCheckVisible = false;
                ((MeditationBaseActivity)this.activity).refreshSensorCheck();
                return;
            case 2 :
                ((MeditationBaseActivity)this.activity).sensorCheckVisible = true;
                ((SensorCheckAnimateLayout)((MeditationBaseActivity)this.activity).findViewById(ResourceIds.sensor_check_animate_layout)).toFirstPage();
                return;
            case 3 :
                ((MeditationBaseActivity)this.activity).sensorCheckVisible = false;
                ((MeditationBaseActivity)this.activity).refreshSensorCheck();
                return;
            case 4 :
                ((MeditationBaseActivity)this.activity).startActivity(new Intent(((MeditationBaseActivity)this.activity), SensorContactCheckActivity.class));
                // When sensorChecked is false, this screen also shows its own prompt through
                // promptSensorCheck.
                if (!((MeditationBaseActivity)this.activity).sensorChecked) {
                    ((MeditationBaseActivity)this.activity).promptSensorCheck();
                }
                return;
            default :
                // Modes outside 0 to 4 throw a NullPointerException.
                throw null;
        }
    }

    public SensorCheckClickListener(int mode, Object activity) {
        super();
        this.mode = mode;
        this.activity = activity;
    }
}
