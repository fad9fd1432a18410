/*
 * Holds one avatar change: a type string and a role that can carry a student entry, a teacher
 * entry, both or neither. Each entry records a box by left, top, width and height, a stacking
 * value zIndex, two type strings, a dom object with a single string, and a styleInfo object with
 * its own box plus outer wrapper width and height. The student and teacher branches are built from
 * separate but field-for-field identical classes, so a change to one shape needs the same change
 * to the other. Every class is marked @Keep, which stops code shrinking from removing or renaming
 * it or its members.
 */
package cn.com.cyvonex.lightning.bean.view;

import androidx.annotation.Keep;

@Keep
public class AvatarChangeBean {

    /**
     * Either member of the role may be null, and nothing here fills in a default, so readers must
     * check both student and teacher before use.
     */
    private RoleBean role;
    /**
     * Stored apart from the type strings inside StudentBean and TeacherBean; nothing keeps the
     * three in step.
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
     * Pairs the student and teacher entries and has no other fields.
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
         * Student entry: its geometry is kept as doubles, but the matching setters take int, so
         * any value set through them is whole.
         */
        @Keep
        public static class StudentBean {

            private DomBeanX dom;
            private double height;
            private double left;
            private StyleInfoBeanX styleInfo;
            private double top;
            private String type;
            private String typeForClassRoom;
            private double width;
            private double zIndex;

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
             * The int argument is widened to double, so setHeight(120) stores 120.0, and a height
             * such as 120.5 cannot be passed through this setter.
             */
            public void setHeight(int height) {
                this.height = height;
            }

            /**
             * Same widening as setHeight: setLeft(-4) stores -4.0.
             */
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

            /**
             * zIndex also widens from int, so getZIndex returns a value such as 3.0 rather than 3.
             */
            public void setZIndex(int zIndex) {
                this.zIndex = zIndex;
            }

             /**
              * Wraps only the _prevClass string, which stays null until set_prevClass is called.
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
             * A second box for the same student, kept apart from StudentBean's own left, top,
             * width and height; nothing here derives one from the other.
             */
            @Keep
            public static class StyleInfoBeanX {

                private double height;
                private double left;
                private double outerWrapperHeight;
                private double outerWrapperWidth;
                private double top;
                private double width;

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

                /**
                 * Unlike StudentBean's setters, the four box setters here take double, so a
                 * fractional value such as 12.5 is kept as is.
                 */
                public void setHeight(double height) {
                    this.height = height;
                }

                public void setLeft(double left) {
                    this.left = left;
                }

                /**
                 * The outer wrapper setters take int, so these two fields hold only whole values
                 * when set this way: 300 becomes 300.0.
                 */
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
         * Teacher entry with the same fields and the same int-taking setters as StudentBean, but
         * with its own nested DomBean and StyleInfoBean classes, so the student and teacher nested
         * objects cannot be assigned to each other.
         */
        @Keep
        public static class TeacherBean {

            private DomBean dom;
            private double height;
            private double left;
            private StyleInfoBean styleInfo;
            private double top;
            private String type;
            private String typeForClassRoom;
            private double width;
            private double zIndex;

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
             * As in StudentBean, the int is widened, so setHeight(80) stores 80.0.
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
             * Same single _prevClass field as DomBeanX.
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
             * Same split as StyleInfoBeanX: box setters take double, outer wrapper setters take
             * int.
             */
            @Keep
            public static class StyleInfoBean {

                private double height;
                private double left;
                private double outerWrapperHeight;
                private double outerWrapperWidth;
                private double top;
                private double width;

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
