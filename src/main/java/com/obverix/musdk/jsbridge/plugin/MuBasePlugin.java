/*
 * Dispatches a bridge call to the method of the concrete plugin whose name equals the action
 * string. It finds the method by reflection and invokes it with the webview and the JSON argument
 * array. Lookups are cached per instance, so only the first call for an action pays for
 * getDeclaredMethod. Every reflection or invocation failure is rethrown as JsBridgeException:
 * INVALID_ACTION for the known reflection exceptions and UNKNOWN_ERROR for anything else. The
 * lifecycle hooks are empty here.
 */
package com.obverix.musdk.jsbridge.plugin;

import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JSUtil;
import com.obverix.musdk.jsbridge.JsBridgeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class MuBasePlugin implements MuPlugin{
    public static final String TAG = "MuBasePlugin";
    /**
     * Maps an action name to its Method. It is filled lazily on the first lookup of each action,
     * shared by all calls on this plugin instance, and not synchronized.
     */
    public Map<String, Method> mInnerClassMethods = new HashMap<String, Method>();

    /**
     * The result is the invoked method's return value converted with toString, or null when the
     * method returned null or is void.
     */
    private String executeAction(String action, IWebview webview, JSONArray args) throws JsBridgeException {
        Method method = mInnerClassMethods.get(action);
        String result = null;
        if (method != null) {
            try {
                // The Method was resolved with exactly the parameter types (IWebview, JSONArray),
                // so the arguments must be passed in this order.
                Object obj = method.invoke(this, webview, args);
                result = obj != null ? obj.toString() : null;
            } catch (IllegalAccessException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (IllegalArgumentException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (InvocationTargetException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (Throwable e) {
                throw new JsBridgeException(JSUtil.UNKNOWN_ERROR, "invoke " +
                        action + " error!", e);
            }

        } else {
            try {
                // getDeclaredMethod searches only the runtime class itself. An action method
                // declared in an intermediate superclass is therefore not found, and the call ends
                // as INVALID_ACTION.
                method = getClass().getDeclaredMethod(action, new Class[]{
                        IWebview.class, JSONArray.class});
                // The method is cached before it is invoked, so an action whose call throws is
                // still remembered and later calls skip the lookup.
                mInnerClassMethods.put(action, method);
                Object obj = method.invoke(this, webview, args);
                result = obj != null ? obj.toString() : null;
            } catch (NoSuchMethodException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (IllegalAccessException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (IllegalArgumentException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (InvocationTargetException e) {
                throw new JsBridgeException(JSUtil.INVALID_ACTION, "not found the " + action + " function", e);
            } catch (Throwable e) {
                throw new JsBridgeException(JSUtil.UNKNOWN_ERROR, "invoke " +
                        action + " error!", e);
            }
        }
        return result;
    }

    @Override
    public String execute(String action, IWebview webview, JSONArray args) throws JsBridgeException {
        // Entry point used by the bridge; it delegates unchanged to the reflective dispatch.
        return executeAction(action, webview, args);
    }

    @Override
    public void init(IWebview iWebview) {

    }

    @Override
    public void onReset(IWebview iWebview) {

    }

    @Override
    public void onDestroy(IWebview iWebview) {

    }
}
