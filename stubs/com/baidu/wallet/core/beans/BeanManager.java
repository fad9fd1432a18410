// Stand-in for the Baidu wallet SDK (com.baidu.wallet.core.beans): the running requests by tag.
package com.baidu.wallet.core.beans;

public class BeanManager {
    private static final BeanManager INSTANCE = new BeanManager();

    public static BeanManager getInstance() {
        return INSTANCE;
    }

    public void removeAllBeans(String tag) {
    }
}
