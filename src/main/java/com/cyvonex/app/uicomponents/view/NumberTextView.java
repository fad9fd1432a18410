/*
 * Shows a number that counts from a start value to an end value with an animation, framed by
 * optional prefix and postfix text. setNumberString checks both strings, cancels any running
 * animator, then either animates BigDecimal values or, if the pair is rejected, shows the end
 * string as given. The isInt flag set during checking picks the display pattern for every frame.
 */
package com.cyvonex.app.uicomponents.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

@SuppressLint("AppCompatCustomView")
public class NumberTextView extends TextView {

    /**
     * Linear step: start + (end - start) * fraction, so start 10, end 110 and fraction 0.25 give
     * 35.00.
     */
    public static class BigDecimalEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal start = (BigDecimal) startValue;
            BigDecimal end = (BigDecimal) endValue;
            BigDecimal sum = new BigDecimal("" + fraction);
            end = end.subtract(start).multiply(sum).add(start);
            return end;
        }
    }

    private String numStart = "0";
    private String numEnd;
    private long duiation = 2000;
    private String prefixString = "";
    private String postfixString = "";
    private boolean isInt;
    private ValueAnimator animator;

    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True only when both strings parse as BigDecimal and end is not below start; it also sets
     * isInt when both parse as whole numbers. ("0", "12.5") animates with decimals, while ("100",
     * "50") shows 50 at once.
     */
    private boolean checkNumString(String start, String end) {
        try {
            BigInteger s = new BigInteger(start);
            BigInteger e = new BigInteger(end);
            isInt = true;
        } catch (Exception e) {
            isInt = false;
            e.printStackTrace();
        }

        try {
            BigDecimal s = new BigDecimal(start);
            BigDecimal e = new BigDecimal(end);
            return e.compareTo(s) < 0 ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private String format(BigDecimal value) {
        // Whole numbers show no grouping or decimals, with in-between frames rounded; other values
        // show grouping and two decimals, so 1234.5 reads 1,234.50.
        DecimalFormat df = new DecimalFormat(isInt ? "####" : "#,##0.00");
        return df.format(value);
    }

    private void start() {
        animator = ValueAnimator.ofObject(new BigDecimalEvaluator(), new BigDecimal(numStart), new BigDecimal(numEnd));
        animator.setDuration(duiation);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal value = (BigDecimal) animation.getAnimatedValue();
                // Prefix and postfix are read on every frame, so changing them mid-animation shows
                // on the next frame.
                setText(prefixString + format(value) + postfixString);
            }
        });
        animator.start();
    }


    public void setDuiation(long duiation) {
        this.duiation = duiation;
    }

    public void setNumberString(String n) {
        setNumberString("0", n);
    }

    public void setPostfixString(String postfixString) {
        this.postfixString = postfixString;
    }

    public void setPrefixString(String prefixString) {
        this.prefixString = prefixString;
    }

    public void setNumberString(String start, String end) {
        this.numStart = start;
        this.numEnd = end;
        if (animator != null) {
            // Stops an older animation from writing its frames over the new value.
            animator.cancel();
        }
        if (checkNumString(start, this.numEnd)) {
            start();
        } else {
            setText(prefixString + end + postfixString);
        }
    }


}
