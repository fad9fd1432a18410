/*
 * Callback that receives an integer display state such as full screen.
 */
package com.cyvonex.zalrera.media.callback;

public interface OnStateListener {
    //设置 全屏、非全屏等状态
    void setState(int state);
}
