/*
 * Holds a two-level tree: a list of LevelData, each with its own list of UnitData. Both levels
 * carry the same id, name, selected flag, status code and status text. Every getter and setter
 * passes its value through unchanged, so a list that is returned is the same object that was
 * stored.
 */
package com.cyvonex.app.accompany.model;

import java.util.List;

/**
 * The history menu: the levels and, under each, its units.
 */
public class AccompanyHistoryMenu {
    private List<LevelData> data;

    public List<LevelData> getData() {
        return data;
    }

    public void setData(List<LevelData> data) {
        this.data = data;
    }

    public static class LevelData {
        /**
         * Ids are long here, while AccompanyHistoryList keeps levelId and unitId as int, so
         * comparing the two widens the int.
         */
        private long id;
        private String name;
        /**
         * A plain flag: setting one level's flag leaves the others as they are, so keeping a
         * single selection is up to the caller.
         */
        private boolean selected;
        /**
         * status is a bare int and statusDesc a separate string; nothing here ties one to the
         * other.
         */
        private int status;
        private String statusDesc;
        /**
         * Null until set, so a level with no units must be checked before its units are iterated.
         */
        private List<UnitData> childrens;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public List<UnitData> getChildrens() {
            return childrens;
        }

        public void setChildrens(List<UnitData> childrens) {
            this.childrens = childrens;
        }

        /**
         * Being a static nested class, a unit keeps no link back to its level.
         */
        public static class UnitData {
            private long id;
            private String name;
            private boolean selected;
            private int status;
            private String statusDesc;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public void setStatusDesc(String statusDesc) {
                this.statusDesc = statusDesc;
            }
        }
    }
}
