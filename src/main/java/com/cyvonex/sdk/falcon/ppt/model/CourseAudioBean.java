/*
 * Gson-mapped model for course audio settings: a flat list of audio paths plus a domain list made
 * of an on/off switch and a nested bean holding four string lists keyed fireman, parent, student
 * and teacher. All members are plain getters and setters with no validation, and @Keep keeps the
 * names that Gson matches against JSON keys.
 */
package com.cyvonex.sdk.falcon.ppt.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class CourseAudioBean {

    private DomainListBean domainList;
    /**
     * Gson leaves any list null when its key is absent from the JSON, so callers must null-check
     * before iterating.
     */
    private List<String> audioList;

    public List<String> getAudioList() {
        return audioList;
    }

    public DomainListBean getDomainList() {
        return domainList;
    }

    public void setAudioList(List<String> audioList) {
        this.audioList = audioList;
    }

    public void setDomainList(DomainListBean domainList) {
        this.domainList = domainList;
    }

    @Keep
    public static class DomainListBean {
        /**
         * The JSON key is switch, which is a Java keyword, so the field is named switchX and Gson
         * maps it through SerializedName when reading and writing.
         */
        @SerializedName("switch")
        private boolean switchX;
        /**
         * When the cyvonex object is absent, this field stays null; any of its four lists can be
         * null on its own in the same way.
         */
        private CyvonexBean cyvonex;

        public CyvonexBean getCyvonex() {
            return cyvonex;
        }

        public boolean isSwitchX() {
            return switchX;
        }

        public void setSwitchX(boolean switchX) {
            this.switchX = switchX;
        }

        public void setCyvonex(CyvonexBean cyvonex) {
            this.cyvonex = cyvonex;
        }

        @Keep
        public static class CyvonexBean {
            private List<String> fireman;
            private List<String> parent;
            private List<String> student;
            private List<String> teacher;

            public List<String> getFireman() {
                return fireman;
            }

            public List<String> getParent() {
                return parent;
            }

            public List<String> getStudent() {
                return student;
            }

            public List<String> getTeacher() {
                return teacher;
            }

            public void setFireman(List<String> fireman) {
                this.fireman = fireman;
            }

            public void setParent(List<String> parent) {
                this.parent = parent;
            }

            public void setStudent(List<String> student) {
                this.student = student;
            }

            public void setTeacher(List<String> teacher) {
                this.teacher = teacher;
            }
        }
    }
}
