/*
 * Holds one series of chart scores, copied from the caller's list when it is built.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One series of the report's radar chart: a score per vertex, in vertex order (0..100).
 */
public class RadarData {

    public final List<Integer> values = new ArrayList<>();

    public RadarData(List<Integer> values) {
        // A null list leaves the series empty, which RadarView draws with every vertex at the
        // centre.
        if (values != null) {
            this.values.addAll(values);
        }
    }

    public List<Integer> getValues() {
        return values;
    }
}
