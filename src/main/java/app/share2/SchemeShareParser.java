/*
 * Recognizes share deep links whose scheme is SCHEME and whose host is ACTION, and turns their
 * query parameters into a ShareDataBean. parseShareUrl and parseShareUrlWithExtras parse the
 * string and hand the Uri to parseShareData. That method reads each PARAM_ key into the bean,
 * copies caller extras into the bean's sensor map, and wraps the bean with the URI fragment as a
 * response id.
 */
package app.share2;

import android.net.Uri;
import android.text.TextUtils;

import com.cyvonex.app.share.model.SchemeShareData;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareType;

import java.util.Map;

import app.image2.BitmapUtils;

public class SchemeShareParser {

    public static final String SCHEME         = "cyvonex";
    public static final String ACTION         = "share";

    public static final String PARAM_IMG_DATA = "imgData";
    public static final String PARAM_TITLE    = "title";
    public static final String PARAM_DESC     = "desc";
    public static final String PARAM_LINK     = "link";
    public static final String PARAM_IMG_URL  = "imgUrl";
    public static final String PARAM_TYPE     = "type";
    public static final String PARAM_ICON_BACK_URL = "iconBackUrl";
    public static final String PARAM_CHANNEL  = "channel";
    public static final String PARAM_TRACK  = "track";
    public static final String PARAM_TRACK_CONTENT  = "trackContent";

    /**
     * True only when the string is non-empty and both scheme and host match exactly; the query and
     * fragment are not examined here.
     */
    public static boolean isShareScheme(String schemeUrl){
        if (TextUtils.isEmpty(schemeUrl)) {
            return false;
        }

        Uri uri = Uri.parse(schemeUrl);
        if (uri == null) {
            return false;
        }

        if (!TextUtils.equals(uri.getScheme(), SCHEME)){
            return false;
        }

        if (!TextUtils.equals(uri.getHost(), ACTION)) {
            return false;
        }

        return true;
    }

    public static SchemeShareData parseShareData(Uri uri, Map<String, String> extras){
        if (uri == null) {
            return null;
        }

        if (!TextUtils.equals(uri.getScheme(), SCHEME)){
            return null;
        }

        if (!TextUtils.equals(uri.getHost(), ACTION)) {
            return null;
        }

        ShareDataBean data = new ShareDataBean();

        // The has-image flag follows whether imgData is non-empty, not whether the Base64 decode
        // produced a bitmap.
        if (!TextUtils.isEmpty(uri.getQueryParameter(PARAM_IMG_DATA))) {
            data.setHasImgData(true);
            data.setImgBitmap(BitmapUtils.decodeBase64Bitmap(uri.getQueryParameter(PARAM_IMG_DATA)));
        } else {
            data.setHasImgData(false);
        }
        data.setTitle(uri.getQueryParameter(PARAM_TITLE));
        data.setDescription(uri.getQueryParameter(PARAM_DESC));
        data.setLink(uri.getQueryParameter(PARAM_LINK));
        data.setThumbnail(uri.getQueryParameter(PARAM_IMG_URL));
        data.setType(ShareType.parseType(uri.getQueryParameter(PARAM_TYPE)));
        data.setQQShareIconUrl(uri.getQueryParameter(PARAM_ICON_BACK_URL));
        String channel = uri.getQueryParameter(PARAM_CHANNEL);

        ShareChannel shareChanel = ShareChannel.parseChannel(channel);
        // The flag is only ever raised here, so an unknown or missing channel leaves the bean's
        // own default flag in place while the channel itself is stored as null.
        if (shareChanel != null) {
            data.setHasShareChannel(true);
        }

        data.setShareChanel(shareChanel);

        // Only the exact string 1 turns tracking on; values such as true or 2 leave it off.
        if ("1".equals(uri.getQueryParameter(PARAM_TRACK))) {
            data.setNeedTrack(true);
        } else {
            data.setNeedTrack(false);
        }

        data.setTrackContent(uri.getQueryParameter(PARAM_TRACK_CONTENT));
        Map<String, String> dataMap = data.getSensorMap();

        // Extras are copied after all parameters are read, straight into the sensor map that
        // ShareManager's getSensor methods later read.
        if (extras != null) {
            for (Map.Entry<String, String> item : extras.entrySet()) {
                dataMap.put(item.getKey(), item.getValue());
            }
        }

        SchemeShareData wrapBean = new SchemeShareData();
        wrapBean.responseId = uri.getFragment();
        wrapBean.dataBean = data;
        return wrapBean;
    }

    public static SchemeShareData parseShareUrl(String schemeUrl){
        return parseShareUrlWithExtras(schemeUrl, null);
    }

    public static SchemeShareData parseShareUrlWithExtras(String schemeUrl, Map<String, String> extras){
        if (TextUtils.isEmpty(schemeUrl)) {
            return null;
        } else {
            return parseShareData(Uri.parse(schemeUrl), extras);
        }
    }
}
