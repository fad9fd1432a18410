/*
 * View contract for the countdown label: text updates and window-mode layout changes.
 */
package cn.com.cyvonex.vkpreclass.Services.Time.View;

public interface IVKPreTimeView {

    void setTimeString(String timeString);

    void onFullWindowMode();

    void onNormalWindowMode();
}
