/*
 * Holds the avatar-window message that NewLiveContentView.onAvatarChange parses from JSON with
 * Gson. The message has a top-level type plus a role object with optional teacher and student
 * entries. Each entry has the same shape: placement numbers, a type string, a typeForClassRoom
 * string, and a styleInfo block whose box is measured against an outer wrapper size. The view
 * reads only type, role, each entry's type and typeForClassRoom, and styleInfo, which it scales
 * into its own course area. Gson fills the fields directly by name, so JSON keys must match the
 * field names exactly.
 */
package com.cyvonex.sdk.raptor.jknew.bean;

import androidx.annotation.Keep;

/**
 * Keeps this class and its field names through code shrinking. Gson matches JSON keys to field
 * names by reflection, so renamed fields would come back unset.
 */
@Keep
public class AvatarChangeBean {

    /**
     * Holds the teacher and student placement. The view dereferences it whenever type is neither
     * empty nor "hide", so such messages need a role object.
     */
    private RoleBean role;
    /**
     * Drives visibility in onAvatarChange: an empty string leaves everything as is, "hide" hides
     * both windows, and any other value shows both and then places them from role.
     */
    private String type;

    public RoleBean getRole() {
        return role;
    }

    public String getType() {
        return type;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Either entry may be missing from the JSON; a null teacher or student makes the view fall
     * back to that window's default location.
     */
    @Keep
    public static class RoleBean {

        private StudentBean student;
        private TeacherBean teacher;

        public StudentBean getStudent() {
            return student;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        /**
         * Placement for the student window; the view reads it only through type, typeForClassRoom
         * and styleInfo.
         */
        @Keep
        public static class StudentBean {

            private DomBeanX dom;
            /**
             * These box values are stored as doubles so fractional JSON numbers parse, but the
             * view places the window from styleInfo instead.
             */
            private double top;
            private double left;
            private double zIndex;
            private double width;
            private double height;
            /**
             * The value "circle" makes the view round the window to a circle; any other value
             * gives the rounded-corner card.
             */
            private String type;
            /**
             * Only "other" makes the view use styleInfo for placement; every other value resets
             * the window to its default spot.
             */
            private String typeForClassRoom;
            private StyleInfoBeanX styleInfo;

            public DomBeanX getDom() {
                return dom;
            }

            public double getHeight() {
                return height;
            }

            public double getLeft() {
                return left;
            }

            public StyleInfoBeanX getStyleInfo() {
                return styleInfo;
            }

            public double getTop() {
                return top;
            }

            public String getType() {
                return type;
            }

            public String getTypeForClassRoom() {
                return typeForClassRoom;
            }

            public double getWidth() {
                return width;
            }

            public double getZIndex() {
                return zIndex;
            }

            public void setDom(DomBeanX dom) {
                this.dom = dom;
            }

            /**
             * These position and size setters take int and widen it to double, so values set here
             * are whole numbers. Gson writes the fields directly and can store fractions.
             */
            public void setHeight(int height) {
                this.height = height;
            }

            public void setLeft(int left) {
                this.left = left;
            }

            public void setStyleInfo(StyleInfoBeanX styleInfo) {
                this.styleInfo = styleInfo;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeForClassRoom(String typeForClassRoom) {
                this.typeForClassRoom = typeForClassRoom;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setZIndex(int zIndex) {
                this.zIndex = zIndex;
            }

            /**
             * Carries the message's _prevClass string.
             */
            @Keep
            public static class DomBeanX {

                private String _prevClass;

                public String get_prevClass() {
                    return _prevClass;
                }

                public void set_prevClass(String _prevClass) {
                    this._prevClass = _prevClass;
                }
            }

            /**
             * Box of the student window in the sender's coordinate space: left, top, width and
             * height are relative to a wrapper of outerWrapperWidth by outerWrapperHeight. For
             * example, left 100 with outerWrapperWidth 1000 and a 1920-pixel course area lands at
             * 100 * 1920 / 1000 = 192 pixels from the course's left edge.
             */
            @Keep
            public static class StyleInfoBeanX {

                /**
                 * The view truncates both wrapper sizes to int and returns early when either is 0,
                 * since they are divisors in the scaling; a size below 1 counts as 0.
                 */
                private double outerWrapperHeight;
                private double outerWrapperWidth;
                private double width;
                private double height;
                private double left;
                private double top;

                public double getHeight() {
                    return height;
                }

                public double getLeft() {
                    return left;
                }

                public double getOuterWrapperHeight() {
                    return outerWrapperHeight;
                }

                public double getOuterWrapperWidth() {
                    return outerWrapperWidth;
                }

                public double getTop() {
                    return top;
                }

                public double getWidth() {
                    return width;
                }

                public void setHeight(double height) {
                    this.height = height;
                }

                public void setLeft(double left) {
                    this.left = left;
                }

                public void setOuterWrapperHeight(int outerWrapperHeight) {
                    this.outerWrapperHeight = outerWrapperHeight;
                }

                public void setOuterWrapperWidth(int outerWrapperWidth) {
                    this.outerWrapperWidth = outerWrapperWidth;
                }

                public void setTop(double top) {
                    this.top = top;
                }

                public void setWidth(double width) {
                    this.width = width;
                }
            }
        }

        /**
         * Same shape as StudentBean, with its own nested DomBean and StyleInfoBean types. Gson
         * picks the nested type from each field's declared type, so teacher and student data never
         * share classes.
         */
        @Keep
        public static class TeacherBean {

            private DomBean dom;
            private double top;
            private double left;
            private double zIndex;
            private double width;
            private double height;
            /**
             * The value "circle" rounds the teacher window fully; other values keep rounded
             * corners.
             */
            private String type;
            /**
             * "other" selects styleInfo placement; anything else resets the teacher window to its
             * default spot above the student.
             */
            private String typeForClassRoom;
            private StyleInfoBean styleInfo;

            public DomBean getDom() {
                return dom;
            }

            public double getHeight() {
                return height;
            }

            public double getLeft() {
                return left;
            }

            public StyleInfoBean getStyleInfo() {
                return styleInfo;
            }

            public double getTop() {
                return top;
            }

            public String getType() {
                return type;
            }

            public String getTypeForClassRoom() {
                return typeForClassRoom;
            }

            public double getWidth() {
                return width;
            }

            public double getZIndex() {
                return zIndex;
            }

            public void setDom(DomBean dom) {
                this.dom = dom;
            }

            /**
             * These setters widen int arguments to double, so they store only whole numbers.
             */
            public void setHeight(int height) {
                this.height = height;
            }

            public void setLeft(int left) {
                this.left = left;
            }

            public void setStyleInfo(StyleInfoBean styleInfo) {
                this.styleInfo = styleInfo;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeForClassRoom(String typeForClassRoom) {
                this.typeForClassRoom = typeForClassRoom;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setZIndex(int zIndex) {
                this.zIndex = zIndex;
            }

            /**
             * Carries the teacher entry's _prevClass string.
             */
            @Keep
            public static class DomBean {

                private String _prevClass;

                public String get_prevClass() {
                    return _prevClass;
                }

                public void set_prevClass(String _prevClass) {
                    this._prevClass = _prevClass;
                }
            }

            /**
             * Teacher box in wrapper coordinates, scaled by the view the same way as
             * StyleInfoBeanX. For example, width 300 in a 1000-wide wrapper over a 1920-pixel
             * course becomes 300 * 1920 / 1000 = 576 pixels.
             */
            @Keep
            public static class StyleInfoBean {

                /**
                 * These are divisors in the view's scaling. A value that truncates to 0 stops
                 * onAvatarChange before the teacher is placed, and the student placement is
                 * skipped too.
                 */
                private double outerWrapperHeight;
                private double outerWrapperWidth;
                private double width;
                private double height;
                private double left;
                private double top;

                public double getHeight() {
                    return height;
                }

                public double getLeft() {
                    return left;
                }

                public double getOuterWrapperHeight() {
                    return outerWrapperHeight;
                }

                public double getOuterWrapperWidth() {
                    return outerWrapperWidth;
                }

                public double getTop() {
                    return top;
                }

                public double getWidth() {
                    return width;
                }

                public void setHeight(double height) {
                    this.height = height;
                }

                public void setLeft(double left) {
                    this.left = left;
                }

                public void setOuterWrapperHeight(int outerWrapperHeight) {
                    this.outerWrapperHeight = outerWrapperHeight;
                }

                public void setOuterWrapperWidth(int outerWrapperWidth) {
                    this.outerWrapperWidth = outerWrapperWidth;
                }

                public void setTop(double top) {
                    this.top = top;
                }

                public void setWidth(double width) {
                    this.width = width;
                }
            }
        }
    }
}
