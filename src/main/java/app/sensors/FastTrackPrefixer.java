/*
 * Prefixes one id field of an analytics event's JSON with fast-, editing the object in place. Keys
 * are checked in FAST_KEYS order, and only the first key present is handled. For example, click_id
 * "123" becomes "fast-123", while empty or already-prefixed values stay as they are. Errors are
 * swallowed.
 */
package app.sensors;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 神策 fast track 要求部分 key 的值以 fast- 开头;
 * <p>
 * 打点时的jsonobj 中这些 key 的值转换为 fast-+原来的值
 * <p>
 *
 * 满足这个条件的key: click_id， trigger_id， event_id
 */

public class FastTrackPrefixer {
    public static final String FAST_PREFIX = "fast-";
    /**
     * Public and mutable; list order decides which key wins.
     */
    public static List<String> FAST_KEYS = new ArrayList<>();

    static {
        FAST_KEYS.add("click_id");
        FAST_KEYS.add("trigger_id");
        FAST_KEYS.add("event_id");
    }

    public static void addFastPrefix(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            for (String key:FAST_KEYS){
                if (object.has(key)){
                    String value = object.getString(key);
                    if(!TextUtils.isEmpty(value)){
                        if (!value.startsWith(FAST_PREFIX)){
                            object.putOpt(key, FAST_PREFIX + value);
                        }
                    }
                    // 只处理第一个存在的 key
                    break;
                }
            }
        } catch (Exception e) {
            // 不处理
        }
    }

}
