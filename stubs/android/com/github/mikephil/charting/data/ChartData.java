package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, JitPack only, not served here): the data sets a chart shows. Own code written from the app's callers. */
public class ChartData<T extends IDataSet<? extends Entry>> {
    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<T>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        mDataSets = new ArrayList<T>(Arrays.asList(dataSets));
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() { return mDataSets; }

    public int getDataSetCount() { return mDataSets.size(); }

    /** Null when the index is out of range. */
    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public void addDataSet(T set) { if (set != null) mDataSets.add(set); }

    public boolean removeDataSet(T set) { return mDataSets.remove(set); }

    public int getEntryCount() {
        int n = 0;
        for (T s : mDataSets) n += s.getEntryCount();
        return n;
    }

    /** Min/max are computed on each call, so this only exists for callers that expect it. */
    public void notifyDataChanged() {
    }

    /** The entry of the highlighted data set at the highlight's x (the closest in y if several); null if none. */
    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            // The library returns only an entry whose y equals the highlight's y (or any, when
            // that y is NaN); this stub takes the nearest y, so a highlight with a stale y still
            // finds an entry.
            if (e.getX() == h.getX() && (best == null
                    || Math.abs(e.getY() - h.getY()) < Math.abs(best.getY() - h.getY()))) {
                best = e;
            }
        }
        return best;
    }
}
