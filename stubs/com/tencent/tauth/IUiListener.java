package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK (not served by any registry): the share result listener.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
