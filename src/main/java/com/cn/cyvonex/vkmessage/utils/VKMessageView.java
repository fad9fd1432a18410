/*
 * A full-screen overlay layout that hosts one dialog at a time, a queued toast, a top and a bottom
 * scrolling notice and a loading layer; it inflates a pad or phone layout when constructed.
 * Dialogs are tracked by the integer dialogId. Showing a different id hides the current dialog,
 * the button-enable setters act only on the matching id, and a button click hides the dialog
 * before calling the stored callback. Only one toast is visible at a time. Later ones wait in
 * toastQueue until the timer tick in doNext hides the current toast and shows the next. Showing a
 * toast needs the context to be an RxAppCompatActivity.
 */
package com.cn.cyvonex.vkmessage.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for its own buttons and background layers and as the IRxNext receiver for
 * toast timer ticks.
 */
public class VKMessageView extends RelativeLayout implements View.OnClickListener, RxTimerUtil.IRxNext {
    private TextView toastText;
    private VKMessageClickCallBack clickCallback;
    private LinearLayout noticeContainer;
    private FrameLayout messageBackground;
    private ImageButton closeButton, smallCloseButton;
    private Animation noticeShowAnimation;
    private Button leftButton, rightButton;
    private TextView dialogTitle;
    private TextView dialogTitleZh;
    private ImageView dialogIcon;
    private LinearLayout dialogWrapper;
    private RelativeLayout dialogContent;
    /**
     * Id of the dialog last shown, kept after hiding. It starts at 0, and hideDialog treats 0 as
     * matching any dialog.
     */
    private int dialogId;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private ImageView loadingIcon;
    /**
     * A new timer is created for each displayed toast. Only the latest is referenced, so
     * resetMessage cancels that one alone.
     */
    private RxTimerUtil timer;
    /**
     * Toasts waiting in arrival order behind the visible one; doNext takes them from the head.
     */
    private List<VKMessageToastBean> toastQueue = new ArrayList<VKMessageToastBean>();

    /**
     * Slot flags that stop a second top or bottom notice from being added and guard hideNotice
     * against removing a child that is not there.
     */
    private boolean isTopNoticeShow = false;
    private boolean isBottomNoticeShow = false;
    /**
     * Used for resources, inflation and the RxAppCompatActivity cast in startTimer.
     */
    private final Context context;

    public VKMessageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VKMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Casts the context to RxAppCompatActivity, so a toast shown from any other context type fails
     * with ClassCastException. The view passes itself as the receiver, so the timer's callback
     * lands in doNext.
     */
    private void startTimer(long delay) {
        timer = new RxTimerUtil((RxAppCompatActivity) context);
        timer.timer(delay, this);
    }

    /**
     * An empty or null leftText hides the left button; otherwise it is shown. The callback
     * replaces any earlier one. All four button listeners are attached again on every call.
     */
    private void setDialogContent(Drawable iconDrawable, String TitleText, String TitleEnglishText, String leftText, String rightText, VKMessageClickCallBack callback) {
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(VISIBLE);
        } else {
            leftButton.setVisibility(GONE);
        }
        clickCallback = callback;
        dialogIcon.setImageDrawable(iconDrawable);
        dialogTitle.setText(TitleText);
        dialogTitleZh.setText(TitleEnglishText);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        smallCloseButton.setOnClickListener(this);
    }

    /**
     * Previous content is always removed first, so a null centerView leaves the content area
     * empty. A new view is centred at wrap-content size.
     */
    private void setDialogCenterView(View centerView) {
        dialogContent.removeAllViews();
        if (centerView == null) {
            return;
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        dialogContent.addView(centerView, layoutParams);
    }

    /**
     * Shows or hides the background, wrapper and large close button together. The small close
     * button is hidden in both cases, so callers that want it must show it afterwards, as
     * showAiDialog does.
     */
    private void setDialogVisible(boolean visible) {
        if (visible) {
            messageBackground.setVisibility(VISIBLE);
            dialogWrapper.setVisibility(VISIBLE);
            closeButton.setVisibility(VISIBLE);
        } else {
            messageBackground.setVisibility(GONE);
            dialogWrapper.setVisibility(GONE);
            closeButton.setVisibility(GONE);
        }
        smallCloseButton.setVisibility(GONE);
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        // Pad and phone layouts must both define every id looked up below, or findViewById returns
        // null for the missing one.
        if (VKMessageSizeUtil.isPadDevice(context)) {
            LayoutInflater.from(context).inflate(R.layout.vk_message_layout, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.vk_message_phone_layout, this);
        }
        toastText = findViewById(R.id.tv_toast);
        noticeContainer = findViewById(R.id.ll_notice);
        messageBackground = findViewById(R.id.fl_message_background);
        dialogWrapper = findViewById(R.id.ll_dialog_wrapper);
        closeButton = findViewById(R.id.button_dialog_close);
        leftButton = findViewById(R.id.btn_dialog_left);
        rightButton = findViewById(R.id.btn_dialog_right);
        dialogTitle = findViewById(R.id.tv_dialog_title);
        dialogTitleZh = findViewById(R.id.tv_dialog_title_zh);

        dialogIcon = findViewById(R.id.iv_dialog_title);
        dialogContent = findViewById(R.id.rl_dialog_centent);
        loadingLayout = findViewById(R.id.rl_message_loading);
        loadingText = findViewById(R.id.tv_loading);
        loadingIcon = findViewById(R.id.iv_loading);
        smallCloseButton = findViewById(R.id.button_small_dialog_close);

        noticeShowAnimation = AnimationUtils.loadAnimation(context, R.anim.vk_message_notice_show);
        // The background, wrapper and loading layer get this view as their click listener. onClick
        // matches none of their ids, so they consume touches without passing them to views
        // beneath.
        messageBackground.setOnClickListener(this);
        dialogWrapper.setOnClickListener(this);
        loadingLayout.setOnClickListener(this);
        // Starts with every layer hidden and no toast queued.
        resetMessage();
    }

    /**
     * Moves the shared notice container to the top or bottom edge of the parent, according to the
     * bean.
     */
    private void setNoticeLayoutParams(VKMessageNoticeBean noticeBean) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noticeContainer.getLayoutParams();
        Resources resource = context.getResources();
        // container type "1" places the notice at the top
        if (noticeBean.getContainerType().equals("1")) {
            // Each branch clears the opposite alignment rule with addRule(verb, 0) and zeroes the
            // opposite margin, so an earlier placement does not carry over. The container type
            // must be non-null; showNotice checks it before calling.
            layoutParams.addRule(ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(ALIGN_PARENT_TOP);
            layoutParams.bottomMargin = 0;
            if (!VKMessageSizeUtil.isPadDevice(context)) {
                layoutParams.height = (int) (context.getResources().getDimension(R.dimen.vk_message_notice_phone_height));
                layoutParams.topMargin = (int) (context.getResources().getDimension(R.dimen.vk_message_wrapper_notice_phone_top));
            } else {
                layoutParams.height = (int) (resource.getDimension(R.dimen.vk_message_notice_height));
                layoutParams.topMargin = (int) (resource.getDimension(R.dimen.vk_message_wrapper_notice_top));
            }
        } else {
            layoutParams.addRule(ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.topMargin = 0;
            // At the bottom the height wraps its content instead of taking the fixed top height.
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            if (!VKMessageSizeUtil.isPadDevice(context)) {
                layoutParams.bottomMargin = (int) (context.getResources().getDimension(R.dimen.vk_message_wrapper_notice_phone_bottom));
            } else {
                layoutParams.bottomMargin = (int) (resource.getDimension(R.dimen.vk_message_wrapper_notice_bottom));
            }
        }
        noticeContainer.setLayoutParams(layoutParams);
    }

    /**
     * Clears the text, stops the icon's animation and drops its drawable. showLoading sets the
     * drawable again, so each loading starts from an empty layer.
     */
    public void hideLoading() {
        loadingText.setText("");
        loadingIcon.clearAnimation();
        loadingIcon.setImageDrawable(null);
        loadingLayout.setVisibility(GONE);
    }

    /**
     * Does nothing when no dialog is visible. Otherwise it hides only when the id matches the
     * current one or is 0; resetMessage uses 0 to hide whatever is open. The stored dialogId is
     * not cleared.
     */
    public void hideDialog(int dialogId) {
        if (!isDialogShowing()) {
            return;
        }
        if (dialogId == this.dialogId || dialogId == 0) {
            setDialogVisible(false);
        }
    }

    /**
     * A mismatched id is ignored, so a stale caller cannot change the current dialog's button.
     */
    public void setRightButtonEnabled(int dialogId, boolean enabled) {
        if (dialogId == this.dialogId) {
            rightButton.setEnabled(enabled);
        }
    }

    /**
     * Hides a different open dialog first, then always replaces content and the center view,
     * stores the id and enables both buttons. After setDialogVisible the large close button is
     * forced hidden, and only the small one follows showCloseButton.
     */
    public void showAiDialog(int dialogId, boolean showCloseButton, Drawable iconDrawable, String TitleText, String TitleEnglishText, String leftText, String rightText, View centerView, VKMessageClickCallBack callback) {
        if (isDialogShowing() && this.dialogId != dialogId) {
            hideDialog(this.dialogId);
        }
        setDialogContent(iconDrawable, TitleText, TitleEnglishText, leftText, rightText, callback);
        setDialogCenterView(centerView);
        this.dialogId = dialogId;
        setRightButtonEnabled(dialogId, true);
        setLeftButtonEnabled(dialogId, true);
        setDialogVisible(true);
        if (showCloseButton) {
            smallCloseButton.setVisibility(VISIBLE);
        } else {
            smallCloseButton.setVisibility(GONE);
        }
        closeButton.setVisibility(GONE);
    }

    /**
     * The colour is resolved with the context parameter, not the field: the loading background
     * colour when showWithBackground is true, the other colour resource otherwise. The layer stays
     * visible until hideLoading.
     */
    public void showLoading(Context context, String loading, boolean showWithBackground) {
        loadingText.setText(loading);
        loadingLayout.setVisibility(VISIBLE);
        int colorId = showWithBackground ? R.color.vk_message_loading_bg : R.color.vk_message_color_null;
        loadingLayout.setBackgroundColor(ContextCompat.getColor(context, colorId));

        loadingIcon.setImageResource(R.drawable.vk_message_loading_progress_animated_rotate);
    }

    public void hideNotice(VKMessageNoticeBean noticeBean) {
        // type 101 is the top notice, 102 the bottom one
        if (101 == noticeBean.getType()) {
            // The top notice sits at index 0, where showNotice inserts it. Its text is unselected
            // before removal.
            if (isTopNoticeShow) {
                VKMessageNoticeView noticeView = (VKMessageNoticeView) noticeContainer.getChildAt(0);
                TextView noticeText = noticeView.getTextView();
                noticeText.setSelected(false);
                noticeContainer.removeView(noticeView);
                isTopNoticeShow = false;
            }
        } else if (102 == noticeBean.getType()) {
            if (isBottomNoticeShow) {
                int noticeCount = noticeContainer.getChildCount();
                // The bottom notice is always the last child, because showNotice appends it.
                VKMessageNoticeView noticeView = (VKMessageNoticeView) noticeContainer.getChildAt(noticeCount - 1);
                TextView noticeText = noticeView.getTextView();
                noticeText.setSelected(false);
                noticeContainer.removeView(noticeView);
                isBottomNoticeShow = false;
            }
        }
    }

    /**
     * While a toast is visible the bean is queued without change. Otherwise a background type of
     * 301 picks the smile background and any other value the cry background, and a timer starts
     * for the bean's delay.
     */
    public void showToast(VKMessageToastBean toastBean) {

        if (toastText.getVisibility() == View.VISIBLE) {
            toastQueue.add(toastBean);
        } else {
            if (301 == toastBean.getBgType()) {
                toastText.setBackgroundResource(R.drawable.vk_message_toast_bg_smile);
            } else {
                toastText.setBackgroundResource(R.drawable.vk_message_toast_bg_cry);
            }
            toastText.setText(toastBean.getMsg());
            toastText.setVisibility(View.VISIBLE);
            startTimer(toastBean.getDelay());
        }
    }

    /**
     * A mismatched id is ignored, as in setRightButtonEnabled.
     */
    public void setLeftButtonEnabled(int dialogId, boolean enabled) {
        if (dialogId == this.dialogId) {
            leftButton.setEnabled(enabled);
        }
    }

    /**
     * Unlike showAiDialog, the icon, titles, labels and callback are replaced only when dialogId
     * differs from the stored id. The center view is always replaced. Example: showDialog(5,
     * "A"…), a click that hides it, then showDialog(5, "B"…) still shows the "A" labels and the
     * old callback with the new center view. The large close button follows showCloseButton, and
     * the small one stays hidden.
     */
    public void showDialog(int dialogId, boolean showCloseButton, Drawable iconDrawable, String TitleText, String TitleEnglishText, String leftText, String rightText, View centerView, VKMessageClickCallBack callback) {

        if (isDialogShowing() && this.dialogId != dialogId) {
            hideDialog(this.dialogId);
        }
        if (this.dialogId != dialogId) {
            setDialogContent(iconDrawable, TitleText, TitleEnglishText, leftText, rightText, callback);
        }
        setDialogCenterView(centerView);
        this.dialogId = dialogId;
        setRightButtonEnabled(dialogId, true);
        setLeftButtonEnabled(dialogId, true);
        setDialogVisible(true);

        if (showCloseButton) {
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
        }
        smallCloseButton.setVisibility(GONE);
    }

    public void showNotice(VKMessageNoticeBean noticeBean) {
        // Null beans and empty container types are ignored, as are types other than 101 and 102.
        if (null == noticeBean || TextUtils.isEmpty(noticeBean.getContainerType())) {
            return;
        }
        if (101 == noticeBean.getType()) {
            if (isTopNoticeShow) {
                return;
            }
            // The placement of the whole container is recomputed from this bean. Showing a bottom
            // notice while a top one is visible therefore moves both.
            setNoticeLayoutParams(noticeBean);
            final VKMessageNoticeView noticeView = new VKMessageNoticeView(context, noticeBean.getContainerType());
            TextView noticeText = noticeView.getTextView();
            noticeText.setText(noticeBean.getContentText());
            // The text is selected at insertion; hideNotice unselects it before removal.
            noticeText.setSelected(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Inserted at index 0 so the top notice is always the first child, which hideNotice
            // relies on.
            noticeContainer.addView(noticeView, 0, layoutParams);
            noticeView.startAnimation(noticeShowAnimation);
            isTopNoticeShow = true;

        } else if (102 == noticeBean.getType()) {
            if (isBottomNoticeShow) {
                return;
            }
            setNoticeLayoutParams(noticeBean);
            final VKMessageNoticeView noticeView = new VKMessageNoticeView(context, noticeBean.getContainerType());
            TextView noticeText = noticeView.getTextView();
            noticeText.setText(noticeBean.getContentText());
            noticeText.setSelected(true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Appended so the bottom notice is always the last child, which hideNotice relies on.
            noticeContainer.addView(noticeView, layoutParams);
            noticeView.startAnimation(noticeShowAnimation);
            isBottomNoticeShow = true;
        }
    }

    public boolean isDialogShowing() {
        // A dialog counts as showing only while the wrapper view is VISIBLE.
        return null != dialogWrapper && VISIBLE == dialogWrapper.getVisibility();
    }

    /**
     * Steps in order: hide any dialog through the wildcard id 0, cancel the pending toast timer,
     * empty the queue, hide the toast, then hide the bottom and the top notice through a throwaway
     * bean, and finally the loading layer. Because initViews calls it, it may touch only views
     * already looked up there.
     */
    public void resetMessage() {
        hideDialog(0);
        if (null != timer) {
            timer.cancel();
        }
        toastQueue.clear();
        toastText.setVisibility(GONE);
        VKMessageNoticeBean noticeBean = new VKMessageNoticeBean();
        noticeBean.setType(102);
        noticeBean.setContentText("");
        hideNotice(noticeBean);
        noticeBean.setType(101);
        hideNotice(noticeBean);
        hideLoading();
    }

    /**
     * Timer tick for the current toast. Hiding it first lets showToast display the queue head at
     * once and start a new timer instead of queuing the head again. The head is removed only
     * afterwards, which keeps toasts in arrival order.
     */
    @Override
    public void doNext() {
        toastText.setVisibility(GONE);
        if (toastQueue.size() > 0) {
            VKMessageToastBean toastBean = toastQueue.get(0);
            showToast(toastBean);
            toastQueue.remove(0);
        }
    }

    /**
     * Each dialog button hides the current dialog before running its callback, so a callback may
     * open another dialog and that dialog stays visible. The small close button calls its callback
     * only when one is set. Clicks on the background, wrapper or loading layer match no branch.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int clickId = v.getId();
        if (clickId == R.id.button_dialog_close) {
            hideDialog(dialogId);
            clickCallback.OnclickClose();
        } else if (clickId == R.id.btn_dialog_right) {
            hideDialog(dialogId);
            clickCallback.OnclickRight();

        } else if (clickId == R.id.btn_dialog_left) {
            hideDialog(dialogId);
            clickCallback.OnclickLift();
        } else if (clickId == R.id.button_small_dialog_close) {
            hideDialog(dialogId);
            if (null != clickCallback) {
                clickCallback.OnclickClose();
            }
        }
        // Every click, including the absorbed background ones, is reported to the analytics helper
        // at the end.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
