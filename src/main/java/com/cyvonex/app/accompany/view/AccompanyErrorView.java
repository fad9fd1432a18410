/*
 * Stacked status view for the accompany screen that switches between an error page, a server-error
 * page, a remind panel for an empty list, an empty-and-no-remind page and an optional outside
 * layout. showLayout takes one of the int constants, shows the matching child and hides the rest;
 * SHOWCONTENT hides them all. The refresh and detect buttons on both error pages forward to
 * IErrorListener. controlNoAccompanyListLlIsShow fills the remind panel's text lines and action
 * button from a RemindBean.
 */
package com.cyvonex.app.accompany.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.accompany.R;
import com.cyvonex.app.accompany.listener.IErrorListener;
import com.cyvonex.app.accompany.model.RemindBean;

import java.util.List;

public class AccompanyErrorView extends LinearLayout {

    /**
     * Flags for showLayout. A value outside 1 to 6 matches no case and leaves every child's
     * visibility unchanged.
     */
    public static final int ERROR = 1;
    public static final int SERVERERROR = 2;
    public static final int NOCONTENT = 3;
    public static final int SHOWCONTENT = 4;
    public static final int EMPTY_DATA_NO_REMIND = 5;
    public static final int OTHER = 6;

    /**
     * Layout supplied from outside. It is shown only for OTHER, hidden for every other flag, and
     * skipped while null.
     */
    public ViewGroup mOtherLayout;
    private View mEmptyDataAndNoRemindLayout;
    public LinearLayout mErrorPage;
    public LinearLayout mServerErrorPage;
    public ViewGroup mRemindLayout;
    private Context mContext;
    private TextView noListDataRemindTv;
    private TextView noListDataRemindBtn;
    private TextView noListDataRemindTipTv;
    private IErrorListener mErrorListener;
    /**
     * A remind of any other type hides the remind panel entirely.
     */
    private final String REMINDTYPE = "LEARNING_ACCOMPANY_REMIND";

    public AccompanyErrorView(Context context) {
        super(context);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.m_accompany_layout_accompany_error_view, this);
        mErrorPage = (LinearLayout) view.findViewById(R.id.ll_error);
        mServerErrorPage = (LinearLayout) view.findViewById(R.id.ll_error_server);
        mEmptyDataAndNoRemindLayout = view.findViewById(R.id.layout_empty_data_and_no_remind);
        // Transparent backgrounds let whatever sits behind this view show through the three pages.
        mErrorPage.setBackgroundColor(getResources().getColor(R.color.lib_framework_transparent));
        mServerErrorPage.setBackgroundColor(getResources().getColor(R.color.lib_framework_transparent));
        mEmptyDataAndNoRemindLayout.setBackgroundColor(getResources().getColor(R.color.lib_framework_transparent));

        TextView errorRefreshTv = (TextView) view.findViewById(R.id.webview_error_hint_refresh_textview);
        TextView errorDetectTv = (TextView) view.findViewById(R.id.webview_error_hint_detect_textview);
        TextView refreshTv = (TextView) view.findViewById(R.id.refresh);
        TextView detectTv = (TextView) view.findViewById(R.id.detect);

        // Each error page has its own refresh and detect buttons, and each pair leads to the same
        // listener call.
        errorRefreshTv.setOnClickListener(errorRefreshClickListener);
        refreshTv.setOnClickListener(refreshClickListener);

        errorDetectTv.setOnClickListener(errorDetectClickListener);
        detectTv.setOnClickListener(detectClickListener);

        mRemindLayout = (ViewGroup) view.findViewById(R.id.no_accompany_list_ll);
        noListDataRemindTv = (TextView) mRemindLayout.findViewById(R.id.noListData_remind_tv);
        noListDataRemindBtn = (TextView) mRemindLayout.findViewById(R.id.noListData_remind_btn);
        noListDataRemindTipTv = (TextView) mRemindLayout.findViewById(R.id.noListData_remind_tip_tv);

    }

    /**
     * part must be non-null, because its type is read at once. Example with a matching type:
     * text=["a"] sets only the main line; ["a", "b"] sets the main and tip lines; three or more
     * entries show the panel but update neither line, so earlier text stays.
     */
    public void controlNoAccompanyListLlIsShow(final RemindBean part) {
        if (REMINDTYPE.equals(part.getRemindType())) {
            List<String> text = part.getText();
            if (text == null || text.size() <= 0) {
                mRemindLayout.setVisibility(GONE);
                return;
            }
            mRemindLayout.setVisibility(VISIBLE);
            if (text.size() == 1) {
                noListDataRemindTv.setText(text.get(0));
            } else if (text.size() == 2) {
                noListDataRemindTv.setText(text.get(0));
                noListDataRemindTipTv.setText(text.get(1));
            }

            // Only the first action is used; a missing or null first action hides the button.
            List<RemindBean.RemindActionBean> actions = part.getActions();
            if (actions != null && actions.size() > 0) {
                final RemindBean.RemindActionBean action = actions.get(0);
                if (action != null) {
                    noListDataRemindBtn.setVisibility(VISIBLE);
                    noListDataRemindBtn.setText(action.getText());
                    noListDataRemindBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            if (mErrorListener != null) {
                                // The listener is read at tap time, so it can be set after this
                                // panel is filled.
                                mErrorListener.doGoBookClass(action.getAction());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);

                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // text lines don't shift.
                    noListDataRemindBtn.setVisibility(INVISIBLE);
                }
            } else {
                noListDataRemindBtn.setVisibility(INVISIBLE);
            }
        } else {
            mRemindLayout.setVisibility(GONE);
        }
    }

    /**
     * Hides only the remind panel; the other pages keep their current visibility.
     */
    public void hideNoContentLayout() {
        mRemindLayout.setVisibility(GONE);
    }

    /**
     * True only when the error page, server-error page and remind panel are all GONE; the
     * empty-and-no-remind page and the outside layout are not checked.
     */
    public boolean isCanShowErrorLayout() {
        if (mErrorPage.getVisibility() == GONE && mServerErrorPage.getVisibility() == GONE && mRemindLayout.getVisibility() == GONE) {
            return true;
        } else {
            return false;
        }
    }

    public void setErrorListener(IErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    /**
     * NOCONTENT only makes the remind panel visible; its texts and button come from
     * controlNoAccompanyListLlIsShow.
     */
    public void showLayout(int flag) {
        switch (flag) {
            case ERROR:
                mErrorPage.setVisibility(VISIBLE);
                mRemindLayout.setVisibility(GONE);
                mServerErrorPage.setVisibility(GONE);
                mEmptyDataAndNoRemindLayout.setVisibility(GONE);
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(GONE);
                }
                break;
            case SERVERERROR:
                mErrorPage.setVisibility(GONE);
                mRemindLayout.setVisibility(GONE);
                mServerErrorPage.setVisibility(VISIBLE);
                mEmptyDataAndNoRemindLayout.setVisibility(GONE);
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(GONE);
                }
                break;
            case NOCONTENT:
                mErrorPage.setVisibility(GONE);
                mRemindLayout.setVisibility(VISIBLE);
                mServerErrorPage.setVisibility(GONE);
                mEmptyDataAndNoRemindLayout.setVisibility(GONE);
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(GONE);
                }
                break;
            case EMPTY_DATA_NO_REMIND:
                mErrorPage.setVisibility(GONE);
                mRemindLayout.setVisibility(GONE);
                mServerErrorPage.setVisibility(GONE);
                mEmptyDataAndNoRemindLayout.setVisibility(VISIBLE);
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(GONE);
                }
                break;
            case SHOWCONTENT:
                mErrorPage.setVisibility(GONE);
                mRemindLayout.setVisibility(GONE);
                mServerErrorPage.setVisibility(GONE);
                mEmptyDataAndNoRemindLayout.setVisibility(GONE);
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(GONE);
                }
                break;
            case OTHER:
                mErrorPage.setVisibility(GONE);
                mRemindLayout.setVisibility(GONE);
                mServerErrorPage.setVisibility(GONE);
                mEmptyDataAndNoRemindLayout.setVisibility(GONE);
                if (mOtherLayout != null) {
                    mOtherLayout.setVisibility(VISIBLE);
                }
                break;
        }
    }

    /**
     * These handlers are field initializers, which run before the constructor body, so they are
     * already non-null when initViews attaches them.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (mErrorListener != null) {
                mErrorListener.doRefreshData();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    private View.OnClickListener errorRefreshClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (mErrorListener != null) {
                mErrorListener.doRefreshData();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Both detect buttons forward to doDetect; with no listener, a tap only produces the analytics
     * report.
     */
    private View.OnClickListener detectClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (mErrorListener != null) {
                mErrorListener.doDetect();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    private View.OnClickListener errorDetectClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (mErrorListener != null) {
                mErrorListener.doDetect();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        }
    };
}
