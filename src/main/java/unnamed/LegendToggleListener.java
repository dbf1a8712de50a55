/*
 * Toggles the five frequency-band legends of the optional brainwave spectrum chart. Each mode
 * targets one legend view, found through the chart view's findCachedViewById. A tap flips that
 * legend's checked state and then asks the chart to redraw through refreshChart. The same guard
 * decides, for every band, whether a tap has any effect, and it depends on the chart's isChartBusy
 * state and the legend's current check.
 */
package unnamed;

import android.view.View;

import cn.allenex.uicomponentsdk.report.ReportOptionalBrainwaveSpectrumView;
import cn.allenex.uicomponentsdk.widget.OptionalBrainChartLegendView;
import app.resources2.ViewIds;

public final class LegendToggleListener implements View.OnClickListener {
    // 0: gamma, 1: beta, 2: alpha, 3: theta, 4: delta
    public final int mode;
    /**
     * The chart view that owns the legends, cast to ReportOptionalBrainwaveSpectrumView on each
     * access.
     */
    public final Object view;

    /**
     * The guard in every case is isChartBusy() || !checked. If the chart is busy, the legend flips
     * either way. If it is not busy, only an unchecked legend can become checked; a checked one
     * stays as it is and no refresh runs.
     */
    public void onClick(android.view.View it) {
        switch (this.mode) {
            case 0 :
                // Gamma legend: the checked state is read twice, once for the guard and once to
                // compute the inverted value passed to setCheck.
                if (((ReportOptionalBrainwaveSpectrumView)this.view).isChartBusy() || !((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_gamma)).getMIsChecked()) {
                    ((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_gamma)).setCheck(!((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_gamma)).getMIsChecked());
                    ((ReportOptionalBrainwaveSpectrumView)this.view).refreshChart();
                }
                return;
            case 1 :
                // Beta legend, with the same guard, flip and redraw as gamma.
                if (((ReportOptionalBrainwaveSpectrumView)this.view).isChartBusy() || !((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_beta)).getMIsChecked()) {
                    ((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_beta)).setCheck(!((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_beta)).getMIsChecked());
                    ((ReportOptionalBrainwaveSpectrumView)this.view).refreshChart();
                }
                return;
            case 2 :
                // Alpha legend, with the same guard, flip and redraw.
                if (((ReportOptionalBrainwaveSpectrumView)this.view).isChartBusy() || !((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_alpha)).getMIsChecked()) {
                    ((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_alpha)).setCheck(!((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_alpha)).getMIsChecked());
                    ((ReportOptionalBrainwaveSpectrumView)this.view).refreshChart();
                }
                return;
            case 3 :
                // Theta legend, with the same guard, flip and redraw.
                if (((ReportOptionalBrainwaveSpectrumView)this.view).isChartBusy() || !((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_theta)).getMIsChecked()) {
                    ((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_theta)).setCheck(!((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_theta)).getMIsChecked());
                    ((ReportOptionalBrainwaveSpectrumView)this.view).refreshChart();
                }
                return;
            case 4 :
                // Delta legend, with the same guard, flip and redraw.
                if (((ReportOptionalBrainwaveSpectrumView)this.view).isChartBusy() || !((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_delta)).getMIsChecked()) {
                    ((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_delta)).setCheck(!((OptionalBrainChartLegendView)((ReportOptionalBrainwaveSpectrumView)this.view).findCachedViewById(ViewIds.legend_delta)).getMIsChecked());
                    ((ReportOptionalBrainwaveSpectrumView)this.view).refreshChart();
                }
                return;
            default :
                // Modes outside 0 to 4 end in a NullPointerException from throw null.
                throw null;
        }
    }

    /**
     * mode selects the band; view must be a ReportOptionalBrainwaveSpectrumView, or each tap
     * throws ClassCastException.
     */
    public LegendToggleListener(int mode, Object view) {
        super();
        this.mode = mode;
        this.view = view;
    }
}
