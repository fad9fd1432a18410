/*
 * Blocks a fixed set of gateway calls while the current student is an adult, by adding an OkHttp
 * interceptor to the shared NetHelper client. For each request the interceptor checks the login
 * and the student's adult flag. Non-adult traffic and unmatched paths go to the network unchanged.
 * A matching path gets a locally built error response and never leaves the device.
 */
package com.cyvonex.app.application;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.user.model.StudentInfo;

import app.log.VipLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.ResponseBody;
import okhttp3.Response;

import account.AccountManager2;

public class AdultNetInterceptorHelper {


    /**
     * Each call adds another interceptor, so this must run once. BaseApplication.init calls it
     * only in the main process.
     */
    public static void enable(final Context context) {
        NetHelper.getInstance().addInterceptor(new AdultNetInterceptor(context));
    }

    public static class AdultNetInterceptor implements Interceptor {
        public static final int ERROR_CODE_ADULT_NET_INTERCEPTOR = -409;

        public Context context;
        /**
         * Stored as path-only Uris, so matching compares the decoded getPath of each entry with
         * the request's decoded path.
         */
        public final List<Uri> blockedPaths;

        public AdultNetInterceptor(Context context) {
            this.context = context.getApplicationContext();
            this.blockedPaths = new ArrayList<>();
            blockedPaths.add(buildPath("/gw/parentfastapp/api/app/bookclass/v3/initTask"));
            blockedPaths.add(buildPath("/gw/parentfastapp/api/app/homepage/getPopupList"));
            blockedPaths.add(buildPath("/gw/parentfastapp/api/app/homepage/v3/getTabLipInfo"));
            blockedPaths.add(buildPath("/gw/parentfastapp/api/app/homepage/v3/getBottomPopupList"));
            blockedPaths.add(buildPath("/gw/parentfastapp/api/app/timeTableConfirm/getTimeTableConfirmList"));
            blockedPaths.add(buildPath("/gw/parentfastapp/api/app/tab/getMyTabTip"));
            blockedPaths.add(buildPath("/gw/lpim/lp/api/im/message/unread"));
            blockedPaths.add(buildPath("/api/app/home/getNoticeUrl"));
        }
        public static Uri buildPath(String path){
            return new Uri.Builder().path(path).build();
        }

        public final Response blockedResponse(Chain chain){
            Response.Builder builder = new Response.Builder();
            // OkHttp takes no negative HTTP code: the call ends as an HTTP error whose body's code
            // (read by ParentBusinessException) is ERROR_CODE_ADULT_NET_INTERCEPTOR
            String msg = "blocked for an adult child";
            // The HTTP code is -(-409) = 409, and the full body reads {"code":-409,"msg":"blocked
            // for an adult child"}. chain.proceed is never called on this path.
            builder.code(-ERROR_CODE_ADULT_NET_INTERCEPTOR).request(chain.request()).protocol(Protocol.HTTP_1_1).message(msg)
                    .body(ResponseBody.create(MediaType.get("application/json"), "{\"code\":" + ERROR_CODE_ADULT_NET_INTERCEPTOR + ",\"msg\":\"" + msg + "\"}"));
            return builder.build();
        }
        @Override
        public Response intercept(Chain chain) throws IOException {
            AccountManager2 accountManager = AccountManager2.getInstance(context);
            // Stays false when the token is empty, so logged-out users are never blocked.
            boolean isAdult = false;
            if (!TextUtils.isEmpty(accountManager.getToken())) {
                StudentInfo studentInfo = accountManager.getStudentInfo(accountManager.getCurrentStudentId());
                StudentInfo studentInfoCurrent = accountManager.getStudentInfo(accountManager.getCurrentStudentId());
                isAdult = studentInfo.isAdult();
            }
            if (!isAdult){
                return chain.proceed(chain.request());
            }
            // The URI path excludes the query string, so a request for
            // /api/app/home/getNoticeUrl?x=1 still matches.
            String path =  chain.request().url().uri().getPath();
            VipLog.debug("AdultNetInterceptor","path = " + path);
            if (path == null)return chain.proceed(chain.request());
            if (blockedPaths != null){
                for( Uri name : blockedPaths){
                    // Only exact equality blocks a call. A trailing slash, as in
                    // /gw/lpim/lp/api/im/message/unread/, or an extra segment lets the call
                    // through.
                    if (path.equals(name.getPath())){
                        return blockedResponse(chain);
                    }
                }
            }
            return chain.proceed(chain.request());
        }
    }
}
