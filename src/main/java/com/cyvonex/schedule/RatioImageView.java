/*
 * An ImageView that can force its size to a width-to-height ratio. The ratio and the leading side
 * come from XML attributes or from setters, and each setter asks for a new layout. onMeasure keeps
 * the leading side from the parent's spec and hands the other side on as an exact size derived
 * from it. A ratio of zero or less turns this off and the view measures normally.
 */
package com.cyvonex.schedule;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RatioImageView extends AppCompatImageView {

    /**
     * Zero means no ratio, and the setter stores any non-positive value as zero.
     */
    private static final float DEFAULT_RATIO = 0f;
    public static final int REFERENCE_WIDTH = 0;
    public static final int REFERENCE_HEIGHT = 1;

    private float aspectRatio = DEFAULT_RATIO;
    private int dimensionReference = REFERENCE_WIDTH;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * A view built in code passes null attrs and keeps the defaults. The reference is read as a
     * plain int, so any value other than 0 is measured as height-led. recycle returns the
     * TypedArray to its pool and must follow the last read.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        if (attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.RatioImageView, defStyleAttr, 0);
        aspectRatio = a.getFloat(R.styleable.RatioImageView_riv_ratio, DEFAULT_RATIO);
        dimensionReference = a.getInt(R.styleable.RatioImageView_riv_reference, REFERENCE_WIDTH);
        a.recycle();

    }

    public float getAspectRatio() {
        return aspectRatio;
    }


    public int getDimensionReference() {
        return dimensionReference;
    }

    public void setDimensionReference(int reference) {
        // Rejects any other int; setting the current value again skips the relayout.
        if (reference != REFERENCE_WIDTH && reference != REFERENCE_HEIGHT) {
            throw new IllegalArgumentException(
                    "reference must be REFERENCE_WIDTH or REFERENCE_HEIGHT");
        }
        if (dimensionReference != reference) {
            dimensionReference = reference;
            requestLayout();
        }
    }


    public void setReferenceToHeight() {
        setDimensionReference(REFERENCE_HEIGHT);
    }


    public void setReferenceToWidth() {
        setDimensionReference(REFERENCE_WIDTH);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width leads here: a ratio of 1.5 and a 300 px width give round(300 / 1.5) = 200 px of
        // height. If the width is UNSPECIFIED or 0, the height leads instead and the width becomes
        // round(height * ratio). Math.max keeps the derived side at least 1 px.
        if (dimensionReference == REFERENCE_WIDTH) {
            if (widthMode != MeasureSpec.UNSPECIFIED && widthSize > 0) {
                int newWidth = widthSize;
                int newHeight = Math.max(1, Math.round(newWidth / aspectRatio));
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
                return;
            } else if (heightMode != MeasureSpec.UNSPECIFIED && heightSize > 0) {
                int newHeight = heightSize;
                int newWidth = Math.max(1, Math.round(newHeight * aspectRatio));
                super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                return;
            }
        } else {
            // Height leads and falls back to width in the same way; when neither side is usable,
            // the default measure at the end runs.
            if (heightMode != MeasureSpec.UNSPECIFIED && heightSize > 0) {
                int newHeight = heightSize;
                int newWidth = Math.max(1, Math.round(newHeight * aspectRatio));
                super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                return;
            } else if (widthMode != MeasureSpec.UNSPECIFIED && widthSize > 0) {
                int newWidth = widthSize;
                int newHeight = Math.max(1, Math.round(newWidth / aspectRatio));
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
                return;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAspectRatio(float aspectRatio) {
        // Non-positive input is stored as 0, which turns the ratio off; a layout is requested even
        // when the value is unchanged.
        this.aspectRatio = aspectRatio <= 0 ? DEFAULT_RATIO : aspectRatio;
        requestLayout();
    }

}
