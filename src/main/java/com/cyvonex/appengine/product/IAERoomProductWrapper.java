/*
 * Hook that external modules register to run during activity creation.
 */
package com.cyvonex.appengine.product;

import androidx.annotation.Keep;

@Keep
public interface IAERoomProductWrapper {

    /**
     * 外部module的初始化入口，在容器Activity的onCreate中调用。
     * <p>
     * 不要耗时操作
     */
    void init();
}
