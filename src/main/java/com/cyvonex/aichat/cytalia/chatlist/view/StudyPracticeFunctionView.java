/*
 * A panel for one practice-chat helper feature (showing the text, translation, suggestion, error
 * correction, optimization, a sample answer or keywords). The feature is picked by an XML integer
 * that is mapped to a type key. The panel is inflated lazily the first time it is shown.
 * updateStatus is the bind entry: it reads the bean's per-type visibility and status, then shows
 * the loading, error, content or translation-loading state. It also wires the toggle button that
 * the caller passes in. Clicks and retries write a new status into the bean's maps, send a request
 * through the bound ChatPresenter2, and ask the presenter's view to rebind the message, so the
 * next updateStatus redraws from that status.
 */
package com.cyvonex.aichat.cytalia.chatlist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.bean.ChatFunRequestBean;
import com.cyvonex.aichat.base.utils.MatchTextUtils;
import com.cyvonex.zalrera.aichat.R;

import app.track.ai.AiEventTracker;

import app.chat.presenter.ChatPresenter2;

import app.util4.LottieAnimations;
import helper.ViewVisibility;

public class StudyPracticeFunctionView extends ConstraintLayout {

    //------------------------UI-------------------------
    private View mCommonTextParent;
    private LottieAnimationView mCommonLoadingParent;
    private View mErrorViewParent;
    private View mTitleParent;
    private TextView mCommonText;
    private View mErrorRefresh;
    private View mErrorRefreshText;
    private LottieAnimationView mTranslateLoading;
    private TextView mTranslateText;
    private View mTranslateBtn;
    private View mTranslateErrorParent;
    private View mFunTranslateErrorBtn;
    private View mFunTranslateErrorBtnImg;
    private View mFunSplitLine;

    //------------------------XML-------------------------

    private int mIconRes;
    private int mTextColor;
    private String mName;
    /**
     * The type key chosen by setTypeByValue. Every branch in this class compares against it, and
     * it is also used as the key in the bean's funMap and visibleMap.
     */
    public String mType;
    private Context mContext;
    /**
     * True once initView has inflated the layout. The child view fields stay null until then.
     */
    public boolean mIsInit;
    private ChatPresenter2 mPresenter;

    private boolean mIsTeacherOnShowText;


    /**
     * Main-thread handler passed to LottieAnimations when a loading animation is restarted.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public StudyPracticeFunctionView(Context context) {
        this(context, null);
    }

    public StudyPracticeFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyPracticeFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public TextView getTranslateText() {
        return mTranslateText;
    }

    public TextView getCommonText() {
        return mCommonText;
    }

    public String getFunType() {
        return mType;
    }

    public void init(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatFunctionView);
        //图标
        mIconRes = a.getResourceId(R.styleable.ChatFunctionView_fun_icon, 0);
        //名字
        mName = a.getString(R.styleable.ChatFunctionView_fun_name);
        //类型
        final int type = a.getInt(R.styleable.ChatFunctionView_fun_type, 0);
        //文字颜色
        mTextColor = a.getColor(R.styleable.ChatFunctionView_fun_text_color, 0);
        setTypeByValue(type);

        a.recycle();
        mContext = context;
    }

    /**
     * Maps the fun_type attribute to a key. For example, 3 becomes "correct_error". Values outside
     * 0 to 6 give "", which matches no branch, so such a panel shows no content for any status.
     */
    private void setTypeByValue(int type) {
        switch (type) {
            case 0:
                mType = "show_text";
                break;
            case 1:
                mType = "translate";
                break;
            case 2:
                mType = "suggestion";
                break;
            case 3:
                mType = "correct_error";
                break;
            case 4:
                mType = "optimize";
                break;
            case 5:
                mType = "answer";
                break;
            case 6:
                mType = "key_word";
                break;
            default:
                mType = "";
                break;
        }
    }

    public void initView() {
        // The guard makes repeated calls cheap and prevents inflating the layout into this
        // ViewGroup a second time.
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        LayoutInflater.from(mContext).inflate(R.layout.ai_study_practice_function_view, this);

        final ImageView funIcon = findViewById(R.id.ai_chat_robot_fun_icon);
        final TextView funName = findViewById(R.id.ai_chat_robot_fun_name);
        funIcon.setImageResource(mIconRes);
        funName.setText(mName);
        // getColor was given a default of 0, so 0 means the attribute was absent and the layout's
        // own text color is kept.
        if (mTextColor != 0) {
            funName.setTextColor(mTextColor);
        }

        mCommonTextParent = findViewById(R.id.ai_chat_fun_success_parent);
        mCommonLoadingParent = findViewById(R.id.ai_chat_fun_loading_lottie);
        mErrorViewParent = findViewById(R.id.ai_chat_fun_error_parent);
        mCommonText = findViewById(R.id.ai_chat_robot_fun_text);
        mErrorRefresh = findViewById(R.id.ai_chat_robot_fun_refresh);
        mErrorRefreshText = findViewById(R.id.ai_chat_robot_fun_refresh_text);
        mTranslateLoading = findViewById(R.id.ai_chat_fun_translate_loading_lottie);
        mTranslateBtn = findViewById(R.id.ai_chat_fun_second_btn);
        mTranslateText = findViewById(R.id.ai_chat_fun_second_text);
        mTranslateErrorParent = findViewById(R.id.ai_chat_fun_second_error_parent);
        mFunTranslateErrorBtn = findViewById(R.id.ai_chat_fun_second_error_btn);
        mFunTranslateErrorBtnImg = findViewById(R.id.ai_chat_fun_second_error_btn_img);
        mFunSplitLine = findViewById(R.id.ai_practice_fun_line);
        mTitleParent = findViewById(R.id.ai_chat_robot_fun_icon_parent);
    }

    public void setShowTextIsTeacher(boolean isTeacher) {
        mIsTeacherOnShowText = isTeacher;
    }

    /**
     * Switches to the content state and fills mCommonText from the field that matches the type.
     * The title bar and the secondary translation row are hidden, except for suggestion and
     * optimize, which delegate to setTextWithSecond. It returns early after making the content
     * area visible if the bean has no ChatData.
     */
    public void showCommonText(final ChatBean bean) {
        ViewVisibility.hide(mErrorViewParent, mCommonLoadingParent);
        ViewVisibility.show(this, mCommonTextParent);
        final ChatData data = bean.mChatData;
        if (data == null) {
            return;
        }
        // The text color is reset on each call because the correct_error branch may set a
        // different color.
        mCommonText.setTextColor(mContext.getColor(R.color.ai_chat_conversation_default_color));
        if ("show_text".equals(mType)) {
            mCommonText.setText(data.showMessage);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("translate".equals(mType)) {
            mCommonText.setText(data.chineseMessage);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("key_word".equals(mType)) {
            // Normalizing to "" means the concatenation below can never produce the text "null".
            if (TextUtils.isEmpty(data.keywordTip)) {
                data.keywordTip = "";
            }
            if (TextUtils.isEmpty(data.keySentenceTip)) {
                mCommonText.setText(data.keywordTip);
            } else if (TextUtils.isEmpty(data.keywordTip)) {
                final SpannableStringBuilder spanStr = new SpannableStringBuilder(data.keySentenceTip);
                // The TypefaceSpan constructor that takes a Typeface exists only from API 28 (P).
                // Older devices fall back to a plain bold style.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Medium.otf");
                    TypefaceSpan boldSpan = new TypefaceSpan(typeface);
                    spanStr.setSpan(boldSpan, 0, data.keySentenceTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, data.keySentenceTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mCommonText.setText(spanStr);
            } else {
                // Example: sentence "Good job" and keyword "job" give "Good job\n \njob". The
                // separator starts at index 8, so index 8 up to 11 covers "\n \n". The sentence is
                // styled over 0 to 8.
                final String allText = data.keySentenceTip + "\n \n" + data.keywordTip;
                int allTextIndexStart = allText.indexOf("\n \n");
                final SpannableStringBuilder spanStr = new SpannableStringBuilder(allText);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Medium.otf");
                    TypefaceSpan boldSpan = new TypefaceSpan(typeface);
                    spanStr.setSpan(boldSpan, 0, data.keySentenceTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, data.keySentenceTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Shrinks the three separator characters to 5dp, so the blank line between the
                // sentence and the keywords is a small gap rather than a full text line.
                spanStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(mContext, 5)), allTextIndexStart, allTextIndexStart + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mCommonText.setText(spanStr);
            }
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("suggestion".equals(mType)) {
            setTextWithSecond(bean);
        } else if ("optimize".equals(mType)) {
            setTextWithSecond(bean);
        } else if ("answer".equals(mType)) {
            mCommonText.setText(data.exampleAnswer);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else if ("correct_error".equals(mType)) {
            ChatData.AiFunctionListBean funBean = bean.getFunBean(mType);
            ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);

            // When the bean reports that highlighting is possible, the original text is drawn with
            // the ranges held in matchIndexData. Otherwise it falls back to the message of the
            // stored function result, if there is one.
            if (bean.canShowErrorCorrect()){
                mCommonText.setTextColor(mContext.getColor(R.color.ai_chat_conversation_correct_color));
                MatchTextUtils.MatchState state = bean.matchIndexData;
                MatchTextUtils.highlightText(getContext(), state.originalText, mCommonText, state.originalRanges);
            }else if (funBean != null) {
                mCommonText.setText(funBean.message);
            }
        }
    }

    /**
     * 获取文字翻译状态
     *
     * @param bean
     */
    private void setTextWithSecond(ChatBean bean) {
        // Shows the function result text and decides the state of the secondary translation row.
        // With no stored result, the whole row is hidden and mCommonText keeps its previous text.
        ChatData.AiFunctionListBean funBean = bean.getFunBean(mType);
        if (funBean != null) {
            mCommonText.setText(funBean.message);
            // respMsgType 1 hides the translation row completely, whatever chineseMessage holds.
            if (funBean.respMsgType == 1) {
                ViewVisibility.hide(mTranslateText, mTranslateLoading, mTranslateErrorParent, mTranslateBtn);
            } else {
                //继续判断是否有翻译，如果有显示翻译，没有显示翻译按钮
                if (!TextUtils.isEmpty(funBean.chineseMessage)) {
                    //有翻译
                    ViewVisibility.show(mTranslateText);
                    ViewVisibility.hide(mTranslateBtn, mTranslateLoading, mTranslateErrorParent);
                    mTranslateText.setText(funBean.chineseMessage);
                } else {
                    //无翻译，显示翻译按钮
                    ViewVisibility.hide(mTranslateText, mTranslateLoading, mTranslateErrorParent);
                    ViewVisibility.show(mTranslateBtn);
                    // The listener is set again on each bind, so it always captures the bean
                    // currently shown.
                    mTranslateBtn.setOnClickListener(v -> {
                        requestTranslate(bean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
        } else {
            ViewVisibility.hide(mTranslateText, mTranslateBtn, mTranslateLoading, mTranslateErrorParent);
        }
    }

    /**
     * Calls initView itself, so it works even if the panel was never shown. Retry and its label
     * share one listener.
     */
    private void showErrorView(ChatBean bean) {
        initView();
        ViewVisibility.hide(mCommonTextParent, mCommonLoadingParent);
        ViewVisibility.show(this, mErrorViewParent);
        OnClickListener click = v -> {
            requestFun(bean, false);
            // Status is set to loading after the request call. updateMessage then rebinds the
            // message, and updateStatus shows the spinner.
            bean.funMap.put(mType, ChatBean.FUN_STATUS_LOADING);
            mPresenter.getView().updateMessage(bean, mType, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        mErrorRefresh.setOnClickListener(click);
        mErrorRefreshText.setOnClickListener(click);
    }


    /**
     * Builds a request for this panel's type, with the presenter's student id and the turn id of
     * the message. It needs bindPresenter to have been called and bean.mChatData to be non-null.
     */
    private void requestFun(ChatBean bean, boolean needTranslation) {
        ChatFunRequestBean around = new ChatFunRequestBean();
        around.functionType = mType;
        around.needTranslation = needTranslation;
        around.studentId = mPresenter.getStudentId();
        around.turnId = bean.mChatData.id;
        mPresenter.requestChatFun(bean, around);
    }

    /**
     * Same request, but asking for a translation and marking the status as translation loading, so
     * the rebind shows the small spinner in the translation row.
     */
    private void requestTranslate(ChatBean bean) {
        requestFun(bean, true);
        bean.funMap.put(mType, ChatBean.FUN_STATUS_TRANSLATE_LOADING);
        mPresenter.getView().updateMessage(bean, mType, true);
    }


    /**
     * Relies on initView having run. updateStatus calls initView before it reaches this method.
     */
    public void showLoadingView() {
        ViewVisibility.hide(mCommonTextParent, mErrorViewParent);
        ViewVisibility.show(this, mCommonLoadingParent);
        LottieAnimations.restartLoadingAnimation(mHandler, mCommonLoadingParent);
    }

    public void bindPresenter(ChatPresenter2 presenter) {
        mPresenter = presenter;
    }

    /**
     * Visible panels are first cleared of old text, then styled by type and switched on status. A
     * status outside the five cases leaves the content area as it was. After that, the toggle
     * button passed as parent is enabled or disabled and given a click listener.
     */
    public void updateStatus(final View parent, final ChatBean bean) {
        final int status = bean.getFunStatus(mType);
        boolean visible = bean.getFunVisible(mType);
        //开关是否显示
        if (visible) {
            initView();
            mCommonText.setText("");
            mTranslateText.setText("");
            if ("show_text".equals(mType)) {
                ViewVisibility.hide(mFunSplitLine, mTitleParent);
                // show_text and translate drop their title and divider and sit 20dp below the item
                // above. The margin is written into the existing layout params object.
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                    marginLayoutParams.topMargin = DensityUtils.dp2px(mContext, 20);
                }
            } else if ("translate".equals(mType)) {
                ViewVisibility.hide(mFunSplitLine, mTitleParent);
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                    marginLayoutParams.topMargin = DensityUtils.dp2px(mContext, 20);
                }
                mCommonText.setTextColor(Color.parseColor("#FF666666"));
            } else {
                ViewVisibility.show(mFunSplitLine, mTitleParent);
            }
            switch (status) {
                case ChatBean.FUN_STATUS_LOADING:
                    showLoadingView();
                    break;
                case ChatBean.FUN_STATUS_ERROR:
                    showErrorView(bean);
                    break;
                case ChatBean.FUN_STATUS_COMMON:
                    showCommonText(bean);
                    break;
                case ChatBean.FUN_STATUS_TRANSLATE_LOADING: {
                    ViewVisibility.hide(mErrorViewParent, mCommonLoadingParent);
                    ViewVisibility.show(this, mCommonTextParent);
                    ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateErrorParent);
                    ViewVisibility.show(mTranslateLoading);
                    LottieAnimations.restartLoadingAnimation(mHandler, mTranslateLoading);
                    ChatData.AiFunctionListBean funBean = bean.getFunBean(mType);
                    if (funBean != null) {
                        mCommonText.setText(funBean.message);
                    } else {
                        mCommonText.setText("");
                    }
                }
                break;
                case ChatBean.FUN_STATUS_TRANSLATE_LOADING_ERROR: {
                    ViewVisibility.hide(mErrorViewParent, mCommonLoadingParent);
                    ViewVisibility.show(this, mCommonTextParent);
                    ViewVisibility.hide(mTranslateBtn, mTranslateText, mTranslateLoading);
                    ViewVisibility.show(mTranslateErrorParent);
                    ChatData.AiFunctionListBean funBean = bean.getFunBean(mType);
                    if (funBean != null) {
                        mCommonText.setText(funBean.message);
                    } else {
                        mCommonText.setText("");
                    }
                    OnClickListener click = v -> {
                        requestTranslate(bean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    };
                    mFunTranslateErrorBtn.setOnClickListener(click);
                    mFunTranslateErrorBtnImg.setOnClickListener(click);
                }
                break;
            }
        } else {
            // A hidden feature removes the whole panel, but the toggle button below is still
            // configured.
            setVisibility(GONE);
        }
        //可以点击的功能
        final boolean canClick = !"show_text".equals(mType) && !"key_word".equals(mType) && !"answer".equals(mType);
        // Without a server turn id (id <= 0), request-based toggles are disabled and drawn in the
        // selected look. The method returns before setting a click listener.
        if (canClick && bean.mChatData.id <= 0) {
            parent.setEnabled(false);
            setShowUI(parent, true);
            return;
        }
        parent.setEnabled(true);
        setShowUI(parent, visible);
        //事件
        parent.setOnClickListener(v -> {
            AiEventTracker.logAitalkOption(mType);
            // Visibility is read from the bean again at click time. status, by contrast, is the
            // value captured when updateStatus ran.
            boolean isVisible = bean.getFunVisible(mType);
            bean.visibleMap.put(mType, !isVisible);
            setShowUI(parent, !isVisible);
            if (!isVisible) { //本来是隐藏的，需要展开，加各种逻辑
                if ("show_text".equals(mType)) {
                    bean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON);
                } else if ("answer".equals(mType)) {
                    bean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON);
                } else if ("key_word".equals(mType)) {
                    bean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON);
                } else {
                    ChatData.AiFunctionListBean funBean = bean.getFunBean(mType);
                    boolean isOk;
                    if ("translate".equals(mType)) {
                        // translate requests only when the message has no Chinese text yet and the
                        // status was common. Other types request only when no function result is
                        // stored and the status was common.
                        isOk = TextUtils.isEmpty(bean.mChatData.chineseMessage) && status == ChatBean.FUN_STATUS_COMMON;
                    } else {
                        isOk = funBean == null && status == ChatBean.FUN_STATUS_COMMON;
                    }
                    if (isOk) {
                        bean.funMap.put(mType, ChatBean.FUN_STATUS_LOADING);
                        requestFun(bean, false);
                    } else if ("correct_error".equals(mType) && funBean != null && status == ChatBean.FUN_STATUS_COMMON) {
                        bean.funMap.put(mType, ChatBean.FUN_STATUS_LOADING);
                        mPresenter.correctErrorFun(bean);
                    }
                }
            }
            // Runs for both collapse and expand, so the list rebinds this message and updateStatus
            // redraws from the updated maps.
            mPresenter.getView().updateMessage(bean, mType, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A selected toggle, meaning the feature is shown, is drawn at 60% opacity. An unselected one
     * is drawn fully opaque.
     */
    private void setShowUI(View parent, boolean visible) {
        if (visible) {
            parent.setAlpha(0.6f);
        } else {
            parent.setAlpha(1.0f);
        }
        parent.setSelected(visible);
    }

}
