/*
 * Footer view for the accompany list that shows one remind action as a tappable bar.
 * controlBottomRl reads a RemindBean and tells the IBottomViewListener to add or remove the
 * footer. Only a bean whose remind type equals REMINDTYPE and whose first action is non-null
 * produces a footer, showing that action's text and passing its action back on tap. The listener
 * must be set before controlBottomRl is called, or the add and remove requests are dropped.
 */
package com.cyvonex.app.accompany.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.accompany.listener.IBottomViewListener;
import com.cyvonex.app.accompany.model.RemindBean;

import java.util.List;

public class AccompanyBottomView extends RelativeLayout {
    private Context mContext;
    private RelativeLayout bottomRl;
    private TextView bottomRlTv;
    private IBottomViewListener mListener;
    /**
     * Only reminds of this type become a footer; any other type removes it.
     */
    private final String REMINDTYPE = "LEARNING_ACCOMPANY_REMIND";

    public AccompanyBottomView(Context context) {
        super(context);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.m_accompany_layout_accompany_bottom_view, this);
        bottomRl = (RelativeLayout) view.findViewById(R.id.bottom_rl);
        bottomRlTv = (TextView) view.findViewById(R.id.bottom_rl_tv);

    }

    /**
     * When is is true, the footer is removed whatever part holds. Example: is=false, type matches,
     * actions=[null] gives removeFooter; actions=[a, b] gives a footer with a's text, and b is
     * ignored.
     */
    public void controlBottomRl(boolean is, final RemindBean part) {
        if (is || part == null) {
            if (mListener != null) {
                mListener.removeFooter();
            }
        } else {
            if (REMINDTYPE.equals(part.getRemindType())) {
                List<RemindBean.RemindActionBean> actions = part.getActions();
                if (actions != null && actions.size() > 0) {
                    final RemindBean.RemindActionBean action = actions.get(0);
                    if (action != null) {
                        if (mListener != null) {
                            mListener.addFooter();
                        }
                        bottomRlTv.setText(action.getText());
                        // The click handler is replaced on every matching call, so a tap always
                        // sends the latest action.
                        bottomRl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                if (mListener != null) {
                                    mListener.clickEvent(action.getAction());
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    } else {
                        if (mListener != null) {
                            mListener.removeFooter();
                        }
                    }
                } else {
                    if (mListener != null) {
                        mListener.removeFooter();
                    }
                }
            } else {
                if (mListener != null) {
                    mListener.removeFooter();
                }
            }
        }
    }

    /**
     * Only hides the bar inside this view; it does not ask the listener to remove the footer.
     */
    public void hideBottomView() {
        bottomRl.setVisibility(View.GONE);
    }

    public void setListener(IBottomViewListener listener) {
        mListener = listener;
    }
}
