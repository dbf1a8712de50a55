package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): the x axis; its labels are drawn under the chart. Own code written from the app's callers. */
public class XAxis extends AxisBase {
    /**
     * Labels always go below the chart; the library's XAxis defaults to the top.
     */
    public XAxis() {
    }
}
