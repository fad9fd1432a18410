/*
 * Holds the title, content, button texts and listeners for a CustomDialog and turns them into
 * views when the dialog is created. AlertParams.apply copies builder values into the private
 * fields. installContent then either sets a supplied view or inflates the standard layout, finds
 * its children and fills them in. A button click calls the matching listener with the dialog and
 * the button's id, then dismisses the dialog.
 */
package cn.com.cyvonex.engine.suits.vkloginui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.cyvonex.engine.suits.vkloginui.R;
import cn.com.cyvonex.engine.suits.vkloginui.utils.DisplayUtil;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogController {

    private Context      mContext;
    private CustomDialog mDialog;

    private CharSequence mTitle, mContent, mPositive, mNegative;
    private TextView     mTitleView, mContentView, mPositiveView, mNegativeView;
    private View dividerView;

    private DialogInterface.OnClickListener mPositiveListener, mNegativeListener;

    private View mDialogView;

    /**
     * Runs the caller's listener first, passing R.id.txv_positive as the which argument, and then
     * dismisses the dialog even when no listener is set.
     */
    public View.OnClickListener onPositiveClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(mDialog, R.id.txv_positive);
            }
            mDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Same flow as the positive handler, but it reports R.id.txv_negative as the which value.
     */
    public View.OnClickListener onNegativeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (mNegativeListener!= null) {
                mNegativeListener.onClick(mDialog, R.id.txv_negative);
            }
            mDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    public DialogController(Context context, CustomDialog dialog) {
        mContext = context;
        mDialog = dialog;

    }

    private void setContentView(CharSequence content) {
        // Empty or null content hides the content view instead of showing blank text.
        if (TextUtils.isEmpty(content)) {
            mContentView.setVisibility(View.GONE);
            return;
        }
        if (mContentView != null) {
            mContentView.setText(content);
        }
    }

    private void setTitleView(CharSequence title) {
        // With no title, the title view is hidden and the content gets 8 dp of top and right
        // padding; with a title, the content keeps only the 8 dp right padding.
        if (TextUtils.isEmpty(title)){
            mTitleView.setVisibility(View.GONE);
            mContentView.setPadding(0,DisplayUtil.dip2px(mContext,8),DisplayUtil.dip2px(mContext,8),0);
            return;
        }
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
        mContentView.setPadding(0,0,DisplayUtil.dip2px(mContext,8),0);
    }

    private void setNegativeView(CharSequence negative) {
        // The branch follows the stored mNegative field, which installContent also passes in.
        // Without negative text, the button and the divider beside it are both hidden, leaving a
        // single button.
        if (mNegative != null) {
            mNegativeView.setText(negative);
            dividerView.setVisibility(View.VISIBLE);
            mNegativeView.setOnClickListener(onNegativeClickListener);
        }else  {
            mNegativeView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        }
    }

    private void setPositiveView(CharSequence positive) {
        // With no positive text, the button gets no text or click handler from here, so tapping it
        // neither calls back nor dismisses.
        if (mPositive!=null){
            mPositiveView.setText(positive);
            mPositiveView.setOnClickListener(onPositiveClickListener);
        }
    }

    public void installContent() {
        // A supplied view replaces the whole standard layout; title, content and buttons are then
        // ignored, and the view fields stay null.
        if (this.mDialogView!=null){
            mDialog.setContentView(this.mDialogView);
            return;
        }
        mDialog.setContentView(R.layout.vklogin_layout_dialog);
        mTitleView = (TextView) mDialog.findViewById(R.id.txv_title);
        mContentView = (TextView) mDialog.findViewById(R.id.txv_content);
        mPositiveView = (TextView) mDialog.findViewById(R.id.txv_positive);
        mNegativeView = (TextView) mDialog.findViewById(R.id.txv_negative);
        dividerView = mDialog.findViewById(R.id.button_divider);
        setTitleView(mTitle);
        setContentView(mContent);
        setPositiveView(mPositive);
        setNegativeView(mNegative);
    }

    private void setView(View dialogView) {
        this.mDialogView = dialogView;
    }

    public static class AlertParams {

        public String mTitle;
        public String mContent;
        public String mPositive;
        public String mNegative;

        public DialogInterface.OnClickListener mPositiveListener;
        public DialogInterface.OnClickListener mNegativeListener;
        public DialogInterface.OnDismissListener mDismissListener;
        public View mDialogView;


        /**
         * Only non-null values are copied, so anything left unset stays null in the controller.
         * The builders call this before the dialog's onCreate, which is when installContent reads
         * these fields.
         */
        public void apply(DialogController controller) {
            if (mDialogView != null) {
                controller.setView(mDialogView);
            }
            if (mTitle != null) {
                controller.setTitle(mTitle);
            }

            if (mContent != null) {
                controller.setContent(mContent);
            }

            if (mPositive != null) {
                controller.setPositive(mPositive, mPositiveListener);
            }
            if (mNegative != null) {
                controller.setNegative(mNegative, mNegativeListener);
            }

        }

    }

    private void setNegative(CharSequence negative, DialogInterface.OnClickListener listener) {
        this.mNegative = negative;
        this.mNegativeListener = listener;
    }

    private void setPositive(CharSequence positive, DialogInterface.OnClickListener listener) {
        this.mPositive = positive;
        this.mPositiveListener = listener;
    }

    private void setContent(CharSequence content) {
        this.mContent = content;
    }

    private void setTitle(CharSequence title) {
        this.mTitle = title;
    }
}
