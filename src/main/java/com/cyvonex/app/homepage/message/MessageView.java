/*
 * Compound view that inflates a message layout holding an icon and an unread-count badge. Each
 * constructor runs init, which inflates the layout and looks up both child views before
 * setMessageIcon picks the icon, so the views exist before any setter can touch them. setLocation
 * swaps the icon variant later, and refreshMessageCount drives the badge text and visibility.
 */
package com.cyvonex.app.homepage.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonex.app.homepage.R;

public class MessageView extends FrameLayout {

    private Context mContext;

    private ImageView mMessageIcon;
    private TextView unReadCountView;

    /**
     * 1: white icon, 2: black icon
     */
    private int mLocation = 1;

    public MessageView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initViews(context);
        setMessageIcon();
    }

    private void initViews(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated views to this FrameLayout, which the
        // findViewById calls below depend on.
        LayoutInflater.from(mContext).inflate(R.layout.m_homepage_layout_message_home_page, this);

        mMessageIcon = findViewById(R.id.mMessageIcon);
        unReadCountView = findViewById(R.id.unReadCount);
    }

    public void setLocation(int location) {
        this.mLocation = location;
        setMessageIcon();
    }

    private void setMessageIcon() {
        if (mLocation == 1) {
            mMessageIcon.setImageResource(R.drawable.m_homepage_icon_message_white);
        } else if (mLocation == 2) {
            mMessageIcon.setImageResource(R.drawable.m_homepage_icon_message_black);
        } else {
            // Values other than 1 and 2 fall back to the white icon.
            mMessageIcon.setImageResource(R.drawable.m_homepage_icon_message_white);
        }
    }

    /**
     * Zero or negative counts hide the badge with INVISIBLE, so its space stays reserved; counts
     * of 100 or more show as "99+", e.g. 150 gives "99+" while 42 gives "42".
     */
    public void refreshMessageCount(int unReadCount) {
        if (unReadCount <= 0) {
            unReadCountView.setVisibility(View.INVISIBLE);
        } else {
            unReadCountView.setVisibility(View.VISIBLE);
            String countString = String.valueOf(unReadCount);
            if (unReadCount >= 100) {
                countString = "99+";
            }
            unReadCountView.setText(countString);
        }
    }


}
