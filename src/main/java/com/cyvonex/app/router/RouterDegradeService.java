/*
 * Degrade strategy, registered with the router, that decides what to do with a URI. resolveDegrade
 * tries, in order: a vkparent scheme rewrite, the cloud degrade map, http and new_http schemes,
 * cyvonex open/native/share links, flutter links, a few fixed vkparentfast paths, and last the
 * default fallback. Each helper navigates by itself, mostly from the current top activity. The
 * method returns ENDING_POSTCARD once a branch has acted, a flutter postcard that it does not
 * navigate itself, or null.
 */
package com.cyvonex.app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.urlmatch.UrlMatch;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.share.model.SchemeShareData;

import account.AccountManager2;
import app.apm.ApmEngine;
import app.context.AppContext;
import app.nav.RouterManager;
import app.share2.SchemeShareParser;
import app.share2.ShareManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterDegradeService implements IDegradeStrategy {
    /**
     * Used for the degrade toast and for localized strings.
     */
    public final Context context;

    public RouterDegradeService(Context context) {
        this.context = context;
    }

    public static final UrlMatch.UrlRule sDetailHome = new UrlMatch.UrlRule();
    public static final UrlMatch.UrlRule sDetailLogin = new UrlMatch.UrlRule();

    /**
     * Navigates to the cloud default fallback and returns true. When no default is set, or the
     * default equals the URI itself (navigating would loop), it reports that, shows the degrade
     * toast and returns false. A null URI is recorded as an empty string.
     */
    public final boolean fallbackDegrade(Uri uri) {
        String defaultDegrade = com.cyvonex.app.router.RouterManager.getDefaultDegrade();
        if (TextUtils.isEmpty(defaultDegrade) || TextUtils.equals(defaultDegrade, uri != null ? uri.toString() : "")) {
            JSONObject ext = new JSONObject();
            try {
                ext.put("desc", "使用native默认降级");
                ext.put("orgin", uri != null ? uri.toString() : "");
                ext.put("target","toast提示："+context.getResources().getString(R.string.lib_router_degrade_tip));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // before the user protocol is agreed the APM engine is not set up (BaseApplication.init)
            if (ApmEngine.getInstance().isInitialized()) ApmEngine.getInstance().report(EventType.other, "parent_app_router_replace_degrade", ext);
            // A failing toast is swallowed so that false is still returned.
            try {
                showDegradeToast();
            } catch (Exception e) {
            }
            return false;
        }
        RouterManager.getInstance()
                .buildPostcard(defaultDegrade)
                .navigation(BaseActivityLifecycle.getTopActivity());

        JSONObject ext = new JSONObject();
        try {
            ext.put("desc", "匹配到云端默认降级");
            ext.put("orgin", uri != null ? uri.toString() : "");
            ext.put("target", defaultDegrade);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApmEngine.getInstance().report(EventType.other, "parent_app_router_replace_degrade", ext);

        return true;
    }

    public final boolean degradeByMap(Uri uri) {
        HashMap<String, String> degradeMap = com.cyvonex.app.router.RouterManager.getDegradeMap();
        if (degradeMap == null || degradeMap.isEmpty()) {
            return false;
        }

        String matchPattern = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        if (!degradeMap.containsKey(matchPattern)) {
            return false;
        }

        String target = degradeMap.get(matchPattern);

        // The comparison uses the full URI string with its query, so a target that differs only in
        // its query is still navigated to.
        if (uri.toString().equals(target)) {// 避免一直死循环
            fallbackDegrade(uri);
        } else {
            RouterManager.getInstance()
                    .buildPostcard(target)
                    .navigation(BaseActivityLifecycle.getTopActivity());
            JSONObject ext = new JSONObject();
            try {
                ext.put("desc", "匹配到独立降级");
                ext.put("orgin", uri.toString());
                ext.put("target", target);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApmEngine.getInstance().report(EventType.other, "parent_app_router_replace_degrade", ext);
        }
        return true;
    }

    /**
     * Matches only this exact path, case-insensitively. The incoming query is not passed on to the
     * web page.
     */
    public final boolean openCreditsExchange(Uri uri) {
        if (uri == null) {
            return false;
        }
        String urlPattern = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        boolean ok = "vkparentfast://app/credits/exchange/settings".equalsIgnoreCase(urlPattern);
        if (ok) {
            RouterManager.getInstance()
                    .buildPostcard(APIConfig.sHost + "/parents/setting/gemstone/exchangesetting?_tbc=h")
                    .navigation();
        }
        return ok;
    }

    public final Postcard buildFlutterPostcard(Uri target) {
        Uri uri = Uri.parse("vkparentfast://app/flutter")
                .buildUpon()
                .appendQueryParameter("url", target.toString())
                .build();
        return RouterManager.getInstance()
                .buildPostcard(uri);
    }

    public final void openBrowser(Uri target) {
        openWebPage(target, false);
    }

    /**
     * Passes the full target as url and also copies each of its query parameters to the top level,
     * using the first value of a repeated name. SINGLE_TOP is added unless isGroupSession is set.
     */
    public final void openWebPage(Uri target, boolean isGroupSession) {
        String webViewPage = target.toString();
        Uri.Builder uriBuilder = Uri.parse("vkparentfast://app/browser").buildUpon();
        uriBuilder.appendQueryParameter("url", webViewPage);
        Set<String> queryParameters;
        // Opaque URIs such as mailto:x throw here, so only the url parameter is passed for them.
        try {
            queryParameters = target.getQueryParameterNames();
        } catch (UnsupportedOperationException e) {
            queryParameters = new HashSet<>();
        }
        for (String qParam : queryParameters) {
            uriBuilder.appendQueryParameter(qParam, target.getQueryParameter(qParam));
        }
        Postcard postcard = RouterManager.getInstance()
                .buildPostcard(uriBuilder.build());
        if (!isGroupSession) {
            postcard.withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        postcard.navigation(BaseActivityLifecycle.getTopActivity());
    }

    /**
     * Maps the "target" query value to a fixed page; an unknown or missing value does nothing and
     * reports nothing.
     */
    public final void openNativeTarget(Uri target) {
        String vcName = target
                .getQueryParameter("target");
        Uri ucDestUri = null;
        if (TextUtils.equals(vcName, "schedule")) {
            ucDestUri = Uri.parse("vkparentfast://class/schedule");
        } else if (TextUtils.equals(vcName, "subscribe")) {
            ucDestUri = Uri.parse("vkparentfast://class/booklist");
        } else if (TextUtils.equals(vcName, "openclasslist")) {
            ucDestUri = Uri.parse("vkparentfast://class/openclasslist");
        } else if (TextUtils.equals(vcName, "completedclasslist")) {
            ucDestUri = Uri.parse("vkparentfast://class/finishedlist");
        } else if (TextUtils.equals(vcName, "message")) {
            ucDestUri = Uri.parse("vkparentfast://app/message");
        }
        if (ucDestUri != null) {
            RouterManager.getInstance()
                    .buildPostcard(ucDestUri)
                    .navigation(BaseActivityLifecycle.getTopActivity());
        }
    }

    /**
     * Exact path match, ignoring case; the delegate is opened with action "toast", and the URI's
     * query is dropped.
     */
    public final boolean openClassDelegate(Uri target) {
        if (target == null) {
            return false;
        }
        String patch = target.getScheme() + "://" + target.getAuthority() + target.getPath();
        boolean ok = "vkparentfast://class/openclass".equalsIgnoreCase(patch);
        if (ok) {
            RouterManager.getInstance()
                    .buildPostcard("/class/openclassdelegate")
                    .withString("action", "toast")
                    .navigation();
        }
        return ok;
    }

    /**
     * Same pattern as openClassDelegate, with action "openOpenClassList" sent to the list
     * delegate.
     */
    public final boolean openClassListDelegate(Uri target) {
        if (target == null) {
            return false;
        }
        String patch = target.getScheme() + "://" + target.getAuthority() + target.getPath();
        boolean ok = "vkparentfast://class/openclasslist".equalsIgnoreCase(patch);
        if (ok) {
            RouterManager.getInstance()
                    .buildPostcard("/class/openclasslistdelegate")
                    .withString("action", "openOpenClassList")
                    .navigation();
        }
        return ok;
    }

    /**
     * Opens the page given in the "url" query value; an empty value does nothing.
     */
    public final void openUrlPage(Uri uri) {
        String target = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(target)) {
            return;
        }
        Uri initUri = Uri.parse(target);
        if (initUri == null) {
            return;
        }

        String title = uri.getQueryParameter("title");
        String newTip = uri.getQueryParameter("target");

        Uri.Builder uriBuild = initUri.buildUpon();

        // The order targets always get the localized order title: target=myorder&title=Foo appends
        // that title and ignores Foo.
        if (TextUtils.equals(newTip, "myorder")
                || TextUtils.equals(newTip, "mycanceledorder")
                || TextUtils.equals(newTip, "myfinishedorder")
                || TextUtils.equals(newTip, "myobligationorder")) {
            uriBuild.appendQueryParameter("title", context.getResources().getString(R.string.lib_router_my_order_title_text));
        } else if (!TextUtils.isEmpty(title)) {
            uriBuild.appendQueryParameter("title", title);
        }
        RouterManager.getInstance()
                .buildPostcard(uriBuild.build())
                .navigation(BaseActivityLifecycle.getTopActivity());
    }

    public final boolean openParentArea(Uri target) {
        if (target == null) {
            return false;
        }
        String patch = target.getScheme() + "://" + target.getAuthority() + target.getPath();
        boolean ok = "vkparentfast://app/parentarea".equalsIgnoreCase(patch);
        if (ok) {
            RouterManager.getInstance()
                    .buildPostcard("/app/home?studyTab=1&" + target.getQuery())
                    .navigation();
        }
        return ok;
    }

    /**
     * Adds the __app_extra value as "$url" plus the current kid and parent ids for the parser; if
     * parsing yields null, no share is opened.
     */
    public final void shareScheme(Uri uri) {
        // 解析数据
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("$url", uri.getQueryParameter("__app_extra"));
        extraParams.put("app_kid_id", AccountManager2.getInstance(AppContext.getContext()).getKidId());
        extraParams.put("parent_id", AccountManager2.getInstance(AppContext.getContext()).getParentId());
        SchemeShareData data = SchemeShareParser.parseShareData(uri, extraParams);
        if (data == null) {
            return;
        }

        ShareManager.getInstance().open(
                BaseActivityLifecycle.getTopActivity(),
                false,
                data.dataBean);
    }

    public final void showDegradeToast() {
        Toast.makeText(context, context.getResources().getString(R.string.lib_router_degrade_tip), Toast.LENGTH_LONG).show();
    }

    @Override
    public Postcard resolveDegrade(Uri uri) {
        // Only the exact lower-case scheme vkparent is rewritten to vkparentfast; path and query
        // stay the same, and the new URI is routed again.
        if (uri != null && uri.getScheme() != null && uri.getScheme().equals("vkparent")) {
            Uri newUri = uri.buildUpon().scheme("vkparentfast").build();
            RouterManager.getInstance()
                    .buildPostcard(newUri)
                    .navigation(BaseActivityLifecycle.getTopActivity());
            return ENDING_POSTCARD;
        } else if (uri != null && uri.getScheme() != null) {
            // The degrade map is checked before any scheme handling, so a configured entry
            // overrides http, flutter and the built-in paths. A match returns null, not
            // ENDING_POSTCARD.
            if (degradeByMap(uri)) {
                return null;
            } else if (uri.getScheme().equalsIgnoreCase("http")
                    || uri.getScheme().equalsIgnoreCase("https")) {
                openBrowser(uri);
            } else if (uri.getScheme().equalsIgnoreCase("new_http")
                    || uri.getScheme().equalsIgnoreCase("new_https")) {
                String originScheme = uri.getScheme();
                originScheme = originScheme.substring(4);
                Uri encodeUri = uri.buildUpon().scheme(originScheme).build();
                openWebPage(encodeUri, true);
            } else if (uri.getScheme().equalsIgnoreCase("cyvonex")
                    && (uri.getHost().equalsIgnoreCase("open")
                    || uri.getHost().equalsIgnoreCase("native")
                    || uri.getHost().equalsIgnoreCase("share"))) {
                // The host picks the handler: open loads a web URL, native maps to a fixed page,
                // and share opens sharing.
                if (uri.getHost().equalsIgnoreCase("open")) {
                    openUrlPage(uri);
                } else if (uri.getHost().equalsIgnoreCase("native")) {
                    openNativeTarget(uri);
                } else {
                    shareScheme(uri);
                }
            } else if (uri.getScheme().equalsIgnoreCase("flutter")) {
                // The only branch that hands back a postcard for the caller to navigate.
                return buildFlutterPostcard(uri);
            } else if (openClassDelegate(uri)) {
            } else if (openClassListDelegate(uri)) {
            } else if (openCreditsExchange(uri)) {
            } else if (openParentArea(uri)) {
            } else if (fallbackDegrade(uri)) {
            } else {
                // Reached only when fallbackDegrade returned false, after its toast has already
                // been shown.
                return null;
            }
            // Every branch that did not return above has already navigated or opened something.
            return ENDING_POSTCARD;
        } else if (fallbackDegrade(uri)) {
            // A null URI, or one without a scheme, goes straight to the default fallback.
            return ENDING_POSTCARD;
        }
        return null;
    }
}
