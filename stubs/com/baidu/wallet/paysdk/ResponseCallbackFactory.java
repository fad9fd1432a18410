// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk): makes the callbacks that send a response type's answers as events (card list -> CardListEvent).
package com.baidu.wallet.paysdk;

import com.baidu.wallet.core.beans.ResponsePrecallback;
import com.baidu.wallet.paysdk.datamodel.CardListResponse;
import com.baidu.wallet.personal.cardlist.CardListEvent;

public class ResponseCallbackFactory {
    private static final ResponseCallbackFactory INSTANCE = new ResponseCallbackFactory();

    public static ResponseCallbackFactory getInstance() {
        return INSTANCE;
    }

    public ResponsePrecallback createCallback(Class<?> responseClass, int type) {
        return new ResponsePrecallback(responseClass == CardListResponse.class ? CardListEvent.class : responseClass);
    }
}
