package com.cyvonex.app.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.analytics2.ParentAppTracker;
import app.context.AppContext;

import com.cyvonex.android.router.IPathReplaceService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterPathReplaceService implements IPathReplaceService {
    public RouterPathReplaceService(Context context) {
        this.context = context;
    }

    public Context context;

    /**
     * Returns "" for a missing key or an empty mapping; callers read an empty result as keeping
     * the original name.
     */
    public final String lookupReplacement(String key, Map<String, String> mapping) {
        if (mapping == null || mapping.isEmpty()) {
            return "";
        }
        if (mapping.containsKey(key)) {
            return mapping.get(key);
        }
        return "";
    }

    public final Uri replaceQueryParams(Uri target, Map<String, String> mapping) {
        if (mapping == null || mapping.isEmpty()) {
            return target;
        }
        StringBuilder targetBuilder = new StringBuilder(
                TextUtils.isEmpty(target.getScheme()) ? "vkparentfast:/" : target.getScheme() + "://");
        targetBuilder
                .append(TextUtils.isEmpty(target.getAuthority()) ? "" : target.getAuthority())
                .append(target.getPath());
        Uri parsedTarget = Uri.parse(targetBuilder.toString());
        Set<String> initQueryNames = target.getQueryParameterNames();
        // With no query parameters, the original target is returned untouched, fragment included.
        if (initQueryNames.size() <= 0) {
            return target;
        }
        Set<String> parsedQueryNames = parsedTarget.getQueryParameterNames();
        Uri.Builder builder = null;//只有存在新的key
        for (String localName : initQueryNames) {
            if (TextUtils.isEmpty(localName)) {
                continue;
            }
            // Names already present on the rebuilt base are left as they are.
            if (parsedQueryNames.contains(localName)) {
                continue;
            }
            String replacementName = lookupReplacement(localName, mapping);
            String localValue = target.getQueryParameter(localName);
            if (builder == null) {
                builder = parsedTarget.buildUpon();
            }
            builder.appendQueryParameter(
                    TextUtils.isEmpty(replacementName) ? localName : replacementName,
                    localValue);
        }
        // If every name was empty, the base without any query is returned.
        return builder != null ? builder.build() : parsedTarget;
    }



    @Override
    public Uri doReplace(Uri uri) {
        StringBuilder uriBuilder = new StringBuilder(
                TextUtils.isEmpty(uri.getScheme()) ? "vkparentfast:/" : uri.getScheme() + "://");
        uriBuilder
                .append(TextUtils.isEmpty(uri.getAuthority()) ? "" : uri.getAuthority())
                .append(uri.getPath());
        String uriKey = uriBuilder.toString();

        HashMap<String, String> uriMap = RouterManager.getReplaceMap();
        // paramMap comes from the original key and is still applied after the URI has been
        // replaced by the target.
        Map<String, String> paramMap = RouterManager.getParamMapping(uriKey);
        if (uriMap == null || uriMap.isEmpty()) {
            return replaceQueryParams(uri, paramMap);
        }

        if (uriMap.containsKey(uriKey)) {
            try {
                Uri parsedTarget = Uri.parse(uriMap.get(uriKey));
                Set<String> initQueryNames = uri.getQueryParameterNames();
                if (initQueryNames.size() > 0) {
                    Set<String> parsedQueryNames = parsedTarget.getQueryParameterNames();
                    Uri.Builder builder = null;//只有存在新的key
                    for (String localName : initQueryNames) {
                        if (TextUtils.isEmpty(localName)) {
                            continue;
                        }
                        // The target's own parameters win: mapping .../old to .../new?tab=2, the
                        // input .../old?tab=1&id=9 gives .../new?tab=2&id=9.
                        if (parsedQueryNames.contains(localName)) {
                            continue;
                        }
                        String localValue = uri.getQueryParameter(localName);
                        if (builder == null) {
                            builder = parsedTarget.buildUpon();
                        }
                        builder.appendQueryParameter(localName, localValue);
                    }
                    if (builder != null) {
                        parsedTarget = builder.build();
                    }
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("desc", "匹配到可替换的云端配置");
                    jsonObject.put("orgin", uri.toString());
                    jsonObject.put("target", parsedTarget.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Every replacement from the cloud map is tracked with its origin and target.
                ParentAppTracker.trackSensorEvent(AppContext.getContext(), "parent_app_router_replace_option", jsonObject);
                return replaceQueryParams(parsedTarget, paramMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return replaceQueryParams(uri, paramMap);
    }
}
