/*
 * Rewrites URIs before ARouter routes them. forUri picks a replace service from RouterManager's
 * pathReplaceServices by the longest "/host/path" prefix, falling back to the empty key, and
 * applies it. packageUri then normalizes the result. forString returns its input unchanged.
 */
package com.cyvonex.android.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.utils.TextUtils;

import java.util.Set;

import app.nav.RouterManager;

/**
 * 路径替换处理服务类
 */
@Route(path = "/__router__/replace")
public class RouterPathReplaceService implements PathReplaceService {
    @Override
    public void init(Context context) {

    }

    private Uri packageUri(Uri uri) {
        Uri.Builder builder = uri.buildUpon();

        if(TextUtils.isEmpty(uri.getScheme())) {
            builder.scheme(RouterManager.getInstance().scheme);
        }

        if(TextUtils.isEmpty(uri.getHost())) {
            builder.authority("__router__group");
        } else if(!uri.getHost().contains(".")) {
            builder.path(uri.getHost() + uri.getPath()).authority("__router__group");
        }

        return builder.build();
    }

    @Override
    public Uri forUri(Uri uri) {
        if(uri == null) {
            return uri;
        }

        Uri resultUri = uri;
        // With no services registered, the URI is only normalized at the end.
        if(!RouterManager.getInstance().pathReplaceServices.isEmpty()) {
            Set<String> pathKeys = RouterManager.getInstance().pathReplaceServices.keySet();

            String pathForCheck = "/" + uri.getHost() + uri.getPath();
            IPathReplaceService matchedReplaceStrategy = null;
            // For "/user/detail" it checks "/user/detail" and then "/user". Stripping to "" ends
            // the loop, so the root entry is looked up separately below.
            while(pathForCheck.lastIndexOf("/") >= 0) {
                if(pathKeys.contains(pathForCheck)) {
                    matchedReplaceStrategy = RouterManager.getInstance().pathReplaceServices.get(pathForCheck);
                    break;
                }
                pathForCheck = pathForCheck.substring(0, pathForCheck.lastIndexOf('/'));
            }
            if(matchedReplaceStrategy == null) {
                matchedReplaceStrategy = RouterManager.getInstance().pathReplaceServices.get("");
            }
            if(matchedReplaceStrategy == null) {
                RouterManager.getInstance().logDebug("No default replace strategy ![" + uri.toString() + "]");
                // With no match and no default, only normalization is applied.
                return packageUri(uri);
            } else {
                resultUri = matchedReplaceStrategy.doReplace(uri);
                RouterManager.getInstance().logDebug("Use custom replace strategy ![" + uri.toString() + "]==>[" + resultUri.toString() + "]");
            }
        } else {
            RouterManager.getInstance().logDebug("No replace strategy ![" + uri.toString() + "]");
        }
        return packageUri(resultUri);
    }

    @Override
    public String forString(String path) {
        return path;
    }
}
