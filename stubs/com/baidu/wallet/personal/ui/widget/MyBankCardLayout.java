// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.ui.widget): the list of bound bank cards; a card click gets its url as the view tag.
package com.baidu.wallet.personal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.paysdk.datamodel.CardListResponse;

public class MyBankCardLayout extends LinearLayout {
    public MyBankCardLayout(Context context) {
        super(context);
    }

    public MyBankCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(boolean login, CardListResponse.BondCard[] cards, View.OnClickListener listener) {
        removeAllViews();
        if (!login || cards == null) {
            return;
        }
        for (CardListResponse.BondCard card : cards) {
            TextView item = new TextView(getContext());
            item.setText(card.bank_name + " " + card.card_no);
            item.setTag(card.jump_url);
            item.setOnClickListener(listener);
            addView(item);
        }
    }
}
