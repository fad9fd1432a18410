/*
 * A RelativeLayout that draws its children with the top and bottom edges fading to transparent
 * over a height taken from a dimension resource.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cyvonex.app.playback.R;

public class ChatLayout extends RelativeLayout {
    private Paint mDefaultPaint;
    private Paint mTopAlphaPaint;
    private Paint mBottomAlphaPaint;
    private int mAlphaHeight;
    public ChatLayout(Context context)
    {
        super(context);
        init();
    }

    public ChatLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mAlphaHeight = getResources().getDimensionPixelOffset(R.dimen.m_playback_chat_alpha_unit_height);
        mDefaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopAlphaPaint = new Paint();
        // DST_IN keeps the children's pixels but scales their alpha by this paint's alpha, so the
        // gradient acts as a mask.
        mTopAlphaPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_IN));
        // Alpha rises from 0 at the top edge to full at mAlphaHeight, and CLAMP keeps it full
        // below that.
        mTopAlphaPaint.setShader(new LinearGradient(0, 0, 0, mAlphaHeight, Color.parseColor("#00000000"), Color.parseColor("#FF000000"), Shader.TileMode.CLAMP));
        mTopAlphaPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mBottomAlphaPaint = new Paint();
        mBottomAlphaPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_IN));
        mBottomAlphaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing into an offscreen layer makes the DST_IN masks act only on this view's children,
        // not on whatever lies behind the view.
        int count=canvas.saveLayer(0,0,getWidth(),getHeight(),mDefaultPaint,Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), mAlphaHeight, mTopAlphaPaint);
        // Rebuilt on every draw because its start depends on the current height. It runs from
        // transparent at the bottom edge to opaque mAlphaHeight above it.
        mBottomAlphaPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - mAlphaHeight, Color.parseColor("#00000000"), Color.parseColor("#FF000000"), Shader.TileMode.CLAMP));
        canvas.drawRect(0, getHeight() - mAlphaHeight, getWidth(), getHeight(), mBottomAlphaPaint);
        // Composites the masked layer back onto the canvas.
        canvas.restoreToCount(count);
    }
}
