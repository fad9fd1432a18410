/*
 * Process-wide registry of settings shared by network clients: two ordered interceptor lists, a
 * map of common headers and an optional hook run before logout. Callers register through the add
 * and remove methods, and consumers read the collections through the getters. Only the creation of
 * the singleton is synchronized.
 */
package com.cyvonex.app.net.helper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class NetHelper {

    /**
     * Kept in insertion order without duplicate references. The getter returns this list itself,
     * so readers see later additions and removals.
     */
    private List<Interceptor> interceptorList = new ArrayList<>();
    private List<Interceptor> networkInterceptorList = new ArrayList<>();
    private Map<String, String> commonHeaders = new HashMap<>();
    private AccountInvoker accountInvoker;
    private static NetHelper instance;

    public interface AccountInvoker {
        void preLogout();
    }

    /**
     * Creates the instance lazily with double-checked locking, so the synchronized block runs only
     * while no instance exists.
     */
    public static NetHelper getInstance() {
        if (instance == null) {
            synchronized (NetHelper.class) {
                if (instance == null) {
                    instance = new NetHelper();
                }
            }
        }
        return instance;
    }

    public void addInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        // Compares by reference, so a distinct but equal interceptor is still added.
        for (Interceptor item : interceptorList) {
            if (item == interceptor) {
                return;
            }
        }
        interceptorList.add(interceptor);
    }

    public void removeInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        // The index advances only when nothing is removed, so every occurrence is dropped and the
        // element shifted into the freed slot is not skipped.
        for (int i = 0; i < interceptorList.size(); ) {
            Interceptor item = interceptorList.get(i);
            if (item == interceptor) {
                interceptorList.remove(i);
            } else {
                i++;
            }
        }
    }

    public void addNetworkInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        for (Interceptor item : networkInterceptorList) {
            if (item == interceptor) {
                return;
            }
        }
        networkInterceptorList.add(interceptor);
    }

    public void removeNetworkInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        for (int i = 0; i < networkInterceptorList.size(); ) {
            Interceptor item = networkInterceptorList.get(i);
            if (item == interceptor) {
                networkInterceptorList.remove(i);
            } else {
                i++;
            }
        }
    }

    public void addCommonHeader(String key, String value) {
        // A null or empty key or value is ignored, so a header cannot be blanked this way and must
        // be dropped with removeCommonHeader.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        commonHeaders.put(key, value);
    }

    public void removeCommonHeader(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        commonHeaders.remove(key);
    }

    public Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    public List<Interceptor> getInterceptorList() {
        return interceptorList;
    }

    public List<Interceptor> getNetworkInterceptorList() {
        return networkInterceptorList;
    }

    public void setAccountInvoker(AccountInvoker invoker) {
        accountInvoker = invoker;
    }

    /**
     * Does nothing until setAccountInvoker has been given a non-null invoker.
     */
    public void invokeAccountPreLogout() {
        if(accountInvoker != null) {
            accountInvoker.preLogout();
        }
    }

}
