/*
 * A RelativeLayout row that shows one helper result for a chat message: transcript text,
 * translation, suggestion, correction, optimization, example answer or keyword tips, chosen by an
 * integer attribute that is mapped to a type string. The layout is inflated lazily by initView the
 * first time updateStatus finds the row visible. updateStatus is the entry point. It reads this
 * type's status and visibility from the ChatBean, shows the matching loading, error, text or
 * translate state, and wires the toggle view so that a click flips visibility, may mark the status
 * loading and start a presenter request, and then asks the presenter's view to update the message.
 * State lives in the ChatBean's funMap and visibleMap rather than in this view, and bindPresenter
 * must be called before any click handler runs.
 */
package com.cyvonex.aichat.zalrera.chatlist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melderio.cyvonex.engine.utils.TipsManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.bean.ChatFunRequestBean;
import com.cyvonex.aichat.base.utils.MatchTextUtils;
import com.cyvonex.zalrera.aichat.R;

import app.track.speaking.SpeakingPracticeTracker;

import app.aichat.constants.CourseTypeUtils;

import app.chat.presenter.ChatPresenter2;

import app.util4.LottieAnimations;
import helper.ViewVisibilityUtils;

public class AiBaseFunctionView extends RelativeLayout {

    /**
     * Key used to look up status, visibility and data in the ChatBean; set from fun_type to one of
     * seven strings, or to an empty string for any other value.
     */
    public String mType;
    private Context mContext;
    private ChatPresenter2 mPresenter;
    private int mIconRes;
    private String mName;
    /**
     * Makes initView run its inflation and lookups at most once per instance.
     */
    private boolean mIsInit;
    private View mCommonTextParent;
    private TextView mCommonText;
    private LottieAnimationView mCommonLoadingParent;
    private View mErrorViewParent;
    private View mErrorRefresh;

    /**
     * The fields from here to mFunTranslateErrorBtn belong to the secondary translation area under
     * the main text, used by suggestion and optimize and by the two translate-loading states.
     */
    private LottieAnimationView mTranslateLoading;

    private View mTranslateBtn;
    private TextView mTranslateText;

    private View mTranslateErrorParent;
    private View mFunTranslateErrorBtn;
    private View mFunSplitLine;
    private View mTitleParent;

    public AiBaseFunctionView(Context context) {
        this(context, null);
    }

    public AiBaseFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiBaseFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every click handler and request path dereferences mPresenter, so this must be called before
     * the user can tap.
     */
    public void bindPresenter(ChatPresenter2 mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * Reads the icon, name and type from XML without inflating anything; a missing icon attribute
     * yields 0, which initView then skips.
     */
    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatFunctionView);
        mIconRes = ta.getResourceId(R.styleable.ChatFunctionView_fun_icon, 0);
        mName = ta.getString(R.styleable.ChatFunctionView_fun_name);
        int type = ta.getInt(R.styleable.ChatFunctionView_fun_type, 0);
        setTypeByValue(type);
        ta.recycle();
        mContext = context;
    }

    /**
     * Every show method writes to the cached child references, so this must run first;
     * updateStatus and showErrorView call it, while showLoadingView and showCommonText assume it
     * has already run.
     */
    public void initView() {
        if (mIsInit) {
            return;
        }
        mIsInit = true;
        //初始化view
        LayoutInflater.from(mContext).inflate(R.layout.ai_chat_base_function_view, this);
        ImageView imageView = findViewById(R.id.ai_chat_robot_fun_icon);
        TextView textView = findViewById(R.id.ai_chat_robot_fun_name);
        if (mIconRes > 0) {
            imageView.setImageResource(mIconRes);
        }
        textView.setText(mName);

        mCommonTextParent = findViewById(R.id.ai_chat_fun_success_parent);
        mCommonLoadingParent = findViewById(R.id.ai_chat_fun_loading_lottie);
        mErrorViewParent = findViewById(R.id.ai_chat_fun_error_parent);

        mCommonText = findViewById(R.id.ai_chat_robot_fun_text);
        mErrorRefresh = findViewById(R.id.ai_chat_robot_fun_refresh);

        mTranslateLoading = findViewById(R.id.ai_chat_fun_translate_loading_lottie);
        mTranslateBtn = findViewById(R.id.ai_chat_fun_second_btn);
        mTranslateText = findViewById(R.id.ai_chat_fun_second_text);
        mTranslateErrorParent = findViewById(R.id.ai_chat_fun_second_error_parent);
        mFunTranslateErrorBtn = findViewById(R.id.ai_chat_fun_second_error_btn);

        mFunSplitLine = findViewById(R.id.ai_practice_fun_line);
        mTitleParent = findViewById(R.id.ai_chat_robot_fun_icon_parent);
    }

    /**
     * Enabled views get full alpha, and their selected state mirrors show; disabled views get 0.6
     * alpha and are never selected, e.g. (false, true) still ends unselected.
     */
    private void setShowUI(View view,boolean enable,boolean show){
        view.setEnabled(enable);
        if (enable){
            view.setAlpha(1.0f);
            view.setSelected(show);
        }else {
            view.setAlpha(0.6f);
            view.setSelected(false);
        }
    }

    /**
     * Read only by the toggle click handler, to log a tracking event for show_text in exam,
     * regular or class course types.
     */
    public void setShowTextIsTeacher(boolean isTeacherOnShowText) {
        this.mIsTeacherOnShowText = isTeacherOnShowText;
    }

    public void updateStatus(View lineView,ChatBean chatBean) {
        //获取状态
        int status = chatBean.getFunStatus(mType);
        boolean isChecked = chatBean.getFunVisible(mType);
        // The row appears only when its type is toggled on and its toggle view is itself visible;
        // otherwise the whole row is set GONE.
        boolean isShow = isChecked && (lineView.getVisibility() == View.VISIBLE);
        if (isShow) {
            initView();

            // The transcript row has no title or divider and gets a 12dp top margin.
            if ("show_text".equals(mType)){
                ViewVisibilityUtils.hideViews(mFunSplitLine,mTitleParent);
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = TipsManager.dp2px(mContext, 12.0F);
                }
            }else  if ("translate".equals(mType)){
                // The translation row drops its title; when show_text is also visible the divider
                // separates the two with no margin, otherwise it gets the same 12dp gap as
                // show_text.
                ViewVisibilityUtils.hideViews(mTitleParent);
                boolean isShowTextVisible = chatBean.getFunVisible("show_text");

                if (isShowTextVisible){
                    mFunSplitLine.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).topMargin = TipsManager.dp2px(mContext, 0.0F);
                    }
                }else {
                    mFunSplitLine.setVisibility(View.GONE);
                    ViewGroup.LayoutParams params = getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).topMargin = TipsManager.dp2px(mContext, 12.0F);
                    }
                }

            }else {
                // All other types show both the divider and the title row.
                ViewVisibilityUtils.showViews(mFunSplitLine,mTitleParent);
            }

            // A status outside these five cases leaves the child views as they were.
            switch (status) {
                case ChatBean.FUN_STATUS_LOADING:
                    showLoadingView();
                    break;
                case ChatBean.FUN_STATUS_ERROR:
                    showErrorView(chatBean);
                    break;
                case ChatBean.FUN_STATUS_COMMON:
                    showCommonText(chatBean);
                    break;
                // The main text stays visible with the stored function message, while the
                // translation area swaps to the loading animation.
                case ChatBean.FUN_STATUS_TRANSLATE_LOADING:
                    ViewVisibilityUtils.hideViews(mErrorViewParent, mCommonLoadingParent);
                    ViewVisibilityUtils.showViews(AiBaseFunctionView.this, mCommonTextParent);
                    ViewVisibilityUtils.hideViews(mTranslateBtn, mTranslateText, mTranslateErrorParent);
                    ViewVisibilityUtils.showViews(mTranslateLoading);
                    LottieAnimations.playAlternateAnimation(mTranslateLoading);
                    //获取辅助翻译的成功数据信息
                    ChatData.AiFunctionListBean funBean = chatBean.getFunBean(mType);
                    if (funBean != null) {
                        mCommonText.setText(funBean.message);
                    }else{
                        mCommonText.setText("");
                    }
                    break;
                // This is the same layout as translate loading, but with the retry area; its
                // listener is re-set on each update and calls requestTranslate again.
                case ChatBean.FUN_STATUS_TRANSLATE_LOADING_ERROR:
                    ViewVisibilityUtils.hideViews(mErrorViewParent, mCommonLoadingParent);
                    ViewVisibilityUtils.showViews(AiBaseFunctionView.this, mCommonTextParent);
                    ViewVisibilityUtils.hideViews(mTranslateBtn, mTranslateText, mTranslateLoading);
                    ViewVisibilityUtils.showViews(mTranslateErrorParent);
                    //获取辅助翻译的成功数据信息
                    ChatData.AiFunctionListBean errorBean = chatBean.getFunBean(mType);
                    if (errorBean != null) {
                        mCommonText.setText(errorBean.message);
                    }else{
                        mCommonText.setText("");
                    }
                    mFunTranslateErrorBtn.setOnClickListener(v -> {
                        requestTranslate(chatBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    break;
            }
        } else {
            AiBaseFunctionView.this.setVisibility(GONE);
        }

        // show_text, key_word and answer use data already inside the message; every other type
        // needs a server turn id, so its toggle is disabled while the id is 0 or negative.
        boolean isNeedCheckInvalid;
        if ("show_text".equals(mType) || "key_word".equals(mType) || "answer".equals(mType)) {
            isNeedCheckInvalid = false;
        } else {
            isNeedCheckInvalid = true;
        }
        if (isNeedCheckInvalid && chatBean.mChatData.id <= 0) {
            setShowUI(lineView,false,false);
        } else {
            setShowUI(lineView,true,isChecked);
            // Visibility is re-read from chatBean on each click, so repeated taps alternate
            // correctly; status, by contrast, is the value captured when updateStatus ran.
            lineView.setOnClickListener(v -> {
                if (CourseTypeUtils.isExamMockOrRegularOrClass(mPresenter.getChatType())){
                    if ("show_text".equals(mType) && mIsTeacherOnShowText){
                        SpeakingPracticeTracker.logViewInterlocutorTextClick();
                    }
                }
                boolean isCheck = chatBean.getFunVisible(mType);
                chatBean.visibleMap.put(mType, !isCheck);
                setShowUI(lineView,true,!isCheck);
                // Work is decided only when turning a function on; turning it off just hides it
                // through the refresh below.
                if (!isCheck) {
                    if("show_text".equals(mType)){
                        chatBean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON);
                    }else if("answer".equals(mType)){
                        chatBean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON);
                    }else if("key_word".equals(mType)){
                        chatBean.funMap.put(mType, ChatBean.FUN_STATUS_COMMON);
                    }else{
                        ChatData.AiFunctionListBean data = chatBean.getFunBean(mType);
                        boolean isNeedGetData;
                        // Translate fetches when the message has no chineseMessage; other types
                        // fetch when no function bean exists yet. For example, the first tap on
                        // suggestion has a null bean and COMMON status, so it moves to LOADING and
                        // calls requestFun without translation.
                        if ("translate".equals(mType)) {
                            isNeedGetData = TextUtils.isEmpty(chatBean.mChatData.chineseMessage) && status == ChatBean.FUN_STATUS_COMMON;
                        } else {
                            isNeedGetData = data == null && status == ChatBean.FUN_STATUS_COMMON;
                        }
                        if (isNeedGetData) {
                            // 获取数据
                            chatBean.funMap.put(mType, ChatBean.FUN_STATUS_LOADING);
                            requestFun(chatBean, false);
                        } else if ("correct_error".equals(mType) && data != null && status == ChatBean.FUN_STATUS_COMMON) {
                            chatBean.funMap.put(mType, ChatBean.FUN_STATUS_LOADING);
                            mPresenter.correctErrorFun(chatBean);
                        }
                    }
                }
                // Runs on every tap, on or off, so the list rebinds this message for this type.
                mPresenter.getView().updateMessage(chatBean, mType, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Hides text and error, shows the row and plays the loading animation; the child references
     * must already exist.
     */
    public void showLoadingView() {
        ViewVisibilityUtils.hideViews(mCommonTextParent, mErrorViewParent);
        ViewVisibilityUtils.showViews(AiBaseFunctionView.this, mCommonLoadingParent);
        LottieAnimations.playAlternateAnimation(mCommonLoadingParent);
    }

    /**
     * The integer order 0 to 6 is the fun_type attribute value; any other value leaves an empty
     * type that matches no branch.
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

    private boolean mIsTeacherOnShowText;

    /**
     * When chatData is null this returns after making the text area visible, leaving whatever text
     * was there before.
     */
    public void showCommonText(ChatBean chatBean) {
        ViewVisibilityUtils.hideViews(mErrorViewParent, mCommonLoadingParent);
        ViewVisibilityUtils.showViews(AiBaseFunctionView.this, mCommonTextParent);
        ChatData chatData = chatBean.mChatData;
        if (chatData == null) {
            return;
        }
        // The color is reset on every call because the correct_error branch may have switched it
        // to the correction color.
        mCommonText.setTextColor(mContext.getColor(R.color.ai_chat_conversation_default_color));
        if ("show_text".equals(mType)) {
            mCommonText.setText(chatData.showMessage);
            ViewVisibilityUtils.hideViews(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
        } else {
            if ("translate".equals(mType)) {
                mCommonText.setText(chatData.chineseMessage);
                ViewVisibilityUtils.hideViews(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
            } else if ("key_word".equals(mType)) {
                // A null or empty keywordTip is written back into chatData as an empty string.
                if (TextUtils.isEmpty(chatData.keywordTip)) {
                    chatData.keywordTip = "";
                }
                if (TextUtils.isEmpty(chatData.keySentenceTip)) {
                    mCommonText.setText(chatData.keywordTip);
                }else {
                    if (TextUtils.isEmpty(chatData.keywordTip)) {
                        // Only a sentence tip exists, so the whole text gets Montserrat-Medium on
                        // Android P and later (TypefaceSpan with a Typeface needs API 28), and a
                        // bold StyleSpan on older versions.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(chatData.keySentenceTip);
                        //字体设置粗体
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Medium.otf");
                            TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
                            ssb.setSpan(typefaceSpan, 0, chatData.keySentenceTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, chatData.keySentenceTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        mCommonText.setText(ssb);
                    } else {
                        // Sentence and keywords are joined by a "\n \n" separator, and only the
                        // sentence part gets the font. The separator is then shrunk to 4dp: with
                        // sentence "Hi", index is 2, the size span covers 2 to 5, and the keywords
                        // start at 5. indexOf returns the first match, so this holds only if the
                        // sentence itself contains no "\n \n".
                        String showText = chatData.keySentenceTip + "\n \n" + chatData.keywordTip;
                        int index = showText.indexOf("\n \n");
                        SpannableStringBuilder ssb = new SpannableStringBuilder(showText);
                        //字体设置粗体
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat-Medium.otf");
                            TypefaceSpan typefaceSpan = new TypefaceSpan(typeface);
                            ssb.setSpan(typefaceSpan, 0, chatData.keySentenceTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, chatData.keySentenceTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        //设置字号
                        ssb.setSpan(new AbsoluteSizeSpan(TipsManager.dp2px(mContext, 4)), index,index+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mCommonText.setText(ssb);
                    }
                }
                ViewVisibilityUtils.hideViews(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
            } else if ("suggestion".equals(mType)) {
                setTextWithSecond(chatBean);
            } else if ("optimize".equals(mType)) {
                setTextWithSecond(chatBean);
            } else if ("answer".equals(mType)) {
                mCommonText.setText(chatData.exampleAnswer);
                // 隐藏其余view
                ViewVisibilityUtils.hideViews(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
            } else if ("correct_error".equals(mType)) {
                //获取辅助翻译的成功数据信息
                ChatData.AiFunctionListBean funBean = chatBean.getFunBean(mType);
                // 隐藏其余view
                ViewVisibilityUtils.hideViews(mTranslateBtn, mTranslateText, mTranslateLoading, mTranslateErrorParent);
                // When canShowErrorCorrect is true, the text is drawn by MatchTextUtils from
                // matchIndexData's original text and ranges in the correction color; otherwise the
                // function message is used, and with neither the text is unchanged.
                if (chatBean.canShowErrorCorrect()) {
                    mCommonText.setTextColor(mContext.getColor(R.color.ai_chat_conversation_correct_color));
                    MatchTextUtils.MatchState matchState = chatBean.matchIndexData;
                    MatchTextUtils.highlightText(getContext(), matchState.originalText, mCommonText, matchState.originalRanges);
                } else if (funBean != null) {
                    mCommonText.setText(funBean.message);
                }
            }
        }
    }

    /**
     * With no function bean, the whole translation area is hidden and the main text is left
     * unchanged. respMsgType 1 also hides it. Otherwise the existing chineseMessage is shown, or,
     * if it is missing, a button that starts requestTranslate.
     */
    private void setTextWithSecond(ChatBean chatBean) {
        ChatData.AiFunctionListBean data = chatBean.getFunBean(mType);
        if (data != null) {
            mCommonText.setText(data.message);
            if (data.respMsgType == 1) {
                ViewVisibilityUtils.hideViews(mTranslateText, mTranslateLoading, mTranslateErrorParent,mTranslateBtn);
            } else {
                if (!TextUtils.isEmpty(data.chineseMessage)) {
                    ViewVisibilityUtils.showViews(mTranslateText);
                    ViewVisibilityUtils.hideViews(mTranslateBtn,mTranslateLoading, mTranslateErrorParent);
                    mTranslateText.setText(data.chineseMessage);
                } else {
                    ViewVisibilityUtils.hideViews(mTranslateText, mTranslateLoading, mTranslateErrorParent);
                    ViewVisibilityUtils.showViews(mTranslateBtn);
                    mTranslateBtn.setOnClickListener(v -> {
                        requestTranslate(chatBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }
        } else {
            ViewVisibilityUtils.hideViews(mTranslateText, mTranslateBtn, mTranslateLoading, mTranslateErrorParent);
        }
    }

    /**
     * On retry the request is sent first, then the status is set to LOADING and the message
     * refreshed, so the rebind shows the loading animation.
     */
    private void showErrorView(ChatBean chatBean) {
        initView();
        ViewVisibilityUtils.hideViews(mCommonTextParent, mCommonLoadingParent);
        ViewVisibilityUtils.showViews(AiBaseFunctionView.this, mErrorViewParent);
        mErrorRefresh.setOnClickListener(v -> {
            //手动refresh
            requestFun(chatBean, false);
            chatBean.funMap.put(mType, ChatBean.FUN_STATUS_LOADING);
            mPresenter.getView().updateMessage(chatBean, mType, true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Setting TRANSLATE_LOADING makes the next updateStatus keep the main text while animating the
     * translation area.
     */
    private void requestTranslate(ChatBean chatBean) {
        //获取翻译数据
        requestFun(chatBean, true);
        //修改item状态
        chatBean.funMap.put(mType, ChatBean.FUN_STATUS_TRANSLATE_LOADING);
        mPresenter.getView().updateMessage(chatBean, mType, true);
    }

    /**
     * The turn id is the message id, which updateStatus requires to be positive for these types;
     * the presenter receives the ChatBean together with the request.
     */
    private void requestFun(ChatBean chatBean, boolean isNeedTrans) {
        ChatFunRequestBean requestBean = new ChatFunRequestBean();
        requestBean.functionType = mType;
        requestBean.needTranslation = isNeedTrans;
        //获取辅助功能数据
        requestBean.studentId = mPresenter.getStudentId();
        requestBean.turnId = chatBean.mChatData.id;
        mPresenter.requestChatFun(chatBean, requestBean);
    }
}
