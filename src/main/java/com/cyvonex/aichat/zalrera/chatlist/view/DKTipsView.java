/*
 * A tips bubble that inflates its own layout and keeps references to the text and two alternative
 * images. setData sets the text, then estimates the line count from a width of 82% of the screen
 * minus the content padding. It shows the high image for two or more lines and the low image for a
 * single line.
 */
package com.cyvonex.aichat.zalrera.chatlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melderio.cyvonex.engine.utils.TipsManager;
import com.cyvonex.zalrera.aichat.R;

import app.util4.TextLayoutUtils;

public class DKTipsView extends ConstraintLayout {

    private Context mContext;

    private View mImgHigh, mImgLow,mContentParent;

    private TextView mContentTv;

    public DKTipsView(@NonNull Context context) {
        this(context, null);
    }

    public DKTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DKTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ai_chat_base_tips_view, this, true);
        mContentParent = findViewById(R.id.ai_exam_tips_content_parent);
        mContentTv = findViewById(R.id.ai_exam_tips_content);
        mImgHigh = findViewById(R.id.ai_chat_tips_img_high);
        mImgLow = findViewById(R.id.ai_chat_tips_img_low);
    }

    public void setData(CharSequence tips){
        mContentTv.setText(tips);
        // Example: on a 1080px screen with 40px padding on each side, the width is (int)(885.6 -
        // 80) = 805px.
        int maxWidth = (int) (TipsManager.getScreenWidth(mContext) * 0.82 - mContentParent.getPaddingStart() - mContentParent.getPaddingEnd());
        int lines = TextLayoutUtils.countVisibleLines(mContentTv, maxWidth);
        // Exactly one of the two images is visible after each call.
        boolean isTwoLine = lines > 1;
        mImgHigh.setVisibility(isTwoLine ? View.VISIBLE : View.GONE);
        mImgLow.setVisibility(isTwoLine ? View.GONE : View.VISIBLE);
    }
}
