/*
 * Builds a dotted token whose middle segment is URL-safe Base64 of a JSON request description. It
 * also parses such tokens back into AccessTokenModel, and plain JSON into OssTokenModel, both
 * through the shared Gson from GsonProvider. Malformed JSON is logged and turned into null.
 */
package token;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cyvonex.app.uploadsdk.enums.SupportFactory;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.model.OssTokenModel;

import log.AppLog;

/**
 * 用于通过传递必要的参数，构造出源token(originToken)，该token 是 base64 编码的；
 * 另外，也可解析出 AccessToken
 */
public class RequestTracker {

    public static final String TAG = "TokenUtils";

    public static String SEPARATOR = ".";

    /**
     * 创建源token
     */
    public static String createToken(String requestId, String client) {
        // The JSON carries requestId, client and a clouds array of the OSS and KODO factory
        // values; a JSONException returns null instead of a token.
        JSONObject object = new JSONObject();
        try {

            object.put("requestId", requestId);
            object.put("client", client);

            JSONArray array = new JSONArray();
            array.put(SupportFactory.OSS.getFactory());
            array.put(SupportFactory.KODO.getFactory());
            object.put("clouds", array);

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // base64 编码
        final String origin = UrlSafeBase64.encodeToString(object.toString());

        // Segments are prefix, encoded body and suffix joined by SEPARATOR, the layout
        // parseAccessToken splits on.
        return getPrefix() + SEPARATOR + origin + SEPARATOR + getSuffix();
    }


    /**
     * 获取accessToken
     */
    public static AccessTokenModel parseAccessToken(final String originToken) {

        // accessToken部分被编码了
        final String[] temp = originToken.split("\\.");
        // 是一个base64 编码的 String
        final byte[] decode = UrlSafeBase64.decode(temp[1]);

        // The body is the segment after the first dot; a token without a dot fails on temp[1] with
        // an uncaught ArrayIndexOutOfBoundsException. Decoded bytes become a String in the
        // platform default charset.
        final String accessToken = new String(decode);

        // 在创建的时候先去判断 是否已创建
        final Gson gson = GsonProvider.getGson();

        AccessTokenModel accessTokenModel;
        try {
            accessTokenModel = gson.fromJson(accessToken,AccessTokenModel.class);
        } catch (JsonSyntaxException e) {
            AppLog.log(TAG,"解析accessToken错误");
            accessTokenModel = null;
        }

        return accessTokenModel;
    }

    /**
     * 解析ossToken
     */
    public static OssTokenModel parseOssToken(final String originToken) {
        final Gson gson = GsonProvider.getGson();

        OssTokenModel ossToken;
        // originToken 不是编码的
        try {
            // The input is parsed as raw JSON with no Base64 step; only malformed JSON is caught
            // and mapped to null.
            ossToken = gson.fromJson(originToken, OssTokenModel.class);
        } catch (JsonSyntaxException e) {
            AppLog.log(TAG,"解析ossToken错误");
            ossToken = null;
        }

        return ossToken;
    }

    public static String getSuffix() {
        return "";
    }

    public static String getPrefix() {
        return "";
    }

}
