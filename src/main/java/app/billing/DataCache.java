package app.billing;

import h1.b.a.a.j;
import h1.b.a.a.l;

import java.util.HashMap;
import java.util.Map;

public class DataCache {

    public Map<String, l> reports = new HashMap<>();
    public Map<String, j> handlers = new HashMap<>();

    /**
     * Returns null when reports holds no entry for the sku.
     */
    public l getReport(String sku) {
        return this.reports.get(sku);
    }

}
