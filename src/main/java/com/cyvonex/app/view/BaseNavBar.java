/*
 * Title bar built from one inflated layout: a back button, a title, a right-hand text, and center
 * and right containers for caller-supplied views. Clicks on the back button and the right text
 * both arrive at onClick, which forwards to the matching caller listener by view id. The other
 * setters pass text, visibility or views straight to the child views found at construction.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.app.R;

public class BaseNavBar extends FrameLayout implements View.OnClickListener {


    private View backButton;
    private TextView titleView;
    private RelativeLayout centerContainer;

    private TextView rightTextView;
    private RelativeLayout rightContainer;

    /**
     * Both stay null until set, and a click while its listener is null is ignored.
     */
    private OnClickListener backClickListener;
    private OnClickListener rightTextClickListener;

    public BaseNavBar(Context context) {
        super(context);
        initViews(context);
    }

    public BaseNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The setters dereference the fields found here, so they rely on this running in each
        // constructor; inflating into this FrameLayout attaches the layout as its child.
        inflater.inflate(R.layout.layout_title_bar, this);

        backButton = findViewById(R.id.ll_back);
        backButton.setOnClickListener(this);

        titleView = findViewById(R.id.mTitleText);

        centerContainer = findViewById(R.id.title_bar_center_container);

        rightTextView = findViewById(R.id.mEditText);
        rightTextView.setOnClickListener(this);

        rightContainer = findViewById(R.id.title_bar_right_container);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back button and right text use this as their click listener, so one of the two
        // cases matches.
        switch (id) {
            case R.id.ll_back:
                if(backClickListener != null){
                    backClickListener.onClick(view);
                }
                break;
            case R.id.mEditText:
                if(rightTextClickListener != null) {
                    rightTextClickListener.onClick(view);
                }
                break;
        }
    }

    public void setTitle(int strResId){
        titleView.setText(strResId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE, as do the other visibility setters.
     */
    public void setTitleVisibility(int visibility){
        titleView.setVisibility(visibility);
    }

    public void setRightText(int strResId){
        rightTextView.setText(strResId);
    }

    public void setRightTextVisibility(int visibility){
        rightTextView.setVisibility(visibility);
    }

    public void setRightText(String text){
        rightTextView.setText(text);
    }

    public void setOnRightTextClickListener(OnClickListener listener){
        rightTextClickListener = listener;
    }

    /**
     * Replaces whatever was there, so through this method the container holds one caller view,
     * always sized to wrap its content.
     */
    public void setViewToCenterContainer(View view){
        centerContainer.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        centerContainer.addView(view, layoutParams);
    }

    public void setCenterContainerVisibility(int visibility){
        centerContainer.setVisibility(visibility);
    }

    public void setViewToRightContainer(View view, RelativeLayout.LayoutParams layoutParams){
        rightContainer.removeAllViews();
        // A null layoutParams falls back to wrap-content sizing, the same as the center container
        // uses.
        if(layoutParams == null){
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        rightContainer.addView(view, layoutParams);
    }

    public void setRightContainerVisibility(int visibility){
        rightContainer.setVisibility(visibility);
    }

    public void setOnBackClickListener(OnClickListener listener){
        this.backClickListener = listener;
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }
}
