/*
 * Message returned by checkVersion and getUpgradeInfo. UpgradeUtils reads messageSign,
 * messageNoRemind and messageBoxClose to decide whether a dialog is built and whether dismissing
 * it records the sign.
 */
package cn.com.cyvonex.widget.http.bean;

import java.util.List;

public class UpgradeBean {
    public String messageId;
    public String messageSign;
    public String messageTitle;
    public String messageContent;
    public String messageAppVersion;
    public boolean messageNoRemind;
    public int versionCode;
    public boolean messageBoxClose;
    public List<MessageButtonsBean> messageButtons;

    public static class MessageButtonsBean {
        public String text;
        public int status;
        public String route;
    }
}
