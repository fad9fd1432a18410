/*
 * Holds a learning plan as displayed by LearnPlanAdapter, plain fields with getters and setters.
 * The joined flag chooses between the stage row and the empty-state view. stages holds one entry
 * per progress view, read by index. action and needLogin are forwarded on a card click. Each stage
 * may carry a ButtonBean whose showType string maps to ShowType through parseType.
 */
package com.cyvonex.app.homepage.type.Learningplan;

import android.text.TextUtils;

import java.util.List;

public class LearnPlanInfo {

    /**
     * True selects the stage-progress layout in LearnPlanAdapter; false selects the empty-state
     * title and subtitle.
     */
    private boolean joined;
    private String title;
    private String subTitle;
    private String action;
    private boolean needLogin;
    /**
     * Read by LearnPlanAdapter when joined is true and indexed in parallel with the join layout's
     * child views.
     */
    private List<LearnPlanStage> stages;

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<LearnPlanStage> getStages() {
        return stages;
    }

    public void setStages(List<LearnPlanStage> stages) {
        this.stages = stages;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public static class LearnPlanStage {
        private String code;
        private String description;
        private String title;
        private ButtonBean button;
        /**
         * progress and ratio are plain doubles; this class places no range on them.
         */
        private double progress;
        private double ratio;
        /**
         * Has a setter but no getter in this class.
         */
        private String hint;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public double getProgress() {
            return progress;
        }

        public void setProgress(double progress) {
            this.progress = progress;
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }
    }

    public static class ButtonBean {
        private String text;
        private String action;
        /**
         * Raw string form of the button state; turn it into an enum with ShowType.parseType.
         */
        private String showType;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public enum ShowType {
            SHOW("SHOW"),
            HIDDEN("HIDDEN"),
            GRAY("GRAY");

            private String type;

            private ShowType(String type) {
                this.type = type;
            }

            /**
             * Exact, case-sensitive match on the stored string. For example, "GRAY" gives GRAY,
             * while "gray", an unknown value or null gives null, so callers must handle null.
             */
            public static ShowType parseType(String type) {
                for (ShowType st : ShowType.values()) {
                    if (TextUtils.equals(type, st.type)) {
                        return st;
                    }
                }
                return null;
            }
        }
    }
}
