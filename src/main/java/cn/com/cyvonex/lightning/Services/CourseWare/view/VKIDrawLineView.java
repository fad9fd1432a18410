/*
 * Show, hide and clear operations for a line-drawing overlay.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.view;

public interface VKIDrawLineView {

    void hideLineView();

    void showLineView();

    void clearAllLine();
}
