/*
 * A read-only nested model with private fields and getters only. The address bean holds one
 * picture address per vendor: projectUrl and vkProjectUrl.
 */
package com.cyvonex.sdk.raptor.api.model;

import androidx.annotation.Keep;

/**
 * The student's project demo in a class (/api/noncore/supervise/{classId}/pd): whether the class has
 * one, whether the student uploaded it, and where its picture is for each vendor.
 */
@Keep
public class PDResp {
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
        /**
         * pdAvailable tells whether the class has a demo at all, and studentPdUploaded whether the
         * student's demo exists to show. Both start as false.
         */
        private boolean pdAvailable;
        private boolean studentPdUploaded;
        private UrlBean url;

        public boolean isPdAvailable() {
            return pdAvailable;
        }

        public boolean isStudentPdUploaded() {
            return studentPdUploaded;
        }

        public UrlBean getUrl() {
            return url;
        }

        @Keep
        public static class UrlBean {
            private String projectUrl;
            private String vkProjectUrl;

            public String getProjectUrl() {
                return projectUrl;
            }

            public String getVkProjectUrl() {
                return vkProjectUrl;
            }
        }
    }
}
