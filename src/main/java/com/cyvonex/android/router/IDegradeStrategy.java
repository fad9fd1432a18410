package com.cyvonex.android.router;

import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * 跳转降级策略接口
 * 参数解释 errorUri：导致降级的protocol跳转路径。
 * 返回值 降级处理方式。若返回null则使用默认的降级策略处理
 *       若返回{@link #ENDING_POSTCARD}表示降级策略处理完毕, 不再执行路由默认降级处理策略
 */
public interface IDegradeStrategy {

    /**
     * The single shared sentinel instance that strategies return; callers compare it by identity,
     * never by contents.
     */
    public static final Postcard ENDING_POSTCARD = new Postcard();

    public Postcard resolveDegrade(Uri errorUri);
}
