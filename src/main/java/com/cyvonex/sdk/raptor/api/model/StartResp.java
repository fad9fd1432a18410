/*
 * The count sits three levels down (data, star, num) and is a string, so a reader must check each
 * level for null and parse the number.
 */
package com.cyvonex.sdk.raptor.api.model;

import androidx.annotation.Keep;

/**
 * The stars the student has earned in the class so far (/api/noncore/supervise/{classId}/star).
 */
@Keep
public class StartResp {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private StarBean star;

        public StarBean getStar() {
            return star;
        }

        @Keep
        public static class StarBean {
            private String num;

            public String getNum() {
                return num;
            }
        }
    }
}
