/*
 * Persists per-user homepage function data in preferences as two records: a FunctionInfo list and
 * a list of selected function strings. Each record lives in one stored string from
 * HomeDefaultPreference, which PreferenceModelUtils reads and writes per userId. Every write reads
 * that string and passes it to putModel together with the updated entry. It then stores whatever
 * string putModel returns.
 */
package com.cyvonex.app.homepage.data;

import android.content.Context;
import android.support.annotation.Keep;

import com.cyvonex.app.homepage.function.data.FunctionInfo;
import com.cyvonex.app.homepage.preferences.HomeDefaultPreference;
import com.cyvonex.app.preferences.util.PreferenceModelUtils;

import java.util.List;

@Keep
/**
 * @类描述：首页数据缓存
 */
public class HomePageCache {
    /**
     * Returns null when no entry for userId is found in the stored string, so callers must treat
     * null as no cache.
     */
    public  static List<FunctionInfo> getFunctionList(Context context, String userId){
        FunctionInfoCache cache= PreferenceModelUtils.getModel(FunctionInfoCache.class,userId,HomeDefaultPreference.getFunctionInfoCache(context));
        if(cache!=null){
            return cache.getFunctionInfoList();
        }else {
            return null;
        }
    }
    /**
     * Creates an entry tagged with userId when none exists and replaces its list. It writes back
     * only when putModel returns non-null; otherwise the stored value stays as it was.
     */
    public  static void saveFunctionList(Context context, String userId, List<FunctionInfo> functionInfoList){
        String json=HomeDefaultPreference.getFunctionInfoCache(context);
        FunctionInfoCache cache=PreferenceModelUtils.getModel(FunctionInfoCache.class,userId,json);
        if(cache==null){
            cache=new FunctionInfoCache();
            cache.setId(userId);
        }
        cache.setFunctionInfoList(functionInfoList);
        String saveStr=PreferenceModelUtils.putModel(FunctionInfoCache.class,userId,json,cache);
        if(saveStr!=null){
            HomeDefaultPreference.setFunctionInfoCache(context,saveStr);
        }
    }

    /**
     * Null means either that no entry exists for userId or that the entry's list was cleared by
     * clearFunctionList.
     */
    public  static List<String> getSelectedFunctionList(Context context, String userId){
        SelectedFunctionCache cache= PreferenceModelUtils.getModel(SelectedFunctionCache.class,userId,HomeDefaultPreference.getSelectedFunctionCache(context));
        if(cache!=null){
            return cache.getSelectedFunctionList();
        }else {
            return null;
        }
    }
    /**
     * Uses the same read-modify-write as saveFunctionList, applied to the selected-function
     * record. Passing null clears the list, as clearFunctionList does, but it also creates a
     * missing entry.
     */
    public  static void saveSelectedFunctionList(Context context, String userId, List<String> functionInfoList){
        String json=HomeDefaultPreference.getSelectedFunctionCache(context);
        SelectedFunctionCache cache=PreferenceModelUtils.getModel(SelectedFunctionCache.class,userId,json);
        if(cache==null){
            cache=new SelectedFunctionCache();
            cache.setId(userId);
        }
        cache.setSelectedFunctionList(functionInfoList);
        String saveStr=PreferenceModelUtils.putModel(SelectedFunctionCache.class,userId,json,cache);
        if(saveStr!=null){
            HomeDefaultPreference.setSelectedFunctionCache(context,saveStr);
        }
    }
    /**
     * Acts only on the selected-function record, not on the FunctionInfo list. It nulls the list
     * but keeps the entry, and returns without writing when the user has no entry.
     */
    public  static void clearFunctionList(Context context, String userId){
        String json=HomeDefaultPreference.getSelectedFunctionCache(context);
        SelectedFunctionCache cache=PreferenceModelUtils.getModel(SelectedFunctionCache.class,userId,json);
        if(cache==null){
            return;
        }
        cache.setSelectedFunctionList(null);
        String saveStr=PreferenceModelUtils.putModel(SelectedFunctionCache.class,userId,json,cache);
        if(saveStr!=null){
            HomeDefaultPreference.setSelectedFunctionCache(context,saveStr);
        }
    }
}
