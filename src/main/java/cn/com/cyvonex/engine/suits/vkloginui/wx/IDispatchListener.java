/*
 * Callback contract for receiving dispatched data as a single string; marked deprecated.
 */
package cn.com.cyvonex.engine.suits.vkloginui.wx;

/**
 * 事件派发
 */
@Deprecated
public interface IDispatchListener {
    void dispatchData(String data);
}
