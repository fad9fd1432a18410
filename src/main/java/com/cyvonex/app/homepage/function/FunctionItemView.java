/*
 * Grid cell view that inflates an icon-and-title layout into itself, dims both while a finger is
 * down and restores them when the gesture ends, and takes its image URL and title from callers
 * such as an adapter that reuses cells.
 */
package com.cyvonex.app.homepage.function;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.g_2;
import com.cyvonex.app.homepage.R;

public class FunctionItemView extends FrameLayout {

    private ImageView icon;
    private TextView title;

    public FunctionItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.m_homepage_layout_item_transaction_home_page, this);
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On press the icon goes to alpha 125 of 255 and the title to 0.5, both about half; up,
        // cancel and outside restore full opacity, while move changes nothing, so the cell stays
        // dimmed until the gesture ends.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                icon.setAlpha(125);
                title.setAlpha(0.5F);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                icon.setAlpha(255);
                title.setAlpha(1.0F);
                break;
        }
        // Delegating to the superclass keeps the standard press and click handling, so a listener
        // set with setOnClickListener still fires.
        return super.onTouchEvent(event);
    }

    public void setIconSource(String src) {
        // A null or empty source skips loading entirely, so a reused cell keeps whatever image it
        // showed before.
        if(!TextUtils.isEmpty(src)){
            g_2.b(getContext())
                    .a(src)
                    .b()
                    .a(R.drawable.m_homepage_icon_default_type_gallery_homepage)
                    .b(R.drawable.m_homepage_icon_default_type_gallery_homepage)
                    .d()
                    .a(icon);
        }
    }

    public void setTitleText(String txt) {
        // Null is mapped to an empty string before setText, so the title is cleared.
        if (txt == null) {
            txt = "";
        }
        title.setText(txt);

    }
}
