// Stand-in for the Baidu wallet SDK (com.baidu.wallet.core.beans): answer of a request sent as an EventBus event (key = event class + OkJson/Fail).
package com.baidu.wallet.core.beans;

import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.eventbus.EventBus;

public class ResponsePrecallback<T> implements IBeanResponseCallback {

    public enum ResponseType {
        OkJson, Fail
    }

    private final Class<?> eventClass;

    public ResponsePrecallback(Class<?> eventClass) {
        this.eventClass = eventClass;
    }

    public static String getEventKey(Class<?> eventClass, ResponseType type) {
        return eventClass.getName() + "#" + type.name();
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, String errMsg) {
        EventBus.getInstance().post(getEventKey(eventClass, ResponseType.Fail), new BeanErrorContent(beanId, errCode, errMsg));
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object response, String message) {
        EventBus.getInstance().post(getEventKey(eventClass, ResponseType.OkJson), response);
    }
}
