/*
 * Holds schedule data in memory for the whole process as a lazily created singleton. It keeps
 * three maps keyed by strings and empties them when the user manager reports that logout has
 * finished. The getters match keys by prefix rather than by exact key. When several keys match,
 * the value returned depends on HashMap iteration order. isCached checks a separate set of keys in
 * the form startYear@studentId@queryType.
 */
package com.cyvonex.app.homepage.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.cyvonex.app.account.iinterface.AccountStateChangeListener;
import com.cyvonex.app.framework.context.AppContext;
import com.cyvonex.app.homepage.classschedule.bean.OnlineClassInfo;
import com.cyvonex.app.user.manager.UserManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 单例模式
 */
public class ClassScheduleDataManager {

    private Set<String> cachedKeys = new HashSet<>();//已经缓存过的id

    private Map<String,SparseArray<OnlineClassInfo.ClassDayListInfo>> classDaysByKey = new HashMap<>();

    private Map<String,String> stringCache = new HashMap<>();
    private Map<String,Long> longCache = new HashMap<>() ;

    /**
     * Runs once, on the first getInstance call, so the logout listener is registered a single time
     * for the life of the process.
     */
    private ClassScheduleDataManager() {
        UserManager userManager = UserManager.getInstance(AppContext.getContext());
        userManager.addStateListener(new AccountStateChangeListener() {
            @Override
            public void onPreLogout() {

            }

            @Override
            public void onLogoutBefore(boolean forceLogout) {

            }

            @Override
            public void onLogoutAfter(boolean forceLogout) {
                clearCache();
            }
        });
    }

    /**
     * Empties the three data maps; cachedKeys is not touched here, so isCached answers are
     * unaffected.
     */
    public void clearCache(){
        longCache.clear();
        stringCache.clear();
        classDaysByKey.clear();
    }

    /**
     * The holder class is initialised only when getInstance first reads INSTANCE, and the JVM's
     * class-init locking makes that creation happen once.
     */
    private static class InstanceHolder{
        private static ClassScheduleDataManager INSTANCE = new ClassScheduleDataManager();
    }

    public static ClassScheduleDataManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns a new empty SparseArray when no key starts with prefix, so callers get a non-null
     * array unless the matched entry itself holds null.
     */
    public SparseArray<OnlineClassInfo.ClassDayListInfo> getClassDays(String prefix) {
        SparseArray<OnlineClassInfo.ClassDayListInfo> classDaySparseArray = new SparseArray<>();
        for(String s : classDaysByKey.keySet()){
            if (!TextUtils.isEmpty(s) && s.startsWith(prefix)){
                classDaySparseArray = classDaysByKey.get(s);
                break;
            }
        }
        return classDaySparseArray;
    }

    /**
     * Falls back to "" when no key matches.
     */
    public String getStringByPrefix(String prefix){
        for(String s : stringCache.keySet()){
            if (!TextUtils.isEmpty(s) && s.startsWith(prefix)){
                return stringCache.get(s);
            }
        }
        return "";
    }

    /**
     * Falls back to -1 when no key matches.
     */
    public long getLongByPrefix(String prefix){
        for(String s : longCache.keySet()){
            if (!TextUtils.isEmpty(s) && s.startsWith(prefix)){
                return longCache.get(s);
            }
        }
        return -1;
    }

    public interface Callback {

        void onSuccess(String cacheKey);

        void onError(String errorInfo);
    }

    /**
     * Only cacheKey reaches the callback; a null callback is silently skipped.
     */
    public void callbackSuccess(String cacheKey, long studentId, int queryType, Callback callback) {
        if (callback != null) {
            callback.onSuccess(cacheKey);
        }
    }

    public boolean isCached(String startYear, long studentId, int queryType) {
        return cachedKeys.contains(buildKey(startYear, studentId, queryType));
    }

    /**
     * Example: startYear "2023", studentId 1001, queryType 2 gives "2023@1001@2".
     */
    private String buildKey(String startYear, long studentId, int queryType) {
        return startYear + "@" + studentId + "@" + queryType;
    }

}
