/*
 * Keeps a student's last audio position (menu id, resource id, progress) in shared preferences as
 * one JSON string. The constructor loads it into the fields, save updates fields and storage
 * together, and the getters read the fields.
 */
package cn.com.cyvonex.widget.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.study.user.info.StudentInfoManager;
import com.cyvonex.study.utils.SharePreUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 章节音频缓存
 */
public class ManualAudioCacheUtils {
    public static final String CACHE_KEY_PREFIX = "manual_audio_";
    public String cacheKey;
    public Context context;
    public int menuId;
    public int resourceId;
    public long progress;

    public ManualAudioCacheUtils(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        // The key is fixed at construction, so an instance keeps the student who was current then.
        cacheKey = CACHE_KEY_PREFIX+StudentInfoManager.getInstance(context).getStudentId();
        loadCache();
    }

    private void loadCache() {
        try {
            String string = SharePreUtil.getStringData(context, cacheKey, "");
            // With nothing stored the fields keep Java's default 0, not the -1 used for a missing
            // key. A string that fails to parse is dropped by the catch.
            if (!TextUtils.isEmpty(string)) {
                JSONObject jsonObject = new JSONObject(string);
                menuId = jsonObject.optInt("menuId",-1);
                resourceId = jsonObject.optInt("resourceId",-1);
                progress = jsonObject.optLong("progress",0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * For example, save(3, 12, 4500) overwrites the stored string with a JSON object holding
     * menuId 3, resourceId 12 and progress 4500.
     */
    public void save(int menuId,int resourceId,long progress) {
        this.menuId = menuId;
        this.resourceId = resourceId;
        this.progress = progress;
        HashMap<String, Object> map = new HashMap<>();
        map.put("menuId", menuId);
        map.put("resourceId", resourceId);
        map.put("progress", progress);
        JSONObject jsonObject = new JSONObject(map);
        SharePreUtil.saveStringData(context, cacheKey, jsonObject.toString());
    }

    public long getProgress() {
        return progress;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getMenuId() {
        return menuId;
    }
}
