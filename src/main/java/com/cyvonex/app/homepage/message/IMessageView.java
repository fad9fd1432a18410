/*
 * Operations a message entry view offers: unread badge, action, visibility.
 */
package com.cyvonex.app.homepage.message;

public interface IMessageView {
    void refreshMessageCount(int unReadCount);

    void setAction(String mAction);

    void hideMessageView();

    void showMessageView();
}
