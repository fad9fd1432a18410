/*
 * Declares the calls to erase, hide and show a line-drawing overlay.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

public interface IVKDrawLineView {
    void clearAllLine();
    void hideLineView();
    void showLineView();
}
