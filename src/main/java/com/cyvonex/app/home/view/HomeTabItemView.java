/*
 * A bottom-tab item that inflates an icon, a label, a text tip and two badge views, either a dot
 * or a number. setMessageCount and setMessageType both go through one routine that picks which
 * badge to show. This lets the caller set the count and the type in any order. Selecting the item
 * starts the icon's frame animation, if it has one, and deselecting stops it. A needLogin flag is
 * stored for the caller to read.
 */
package com.cyvonex.app.home.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.app.home.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabItemView extends LinearLayout {

    /**
     * Badge style: a plain dot without a number.
     */
    public static final int TYPE_MESSAGE_ICON = 0;
    /**
     * Badge style: a numeric count, capped as "99+".
     */
    public static final int TYPE_MESSAGE_COUNT = 1;

    private ImageView mTabImg;
    private TextView mTabTxt;
    private TextView messageTips;
    private TextView messageCountTextView;
    private View messageIconTextView;
    /**
     * Last count passed to setMessageCount, re-applied by setMessageType.
     */
    private int messageCount;
    /**
     * Defaults to 0, which is TYPE_MESSAGE_ICON.
     */
    private int messageType;
    private Context mContext;
    private boolean isNeedLogin = false;

    public HomeTabItemView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HomeTabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public HomeTabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Inflation attaches the layout to this view, so the findViewById calls below search its
     * children.
     */
    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.m_home_item_tablayout, this, true);
        mTabImg = findViewById(R.id.mTabImg);
        mTabTxt = findViewById(R.id.mTabTxt);
        messageCountTextView = findViewById(R.id.txt_messageCount);
        messageTips = findViewById(R.id.txt_messageTips);
        messageIconTextView = findViewById(R.id.view_messageIcon);
        JSONObject properties = new JSONObject();
        try {
            // The label read here is the text from the inflated layout, taken before any
            // setTabText call. If put fails, the properties stay empty and are still registered.
            properties.putOpt("$element_content", mTabTxt.getText().toString());
        } catch (JSONException e) {
        }
        SensorsDataAPI.sharedInstance().setViewProperties(this, properties);
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    public void setMessageCount(int count) {
        this.messageCount = count;
        // Zero or a negative count hides both badges, whatever the type.
        if (count <= 0) {
            messageIconTextView.setVisibility(GONE);
            messageCountTextView.setVisibility(GONE);
        } else {
            // When the count is positive and the type is neither 0 nor 1, no visibility changes
            // and the badges keep their previous state.
            if (messageType == TYPE_MESSAGE_ICON) {
                messageCountTextView.setVisibility(GONE);
                messageIconTextView.setVisibility(VISIBLE);
            } else if (messageType == TYPE_MESSAGE_COUNT) {
                messageIconTextView.setVisibility(GONE);
                messageCountTextView.setVisibility(VISIBLE);
                String messageCount = String.valueOf(count);
                // Counts of 100 and above show "99+". A count of 99 shows "99".
                if (count >= 100) {
                    messageCount = "99+";
                }
                messageCountTextView.setText(messageCount);
            }
        }
    }

    public void setMessageTips(boolean needShowTips, String messageTipsText) {
        if (needShowTips) {
            // The tip appears only when it is requested and the text is non-empty. Either
            // condition failing hides it.
            if (!TextUtils.isEmpty(messageTipsText)) {
                messageTips.setText(messageTipsText);
                messageTips.setVisibility(VISIBLE);
            } else {
                messageTips.setVisibility(GONE);
            }
        } else {
            messageTips.setVisibility(GONE);
        }

    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
        // Re-applying the stored count makes a type change update the visible badge immediately.
        setMessageCount(messageCount);
    }

    public void setNeedLogin(boolean needLogin) {
        isNeedLogin = needLogin;
    }

    @Override
    public void setSelected(boolean selected) {
        // Returning early on an unchanged state avoids restarting an animation that is already
        // running or stopped.
        if (isSelected() == selected) {
            return;
        }
        super.setSelected(selected);

        Drawable drawable = mTabImg.getDrawable();
        Drawable current = null;
        if (drawable != null) {
            // getCurrent returns the drawable actually in use. For container drawables, that is
            // the active child, so an animation inside one is found too.
            current = drawable.getCurrent();
        }
        if (current != null && current instanceof AnimationDrawable) {
            if (selected) {
                ((AnimationDrawable) current).start();
            } else {
                ((AnimationDrawable) current).stop();
            }
        }
    }

    public void setTabImgDrawable(Drawable drawable) {
        mTabImg.setImageDrawable(drawable);
    }

    public void setTabImgResource(int rsId) {
        mTabImg.setImageResource(rsId);
    }

    public void setTabImgPadding(int left, int top, int right, int bottom) {
        mTabImg.setPadding(left, top, right, bottom);
    }

    public void setTabText(int rsId) {
        setTabText(getResources().getString(rsId));
    }

    public void setTabText(String text) {
        // A null text becomes "", so the label is cleared instead of keeping the old text.
        if (text == null) {
            text = "";
        }
        mTabTxt.setText(text);
    }

}
