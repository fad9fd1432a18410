/*
 * Shows a picture above a caption, and swaps the caption for a live countdown while the given time
 * length is positive. setData hides the whole view for null info; otherwise it passes the image
 * URL, action and service id to the picture and chooses between caption and countdown. When the
 * countdown ends, its callback hides it and shows the caption again. Window visibility pauses and
 * resumes the countdown, and CountDownText rebuilds it from its stored start point so the shown
 * time stays in step with real time.
 */
package com.cyvonex.app.homepage.type.countdown;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.data.TemplateCountDownInfo;
import com.cyvonex.app.homepage.type.pic.PicView;

public class CountDownView extends LinearLayout {

    private PicView mImageView;
    private TextView mTextView;
    private CountDownText mCountDownTextView;

    public CountDownView(@NonNull Context context) {
        super(context);
        init();
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_count_down, this);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mImageView = (PicView) findViewById(R.id.img);
        mTextView = (TextView) findViewById(R.id.text);
        mCountDownTextView = (CountDownText) findViewById(R.id.txt_countDown);
    }

    private void setImageUrl(String url, String target, String serviceId) {
        mImageView.setImageUrl(url);
        mImageView.setAction(target);
        mImageView.setServiceId(serviceId);
    }

    /**
     * A zero or negative length shows only the caption and cancels any running countdown, so a
     * view reused with new data stops counting; b is passed on as the from-cache flag.
     */
    private void setBottomText(boolean b, final long timeLength, final String text) {
        if (0 >= timeLength) { //get invalid timeLength just show text
            setText(text);

            mCountDownTextView.setVisibility(View.INVISIBLE);
            mCountDownTextView.cancelCountDown();
        } else {
            mCountDownTextView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.INVISIBLE);
            mCountDownTextView.setCountDownText(b, timeLength);
            // Each call replaces the earlier callback, and the text captured here is what appears
            // when this countdown finishes.
            mCountDownTextView.setFinishCallback(new CountDownText.FinishCallback() {
                @Override
                public void onFinish() {
                    mCountDownTextView.setVisibility(View.INVISIBLE);
                    mTextView.setVisibility(View.VISIBLE);
                    CountDownView.this.setText(text);
                }
            });
        }
    }

    /**
     * Null or empty text clears the caption; anything else is parsed as HTML, so its tags are
     * rendered rather than shown as characters.
     */
    private void setText(String text) {
        mTextView.setVisibility(VISIBLE);

        if (TextUtils.isEmpty(text)) {
            mTextView.setText("");
            return;
        }
        mTextView.setText(Html.fromHtml(text));
    }

    public void setData(TemplateCountDownInfo info, String serviceId) {
        if (null == info) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setImageUrl(info.getImageUrl(), info.getAction(), serviceId);
            setBottomText(info.isFromCache(), info.getTimeLength(), info.getText());
        }
    }

    private void startCountDown() {
        // Only a visible countdown restarts, so a view showing just its caption keeps its timer
        // stopped.
        if (View.VISIBLE == mCountDownTextView.getVisibility()) {
            mCountDownTextView.restartCountDown();
        }
    }

    private void cancelCountDown() {
        mCountDownTextView.cancelCountDown();
    }

    /**
     * Stops ticking while the window is hidden and restarts when it shows again; the remaining
     * time is recomputed at that point rather than resumed from the last tick.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (VISIBLE == visibility) {
            startCountDown();
        } else {
            cancelCountDown();
        }
    }
}
