/*
 * Holds a help-list response: a status code, a message, a help flag and a list of help groups.
 * Each group has a type label and a list of issues. Each issue has an id, English and Chinese
 * text, a proposal, and two boolean flags that have setters, so client code can change them after
 * parsing. VKHelpListView draws one group view per DataBean, and VKHelpListGroupView turns each
 * issue id into a string to use as its selection key. @Keep tells code-shrinking tools to keep
 * these classes and members and not rename them.
 */
package cn.com.cyvonex.lightning.Services.Help.service;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class HelpListResp {

    private int code;
    private String message;
    /**
     * Read with isHasHelped and written with setHasHelped, so the bean property is named hasHelped
     * and not helped.
     */
    private boolean hasHelped;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public boolean isHasHelped() {
        return hasHelped;
    }

    public void setHasHelped(boolean hasHelped) {
        this.hasHelped = hasHelped;
    }

    /**
     * One help group: the help type becomes the group title in VKHelpListGroupView and the issues
     * fill its grid.
     */
    @Keep
    public static class DataBean {

            private String helpType;
            private List<IssueListBean> issueList;

            public String getHelpType() {
                return helpType;
            }

            public void setHelpType(String helpType) {
                this.helpType = helpType;
            }

            public List<IssueListBean> getIssueList() {
                return issueList;
            }

            public void setIssueList(List<IssueListBean> issueList) {
                this.issueList = issueList;
            }

        /**
         * Builds the issue part as "[" followed by each issue's toString and a comma, so two
         * issues give "[a,b,]" with a trailing comma before the closing bracket.
         */
        @Override
        public String toString() {
            StringBuilder beans = new StringBuilder("[");
            for (IssueListBean st: issueList) {
                beans.append(st.toString() + ",");
            }
            return "DataBean{" +
                    "helpType='" + helpType +
                    ", issueList=" + beans + "]" +
                    '}';
        }

        /**
         * One selectable issue; the view layer uses "" + id as its key, so id 12 is matched as the
         * string "12".
         */
        @Keep
        public static class IssueListBean {

            private int id;
            private String enIssue;
            private String cnIssue;
            private String proposal;
            /**
             * The accessors are named isSelected/setSelected and isClicked/setClicked, so the bean
             * property names drop the "is" prefix.
             */
            private boolean isSelected;
            private boolean isClicked;

            public boolean isClicked() {
                return isClicked;
            }

            public void setClicked(boolean clicked) {
                isClicked = clicked;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getEnIssue() {
                return enIssue;
            }

            public void setEnIssue(String enIssue) {
                this.enIssue = enIssue;
            }

            public String getCnIssue() {
                return cnIssue;
            }

            public void setCnIssue(String cnIssue) {
                this.cnIssue = cnIssue;
            }

            public String getProposal() {
                return proposal;
            }

            public void setProposal(String proposal) {
                this.proposal = proposal;
            }

            @Override
            public String toString() {
                return "IssueListBean{" +
                        "id=" + id +
                        ", enIssue='" + enIssue +
                        ", cnIssue='" + cnIssue +
                        ", proposal='" + proposal +
                        ", isSelected=" + isSelected +
                        ", isClicked=" + isClicked +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        // Uses the same bracket-and-trailing-comma format as DataBean, with each group's own
        // toString nested inside.
        StringBuilder beans = new StringBuilder("[");
        for (DataBean st: data) {
            beans.append(st.toString() + ",");
        }
        return "HelpListResp{" +
                "code=" + code +
                ", message='" + message +
                ", data=" + beans + "]" +
                ", hasHelped=" + hasHelped +
                '}';
    }
}
