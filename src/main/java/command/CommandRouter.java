/*
 * Turns "cyvonex" command strings into in-app navigation. parseCommand parses the string into a
 * Uri. resolveCommandUri then picks a route from the host ("open", "native" or "share") and the
 * "target" query parameter. executeCommandWithParam passes the resulting Uri to navigate, which
 * hands it to the RouterManager singleton. Some branches act on their own: the public-class target
 * navigates directly and returns null, and the share branch stores parsed share data in
 * ShareManager before returning the share-selector route.
 */
package command;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.router.R;
import com.cyvonex.app.share.model.SchemeShareData;

import java.util.HashMap;
import java.util.Map;

import app.nav.RouterManager;

import data.DataManager;

import app.share2.SchemeShareParser;
import app.share2.ShareManager;

import app.log.VipLog;

public final class CommandRouter {
    public static final String COMMAND_SCHEME = "cyvonex";
    public static final String COMMAND_ACTION_OPEN = "open";
    public static final String COMMAND_ACTION_NATIVE = "native";
    public static final String COMMAND_ACTION_SHARE = "share";
    public static final String COMMAND_PARAM_TARGET = "target";
    public static final String COMMAND_PARAM_URL = "url";
    public static final String COMMAND_PARAM_TITLE = "title";
    public static final String COMMAND_TARGET_BROWSER = "browser";
    public static final String COMMAND_TARGET_SCHEDULE = "schedule";
    public static final String COMMAND_TARGET_MESSAGE = "message";
    public static final String COMMAND_TARGET_SUBSCRIBE = "subscribe";
    public static final String COMMAND_TARGET_UA_DETAIL = "unitassessment";
    public static final String COMMAND_TARGET_MY_ORDER = "myorder";
    public static final String COMMAND_TARGET_MY_CANCELED_ORDER = "mycanceledorder";
    public static final String COMMAND_TARGET_MY_OBLIGATION_ORDER = "myobligationorder";
    public static final String COMMAND_TARGET_MY_FINISHED_ORDER = "myfinishedorder";

    public static final String COMMAND_TARGET_FINISHED_CLASS_DETAIL = "finishedclassdetail";
    public static final String COMMAND_TARGET_BOOKED_CLASS_DETAIL = "bookedclassdetail";
    public static final String COMMAND_TARGET_TEACHER_DETAIL = "teacherdetail";
    public static final String COMMAND_TARGET_TEACHER_FEED_BACK = "teacherfeedback";
    public static final String COMMAND_TARGET_TIME_SLOT_LIST = "timeslotlist";
    public static final String COMMAND_TARGET_CLASS_EVALUATION = "classevaluation";
    public static final String COMMAND_TARGET_FINISH_CLASS = "completedclasslist";
    public static final String COMMAND_TARGET_PUBLIC_CLASS = "openclasslist";
    public static final String COMMAND_TARGET_CHILD_INFO = "childinfo";
    public static final String COMMAND_TARGET_PARENT_INFO = "parentinfo";//parents info
    public static final String COMMAND_TARGET_KID_INFO = "kidinfo";//Kid info
    public static final String COMMAND_TARGET_TEACHER_TIMES_LOT = "teachertimeslot";
    /**
     * Has the same value as COMMAND_TARGET_FINISH_CLASS, so both constants match the same native
     * branch.
     */
    public static final String COMMAND_TARGET_COMPLETED_CLASS_LIST = "completedclasslist";


    public static final String COMMAND_FOLLOWED_TEACHER = "followedteacher";


    public static final String TAG = "CommandUtils";


    private CommandRouter() {}


    /**
     * Builds a postcard for the Uri through the router singleton and starts navigation from the
     * given context.
     */
    public static void navigate(Context context,Uri uri) {
        RouterManager.getInstance().buildPostcard(uri).navigation(context);

    }

    /**
     * Passes an empty share url, so a share command run through here stores "" under "$url" in the
     * extra share data.
     */
    public static void executeCommand2(Context context, String commandString){
        executeCommandWithParam(context, commandString, "");
    }

    /**
     * Whatever parseCommand returns, null included, goes straight to navigate. shareUrl is only
     * read by the share branch.
     */
    public static void executeCommandWithParam(Context context,String commandString,String shareUrl){
        Uri navigateUri = parseCommand(context, commandString, shareUrl);
        navigate(context,navigateUri);
    }

    //处理命令返回Uri

    public static Uri parseCommand(Context context,String commandString,String shareUrl) {
        VipLog.debug(TAG, "executeCommand(String, Context)");
        VipLog.debug(TAG, "param[cmdString]: " + commandString);
        // 根据scheme与host解析命令
        Uri cmdUri = Uri.parse(commandString);
        // The Uri's scheme and host decide the branch, and its query parameters supply target,
        // url, title and share fields.
        return resolveCommandUri(context, cmdUri, shareUrl);
    }


    /**
     * 识别命令Uri
     * <ul>
     * <li>空链接或非App链接：返回null</li>
     * <li>App链接：根据命令规则执行命令</li>
     * </ul>
     *
     * @param cmdUri 待识别的命令Uri
     *
     * @return 返回待打开的Uri地址
     */
    public static Uri resolveCommandUri(Context context,Uri cmdUri, String shareUrl) {
        // Accepts only "cyvonex" links. A null Uri, a missing scheme or any other scheme yields
        // null.
        if (null == cmdUri) {
            return null;
        }

        String scheme = cmdUri.getScheme();
        if (TextUtils.isEmpty(scheme) || !TextUtils.equals(scheme, COMMAND_SCHEME)) {
            return null;
        }

        String authority = cmdUri.getHost();
        // "open" always produces the in-app browser route and copies url and title only when they
        // are non-empty. For example, url=X&title=T gives a browser route with url=X&title=T, and
        // an empty title is dropped.
        if (TextUtils.equals(authority, COMMAND_ACTION_OPEN)) {
            String target = cmdUri.getQueryParameter(COMMAND_PARAM_TARGET);
            String url = cmdUri.getQueryParameter(COMMAND_PARAM_URL);
            String title = cmdUri.getQueryParameter(COMMAND_PARAM_TITLE);
            Uri.Builder uriBuilder =
                    Uri.parse("vkparentfast://app/browser").buildUpon();
            if (!TextUtils.isEmpty(url)) {
                uriBuilder.appendQueryParameter(COMMAND_PARAM_URL, url);
            }
            if (!TextUtils.isEmpty(title)) {
                uriBuilder.appendQueryParameter(COMMAND_PARAM_TITLE, title);
            }
            // For the four order targets, a localized title is appended as well. Uri.Builder
            // appends rather than replaces, so if the command already had a title the result
            // carries two title parameters.
            if (TextUtils.equals(target, COMMAND_TARGET_MY_ORDER)
                    || TextUtils.equals(target, COMMAND_TARGET_MY_CANCELED_ORDER)
                    || TextUtils.equals(target, COMMAND_TARGET_MY_FINISHED_ORDER)
                    || TextUtils.equals(target, COMMAND_TARGET_MY_OBLIGATION_ORDER)) {
                uriBuilder.appendQueryParameter(COMMAND_PARAM_TITLE, context.getString(R.string.lib_router_my_order_title_text));
            }

            return uriBuilder.build();

        } else if (TextUtils.equals(authority, COMMAND_ACTION_NATIVE)) {
            String target = cmdUri.getQueryParameter(COMMAND_PARAM_TARGET);
            if (TextUtils.equals(target, COMMAND_TARGET_SCHEDULE)) {
                return Uri.parse("vkparentfast://app/home")
                        .buildUpon()
                        .appendQueryParameter("tab", "0")
                        .build();
            } else if (TextUtils.equals(target, COMMAND_TARGET_MESSAGE)) {
                return Uri.parse("vkparentfast://app/message");
            } else if (TextUtils.equals(target, COMMAND_TARGET_SUBSCRIBE)) {
                return Uri.parse("vkparentfast://app/home")
                        .buildUpon()
                        .appendQueryParameter("tab", "1")
                        .build();
            } else if (TextUtils.equals(target, COMMAND_TARGET_PUBLIC_CLASS)) {
                // Navigates by itself from the current top activity rather than the passed
                // context, then returns null so the caller gets no Uri to open.
                RouterManager.getInstance().buildPostcard("/class/openclasslist").navigation(BaseActivityLifecycle.getTopActivity());
                return null;
            } else if(TextUtils.equals(target,COMMAND_TARGET_COMPLETED_CLASS_LIST)){
                return Uri.parse("vkparentfast://app/home")
                        .buildUpon()
                        .appendQueryParameter("tab", "3")
                        .build();
            }
        } else if (TextUtils.equals(authority, COMMAND_ACTION_SHARE)) {
            /************************处理配置分享**********************************/
            Map<String,String> extraCustomerData = new HashMap<>();
            // Extra fields merged into the parsed share data: the caller's share url plus the
            // current kid id and parent id from DataManager.
            extraCustomerData.put("$url",shareUrl);
            extraCustomerData.put("app_kid_id", DataManager.getInstance(context).getCurrentKidId());
            extraCustomerData.put("parent_id", DataManager.getInstance(context).getParentId());
            SchemeShareData shareDatas = SchemeShareParser.parseShareData(cmdUri,extraCustomerData);

            // Without a dataBean there is nothing to share, so null is returned and ShareManager
            // keeps its previous data.
            if (shareDatas.dataBean == null) {
                return null;
            }

            // The share data is stored before the selector route is returned, because the route
            // itself carries no share fields.
            ShareManager.getInstance().setShareData(shareDatas.dataBean);

            String shareUri = "vkparentfast://share/selector";
            return Uri.parse(shareUri);

        }
        // Reached for any host other than the three actions, and for a native target that matches
        // no branch.
        return null;
    }

}
