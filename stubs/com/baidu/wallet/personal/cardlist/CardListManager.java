// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.cardlist): hands a fresh card list to the screen waiting for it.
package com.baidu.wallet.personal.cardlist;

public class CardListManager {
    private static final CardListManager INSTANCE = new CardListManager();

    public interface CardListCallback<T> {
        void onResult(T result);
    }

    private CardListCallback<?> callback;

    public static CardListManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(CardListCallback<?> callback) {
        this.callback = callback;
    }
}
