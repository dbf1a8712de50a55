package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): the marker a chart shows for its highlighted
 * value; refreshContent gives it the entry. Here the marker is a view of its own (the library draws
 * it on the chart), so getOffset / draw are left out. Own code written from the app's callers. */
public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);
}
