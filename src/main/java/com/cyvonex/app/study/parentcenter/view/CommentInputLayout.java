/*
 * Shows a dimmed overlay with a comment box that focuses its EditText and asks for the soft
 * keyboard once it is added to a view hierarchy. It removes itself when the backdrop is tapped or
 * a post succeeds. Typing drives a character counter and the publish button's enabled state.
 * Tapping publish checks the text, the network and the model set by setData, then posts the
 * comment through Resposity and routes the result to a success or failure handler. Draft text
 * outlives removal through a static cache written on detach and read in the constructor, so one
 * instance's draft is restored into the next one created.
 */
package com.cyvonex.app.study.parentcenter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.app.study.cytalia.net.Resposity;

import app.tracking3.ParentTracking;

import dialog2.LoadingDialogs;

import network.NetworkUtils;

import ui.ToastUtils;

import account.AccountManager2;

/**
 * 评论输入控件
 */
public class CommentInputLayout extends FrameLayout {

    private TextView textNumberView;
    private EditText commentInputEdit;
    private TextView publishBtn;
    private OnCommentPublishListener onCommentPublishListener;
    /**
     * Set only when an Activity could be found at publish time; both result handlers dismiss it if
     * present.
     */
    private Dialog loadingDialog;
    /**
     * Supplies the relation id and type for the posted comment and the ids for tracking; while
     * null, publishing stops after the emptiness and network checks.
     */
    private ParentCenterShareModel parentCenterShareModel;
    /**
     * Filled from a view tag on each attach; it becomes the string "null" when no tag is set.
     */
    private String source;

    public interface OnCommentPublishListener {
        void onPublishSuccess(String comment);
    }

    /**
     * Static, so one draft is shared by every instance in the process: onDetachedFromWindow writes
     * it, the constructor restores it, and a successful post clears it.
     */
    private static String inputCache;//简单的输入缓存

    public CommentInputLayout(@NonNull Context context) {

        this(context, null);
    }

    public CommentInputLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommentInputLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setFitsSystemWindows(true);
        setBackgroundColor(Color.parseColor("#33000000"));
        // A tap on the dim backdrop hides the keyboard and removes this view, which also stores
        // the draft through onDetachedFromWindow.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCommentInput();
            }
        });;
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.m_study_layout_comment_input, this, true);
        commentInputEdit = findViewById(R.id.edit_comment_input);
        textNumberView = findViewById(R.id.txt_number);
        publishBtn = findViewById(R.id.btn_publish);
        // 拦截内容区域的点击，避免关闭输入框
        findViewById(R.id.root_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        commentInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText restore below, so the counter and
                // button follow the current text.
                onCommentChanged();
            }
        });
        publishBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                publishComment();
                // Tracking runs even when publishComment returned early; it is skipped when
                // parentCenterShareModel is not set.
                if (parentCenterShareModel != null) {
                    ParentTracking.trackArticleReplySendClick(getContext(), source, parentCenterShareModel.id, parentCenterShareModel.themeId);
                }
            }
        });
        // setText here fires afterTextChanged, which sets the counter and button for the restored
        // draft; with no cached draft, both keep the state from the layout until the first edit.
        if (!TextUtils.isEmpty(inputCache)) {//还原输入的文字
            commentInputEdit.setText(inputCache);
        }

    }

    /**
     * 评论内容改变
     */
    private void onCommentChanged() {
        // Counts raw characters, whitespace included: three spaces show 3/100 and enable publish,
        // and checkCommentEmpty then rejects the tap because the trimmed text is empty.
        if (commentInputEdit.getText() != null) {
            String comment = commentInputEdit.getText().toString();
            if (!TextUtils.isEmpty(comment)) {
                setCommentSize(comment.length());
            } else {
                setCommentSize(0);
            }
        } else {
            setCommentSize(0);
        }
    }

    /**
     * 发布评论
     */
    private void publishComment() {
        // Checks run in order (non-blank text, network, model), and each failure leaves the button
        // as it was; only the first two show a toast.
        if (checkCommentEmpty()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), getResources().getString(R.string.lib_framework_net_error_toast));
            return;
        }
        if (parentCenterShareModel == null) {
            return;
        }
        // Disabled before the request so repeated taps cannot send duplicates; both result
        // handlers re-enable it unless the page is found destroyed.
        setPublishBtnEnabled(false);
        Activity activity = getActivity();
        if (activity != null) {
            loadingDialog = LoadingDialogs.showLoading(activity);
        }
        // Captured before the request so the success callback reports the text that was sent, even
        // if the box is edited while waiting.
        String comment = commentInputEdit.getText().toString();
        Resposity.CommentInfo commentInfo = new Resposity.CommentInfo();
        commentInfo.content = comment;
        // Both ids are sent as the fixed value "0" for every comment posted from this view.
        commentInfo.fatherId = "0";
        commentInfo.levelOneId = "0";
        commentInfo.parentId = AccountManager2.getInstance(getContext()).getParentId();
        commentInfo.relationId = parentCenterShareModel.id;
        commentInfo.studentId = AccountManager2.getInstance(getContext()).getStudentId();
        commentInfo.type = parentCenterShareModel.type;
        Resposity.postComment(commentInfo, new ParentResultProcessor<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty response string counts as accepted; any non-empty string is treated as
                // a rejection of the content and routed to onPublishFail.
                if (TextUtils.isEmpty(s)) {//校验通过
                    onPublishSucced(comment);
                } else {//校验失败
                    onPublishFail("\u60a8\u7684\u8bc4\u8bba\u6709\u4e0d\u5b9c\u5c55\u793a\u7684\u5185\u5bb9\uff0c\u8bf7\u91cd\u65b0\u7f16\u8f91");
                }
            }

            @Override
            public boolean onException(int i, Throwable e) {
                onPublishFail("\u53d1\u5e03\u8d85\u65f6\u4e86\uff0c\u8bf7\u91cd\u8bd5");
                return false;
            }

            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                onPublishFail("\u53d1\u5e03\u8d85\u65f6\u4e86\uff0c\u8bf7\u91cd\u8bd5");
                return false;
            }
        });


    }

    /**
     * 是否销毁的页面
     */
    private boolean isDestroyed() {
        // Treats a view with no Activity in its context chain as gone, so result callbacks
        // arriving after the host finished do nothing.
        Activity activity = getActivity();
        if (activity == null) {
            return true;
        }
        return activity.isFinishing();

    }

    /**
     * 评论发布失败
     */
    private void onPublishFail(String msg) {
        if (isDestroyed()) {
            return;
        }
        // The dialog may be null when no Activity was found at publish time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        setPublishBtnEnabled(true);
        ToastUtils.show(getContext(), msg);
    }

    /**
     * 评论发布成功
     */
    private void onPublishSucced(String comment) {
        if (isDestroyed()) {
            return;
        }
        // Order: the button and dialog are reset, the view is removed, the draft is cleared, and
        // then the listener receives the sent text.
        setPublishBtnEnabled(true);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cleared after hideCommentInput: removing the view triggers onDetachedFromWindow, which
        // writes the still-present text back into the cache.
        hideCommentInput();
        inputCache = null;
        ToastUtils.show(getContext(), "\u53d1\u5e03\u6210\u529f~");
        if (onCommentPublishListener != null) {
            onCommentPublishListener.onPublishSuccess(comment);
        }
    }

    /**
     * 检查评论是否为空
     */
    private boolean checkCommentEmpty() {
        Editable text = commentInputEdit.getText();
        // TextUtils.isEmpty covers null and zero length; trim() also rejects text made only of
        // whitespace, such as "  ".
        boolean isEmpty = TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim());
        if (isEmpty) {
            ToastUtils.show(getContext(), "\u8bf7\u8f93\u5165\u5185\u5bb9\u540e\u518d\u53d1\u5e03\u54e6");
        }
        return isEmpty;
    }

    /**
     * 设置输入字数
     */
    private void setCommentSize(int size) {
        // Example: size 12 gives "12/100" with the first two characters, "12", colored; size 0
        // gives "0/100" with no span and a disabled button.
        String sizeStr = String.valueOf(size);
        String commentNumber = sizeStr + "/100";
        SpannableStringBuilder spannable = new SpannableStringBuilder(commentNumber);
        if (size != 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4B525C")), 0, sizeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textNumberView.setText(spannable);
        // The button follows the counter: it is enabled for any non-zero length.
        setPublishBtnEnabled(size != 0);
    }

    private void setPublishBtnEnabled(boolean enabled) {
        publishBtn.setEnabled(enabled);
        if (enabled) {
            publishBtn.setTextColor(Color.parseColor("#FF6422"));
        } else {
            publishBtn.setTextColor(Color.parseColor("#FFFFD9C9"));
        }
    }

    /**
     * 取得Activity,如果返回null,说明评论控件不在展示
     */
    private Activity getActivity() {
        // Walks ContextWrapper base contexts, so an Activity wrapped in, for example, a
        // ContextThemeWrapper is still found; a chain ending in a non-wrapper context yields null.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


    /**
     * 隐藏评论输入
     */
    private void hideCommentInput() {
        // The keyboard is hidden using this view's window token, so this must run before
        // removeView detaches the view and the token is gone.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(CommentInputLayout.this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Removal goes through the parent, so a view not inside a ViewGroup stays where it is.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Focus is requested on each attach so the keyboard opens for the input box whenever the
        // overlay is shown.
        commentInputEdit.setFocusable(true);
        commentInputEdit.setFocusableInTouchMode(true);
        commentInputEdit.requestFocus();
        // Posted so the keyboard request runs on a later pass of the UI thread's queue, after
        // attachment and the focus request above have been processed.
        commentInputEdit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(commentInputEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // The tag is read on attach, so it must be set before the view is added; a missing tag
        // becomes the string "null" through String.valueOf.
        Object source = getTag(R.id.m_study_source_parent_center_share);
        this.source = String.valueOf(source);
    }

    @Override
    public void onDetachedFromWindow() {
        //缓存一下当前输入的文字
        Editable text = commentInputEdit.getText();
        // Stores the text as it is at detach; a null Editable stores an empty string, which the
        // constructor treats as no draft.
        if (text != null) {
            inputCache = text.toString();
        } else {
            inputCache = "";
        }
        super.onDetachedFromWindow();
    }

    /**
     * Must be called before a publish tap; without it, publishComment returns after the network
     * check and no click tracking runs.
     */
    public void setData(ParentCenterShareModel parentCenterShareModel) {
        this.parentCenterShareModel = parentCenterShareModel;
    }

    /**
     * Called only after a successful post, with the exact text that was sent.
     */
    public void setOnCommentPublishListener(OnCommentPublishListener onCommentPublishListener) {
        this.onCommentPublishListener = onCommentPublishListener;
    }
}
