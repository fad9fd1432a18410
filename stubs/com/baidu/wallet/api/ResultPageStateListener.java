// Stand-in for the Baidu wallet SDK (com.baidu.wallet.api): the user confirmed the result page.
package com.baidu.wallet.api;

public interface ResultPageStateListener {
    void onConfirm();
}
