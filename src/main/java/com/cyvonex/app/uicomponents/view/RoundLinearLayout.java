/*
 * LinearLayout whose corner rounding and border are handled by a RoundCornerHelper, to which every
 * RoundMethodInterface setter forwards its arguments unchanged. The helper is set up once in the
 * constructor and is told the new size on each size change. Drawing is wrapped by the helper's
 * saveLayer and draw calls.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Size;

import com.cyvonex.app.uicomponents.utils.RoundCornerHelper;

public class RoundLinearLayout extends LinearLayout implements RoundMethodInterface {
    /**
     * Created with the view, so it already exists when the constructor calls init.
     */
    private RoundCornerHelper mHelper = new RoundCornerHelper();

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        // Both shorter constructors funnel into the three-argument one with defStyleAttr -1, so
        // helper init runs once per view.
        this(context, attrs, -1);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper.init(context, attrs, this);
    }

    @Override
    public void draw(Canvas canvas) {
        // saveLayer runs before the layout and its children paint, and mHelper.draw runs after
        // them, so the helper's drawing lands on top of all content.
        mHelper.saveLayer(canvas);
        super.draw(canvas);
        mHelper.draw(canvas);
    }

    /**
     * 修改了view的大小时候的回调
     *
     * @param w    改变之后的宽
     * @param h    改变之后的高
     * @param oldw 旧宽
     * @param oldh 旧高
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super, so the helper receives the same new width and height the view now
        // has.
        mHelper.onSizeChanged(w, h);
    }

    @Override
    public void setRadius(@Size(min = 0) float radius) {
        mHelper.setRadius(radius);
    }

    @Override
    public void setRadiusBottom(@Size(min = 0) float radius) {
        mHelper.setBottomRadius(radius);
    }

    @Override
    public void setRadiusBottomLeft(@Size(min = 0) float radius) {
        mHelper.setBottomLeftRadius(radius);
    }

    @Override
    public void setRadiusBottomRight(@Size(min = 0) float radius) {
        mHelper.setBottomRightRadius(radius);
    }

    @Override
    public void setRadiusLeft(@Size(min = 0) float radius) {
        mHelper.setLeftRadius(radius);
    }

    @Override
    public void setRadiusRight(@Size(min = 0) float radius) {
        mHelper.setRightRadius(radius);
    }

    @Override
    public void setRadiusTop(@Size(min = 0) float radius) {
        mHelper.setTopRadius(radius);
    }

    @Override
    public void setRadiusTopLeft(@Size(min = 0) float radius) {
        mHelper.setTopLeftRadius(radius);
    }

    @Override
    public void setRadiusTopRight(@Size(min = 0) float radius) {
        mHelper.setTopRightRadius(radius);
    }

    @Override
    public void setStrokeColor(@ColorInt int color) {
        mHelper.setStrokeColor(color);
    }

    @Override
    public void setStrokeWidth(float width) {
        mHelper.setStrokeWidth(width);
    }

    @Override
    public void setStrokeWidthColor(float width, int color) {
        // Width and colour are forwarded together in one helper call.
        mHelper.setStroke(width, color);
    }

    @Override
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Arguments go in clockwise order from top-left, the same order in which setRadii receives
        // them.
        mHelper.setRadii(topLeft, topRight, bottomRight, bottomLeft);
    }
}
