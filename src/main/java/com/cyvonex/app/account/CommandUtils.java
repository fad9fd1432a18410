package com.cyvonex.app.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import app.log.VipLog;

/**
 * Not final; the create hooks are public and non-final while the parse methods are final, so only
 * the Intent building can be replaced.
 */
public class CommandUtils {

    public static final String TAG = "CommandUtils";
    //指令的Scheme
    public static final String COMMAND_SCHEME = "cyvonex";

    /**
     * 跳转APP内界面的指令Action
     */
    public static final String COMMAND_ACTION_NATIVE = "native";
    /**
     * 打开的指令Action
     */
    public static final String COMMAND_ACTION_OPEN = "open";

    /**
     * 分享的指令Action
     */
    public static final String COMMAND_ACTION_SHARE = "share";

    /**
     * 指令的Target参数名
     */
    public static final String COMMAND_PARAM_TARGET = "target";
    /**
     * 指令的Url参数名
     */
    public static final String COMMAND_PARAM_URL = "url";
    /**
     * 指令的title参数名
     */
    public static final String COMMAND_PARAM_TITLE = "title";
    /**
     * 指令的desc参数名
     */
    public static final String COMMAND_PARAM_DESC = "desc";

    /**
     * 指令的imgUrl参数名
     */
    public static final String COMMAND_PARAM_IMG_URL = "imgUrl";
    /**
     * 指令的link参数名
     */
    public static final String COMMAND_PARAM_LINK = "link";
    /**
     * 指令的Extra参数名
     */
    public static final String COMMAND_PARAM_EXTRA = "extra";
    /**
     * 指令的横竖屏 参数名
     */
    public static final String COMMAND_PARAM_ORIENTATION = "orientation";

    /**
     * 根据指令 Host 拼接跳转 Native 指令
     */
    public static String buildNativeUrl(String targetHost) {
        return COMMAND_SCHEME + "://" + COMMAND_ACTION_NATIVE + "?" + COMMAND_PARAM_TARGET + "=" + targetHost;
    }

    /**
     * 根据指令 Host , 拼装正式的 Url 地址，生成跳转指令
     */
    public String buildOpenUrl(String targetHost, String url, String title) {
        // url and title are encoded; targetHost goes in raw, so it must not contain '&', '=' or '#'.
        return COMMAND_SCHEME + "://" + COMMAND_ACTION_OPEN + "?" + COMMAND_PARAM_TARGET + "=" + targetHost + "&" + COMMAND_PARAM_URL + "=" + Uri.encode(url) + "&" + COMMAND_PARAM_TITLE + "=" + Uri.encode(title);
    }

    /**
     * 根据指令 Host , 拼装正式的 Url 地址，生成跳转指令
     */
    public String buildOpenUrlWithOrientation(String targetHost, String url, String title, String direction) {
        return COMMAND_SCHEME + "://" + COMMAND_ACTION_OPEN + "?" + COMMAND_PARAM_TARGET + "=" + targetHost + "&" + COMMAND_PARAM_URL + "=" + Uri.encode(url) + "&" + COMMAND_PARAM_TITLE + "=" + Uri.encode(title) + "&" + COMMAND_PARAM_ORIENTATION + "=" + direction;

    }

    /**
     * 根据指令Uri直接打开
     */
    public boolean openUri(Uri commandUri, Context context) {
        // A null Intent, from a rejected URI or a hook that returned null, gives false without
        // starting anything or showing a toast.
        Intent intent = parseUriToIntent(commandUri, context);
        if (intent == null) {
            return false;
        }

        return startIntent(context, intent);
    }

    /**
     * 根据指令String直接打开
     */
    public boolean openUriString(String commandUri, Context context) {
        Intent intent = parseStringToIntent(commandUri, context);
        if (intent == null) {
            return false;
        }

        return startIntent(context, intent);
    }

    /**
     * 将Uri指令转化为Intent
     */
    public Intent parseUriToIntent(Uri commandUri, Context context) {
        // Rejects a null Uri, a scheme other than exactly "cyvonex" (case-sensitive) and an empty
        // host.
        if (commandUri == null) {
            return null;
        }

        String scheme = commandUri.getScheme();

        if (!TextUtils.equals(scheme, COMMAND_SCHEME)) {
            return null;
        }

        String host = commandUri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        if (TextUtils.equals(host, COMMAND_ACTION_OPEN)) {
            return parseOpenUri(commandUri, context);
        } else if (TextUtils.equals(host, COMMAND_ACTION_NATIVE)) {
            return parseNativeUri(commandUri, context);
        } else if (TextUtils.equals(host, COMMAND_ACTION_SHARE)) {
            return parseShareUri(commandUri, context);
        } else {
            return null;
        }
    }

    /**
     * 将字符串转Uri
     */
    public Intent parseStringToIntent(String commandUrl, Context context) {
        // Null or empty strings are rejected before Uri.parse, and everything else goes through
        // parseUriToIntent's checks.
        if (TextUtils.isEmpty(commandUrl)) {
            return null;
        }

        return parseUriToIntent(Uri.parse(commandUrl), context);
    }

    /**
     * 将Native的指令转成Intent
     *
     * @param commandUri 传入的URI指令
     * @return 转成Intent的结果值
     */
    public final Intent parseNativeUri(Uri commandUri, Context context) {
        // getQueryParameter decodes the value and gives null when the parameter is absent; nulls
        // are passed on to the hook unchanged.
        String targetHost = commandUri.getQueryParameter(COMMAND_PARAM_TARGET);

        String extra = commandUri.getQueryParameter(COMMAND_PARAM_EXTRA);
        return createNativeIntent(context, targetHost, extra);
    }

    /**
     * 创建 Native 的指令
     */
    public Intent createNativeIntent(Context context, String targetHost, String extra) {
        // Base hook returns null, so native commands never open anything unless a subclass
        // overrides it.
        return null;
    }


    /**
     * 将打开H5的指令转成Intent
     *
     * @param commandUri 传入的URI指令
     * @return 转成Intent的结果值
     */
    public final Intent parseOpenUri(Uri commandUri, Context context) {
        // Reads all four open parameters, with orientation possibly null, and hands them to
        // createOpenIntent, which also returns null in this class.
        String targetHost = commandUri.getQueryParameter(COMMAND_PARAM_TARGET);
        String url = commandUri.getQueryParameter(COMMAND_PARAM_URL);
        String title = commandUri.getQueryParameter(COMMAND_PARAM_TITLE);
        String direction = commandUri.getQueryParameter(COMMAND_PARAM_ORIENTATION);
        return createOpenIntent(context, targetHost, url, title, direction);
    }

    /**
     * 创建打开H5的指令
     */
    public Intent createOpenIntent(Context context, String targetHost, String url, String title, String direction) {
        return null;
    }

    /**
     * 将分享的指令转成Intent
     *
     * @param commandUri 传入的URI指令
     * @return 转成Intent的结果值
     */
    public final Intent parseShareUri(Uri commandUri, Context context) {
        String title = commandUri.getQueryParameter(COMMAND_PARAM_TITLE);
        String desc = commandUri.getQueryParameter(COMMAND_PARAM_DESC);
        String imgUrl = commandUri.getQueryParameter(COMMAND_PARAM_IMG_URL);
        String link = commandUri.getQueryParameter(COMMAND_PARAM_LINK);
        // The hook's parameter order is title, imgUrl, desc, link, which differs from the order
        // the values are read above.
        return createShareIntent(context, title, imgUrl, desc, link);
    }

    /**
     * 创建分享指令
     */
    public Intent createShareIntent(Context context, final String title, final String imgUrl, final String desc, String link) {
        return null;
    }

    /**
     * 启动结果
     */
    public boolean startIntent(Context context, Intent intent) {
        // Never forces a new task and always allows the failure toast.
        return startIntentWithFlag(context, intent, false);
    }

    /**
     * 启动结果
     */
    public boolean startIntentWithFlag(Context context, Intent intent, boolean newTask) {
        // Toast enabled; newTask only forces FLAG_ACTIVITY_NEW_TASK, since non-Activity contexts
        // get it anyway.
        return startActivitySafely(context, intent, newTask, true);
    }

    /**
     * Starts an activity without crashing. Returns true if the start call was successful.
     */
    public boolean startActivitySafely(Context context, Intent intent, boolean newTask, boolean hasToast) {
        boolean started = false;
        try {
            // Starting an activity from a non-Activity context requires NEW_TASK. The flag is
            // added to the caller's Intent object itself.
            if (newTask || !(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            started = true;
        } catch (ActivityNotFoundException e) {
            // A missing target activity returns false and shows a toast when hasToast is set.
            if (hasToast) {
                Toast.makeText(context, R.string.lib_account_activity_not_found,
                        Toast.LENGTH_SHORT).show();

            }
        } catch (SecurityException e) {
            // A permission failure also returns false and shows the same toast, and is always
            // logged. Other runtime exceptions are not caught and propagate.
            if (hasToast) {
                Toast.makeText(context, R.string.lib_account_activity_not_found,
                        Toast.LENGTH_SHORT).show();
            }
            VipLog.error(TAG, "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.", e);
        }

        // true only if startActivity returned without throwing.
        return started;

    }
}
