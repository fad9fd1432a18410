// Stand-in for the Baidu wallet SDK (com.baidu.wallet.base.widget.dialog): the wallet's message dialog with a positive and a negative button.
package com.baidu.wallet.base.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

public class PromptDialog extends AlertDialog {
    private View.OnClickListener positive;
    private View.OnClickListener negative;
    private boolean hideNegative;

    public PromptDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setPositiveBtn(View.OnClickListener listener) {
        positive = listener;
    }

    public void setPositiveBtn(String text, View.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, (DialogInterface.OnClickListener) null);
        positive = listener;
    }

    public void setNegativeBtn(String text, View.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, (DialogInterface.OnClickListener) null);
        negative = listener;
    }

    public void hideNegativeButton() {
        hideNegative = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Button pos = getButton(BUTTON_POSITIVE);
        Button neg = getButton(BUTTON_NEGATIVE);
        if (pos != null) {
            pos.setOnClickListener(positive != null ? positive : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        if (neg != null) {
            neg.setVisibility(hideNegative ? View.GONE : View.VISIBLE);
            neg.setOnClickListener(negative != null ? negative : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
