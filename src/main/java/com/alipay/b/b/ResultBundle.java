/*
 * Groups a list of GeoRegion records, a list of TextPair entries, and a label list.
 */
package com.alipay.b.b;

import java.util.ArrayList;
import java.util.List;

public final class ResultBundle {
    /**
     * Both lists start empty, so their getters return a non-null list until a setter replaces it.
     * The setters store the caller's list itself. Labels start null.
     */
    private List<GeoRegion> regions = new ArrayList<GeoRegion>();
    private List<TextPair> pairs = new ArrayList<TextPair>();
    private List<String> labels;

    private List<String> getLabels() {
        return this.labels;
    }

    private void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public final List<GeoRegion> getRegions() {
        return this.regions;
    }

    public final void setRegions(List<GeoRegion> regions) {
        this.regions = regions;
    }

    public final List<TextPair> getPairs() {
        return this.pairs;
    }

    public final void setPairs(List<TextPair> pairs) {
        this.pairs = pairs;
    }
}
