/*
 * Fallback IProxyData that ProxyHolder serves when no proxy was set: empty token, logged out, zero
 * ids, a new empty OtherData, null request params and a no-op goH5. The empty token keeps the
 * activity hook from adding auth headers.
 */
package app.aichat.init;

import com.cyvonex.aichat.base.init.IProxyData;

import java.util.Map;

/**
 * 默认供应
 */
public class DefaultProxyData implements IProxyData {
    @Override
    public String getToken() {
        return "";
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void goH5(String url) {
    }

    @Override
    public OtherData getOtherData() {
        return new OtherData();
    }

    @Override
    public long getStudentId() {
        return 0;
    }

    @Override
    public long getParentId() {
        return 0;
    }

    @Override
    public Map<String, String> getCommonRequestParams() {
        return null;
    }
}
