package com.cyvonex.android.router;

import android.net.Uri;

/**
 * 路由路径替换处理接口
 */
public interface IPathReplaceService {

    /**
     * 路由路径替换方法
     */
    public Uri doReplace(Uri uri);
}
