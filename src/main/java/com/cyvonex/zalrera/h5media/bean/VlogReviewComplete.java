/*
 * Collects a role id and, for each item, its id, recording URL and int scores for total, fluency,
 * completeness and accuracy.
 */
package com.cyvonex.zalrera.h5media.bean;

import java.util.List;

public class VlogReviewComplete {
    public String roleId;
    public List<VlogReviewCompleteItem> info;

    public static class VlogReviewCompleteItem {
        public String url;
        public int score;
        public int fluency;
        public int completeness;
        public int accuracy;
        public String id;
    }
}
