// Stand-in for the Baidu wallet SDK (com.baidu.wallet.personal.ui.widget): the steps of a refund, the current one highlighted.
package com.baidu.wallet.personal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallet.personal.datamodel.TransOrderListResponse;

public class BDProcessNodeView extends LinearLayout {
    public BDProcessNodeView(Context context) {
        super(context);
    }

    public BDProcessNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNode(TransOrderListResponse.Progress progress) {
        removeAllViews();
        if (progress == null || progress.nodes == null) {
            return;
        }
        for (int i = 0; i < progress.nodes.length; i++) {
            TextView node = new TextView(getContext());
            node.setText(progress.nodes[i]);
            node.setEnabled(i <= progress.current);
            addView(node, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
