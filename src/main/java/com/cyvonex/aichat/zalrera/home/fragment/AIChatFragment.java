/*
 * Drives the AI chat home screen: it loads the user's application state and the exam types through
 * AiChatPresenter, then shows four entry tiles (practice, free, KET, PET) and a pop-up menu with
 * three more destinations. Visibility drives loading: onStart and onHiddenChanged call getData,
 * which requests the application result when logged in or only the exam types when not, and the
 * application-result callback then chains into the exam-type request. Each click stores a target
 * in jumpType and calls jumpUrl, which either sends the user to login, requests an experience when
 * state is not 1, or routes and resets jumpType to 0. A target left pending by the first two
 * outcomes is routed later, when a server callback calls jumpUrl(true).
 */
package com.cyvonex.aichat.zalrera.home.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.aichat.AiChatPresenter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.RenderMode;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseFragment;
import com.melderio.cyvonex.engine.utils.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyApplyBean;
import com.cyvonex.aichat.zalrera.home.bean.ExamTypeBean;
import com.cyvonex.aichat.zalrera.home.inter.AIChatInter;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import app.util3.PrefsHelper;

import app.aichat.init.ProxyHolder;

import app.nav.RouterManager;

import app.ui.ToastHelper;

import app.router3.Router;

import app.track.speaking.SpeakingAiTracker;

import app.variant.VariantHelper;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import network.NetworkUtils;

import com.melderio.cyvonex.engine.utils.DensityUtils;

import event.RefreshEvent;

/**
 * @Description: 陪聊首页
 */
@Route(path = "/app/aichat")
public class AIChatFragment extends MVPBaseFragment<AIChatInter, AiChatPresenter>
        implements AIChatInter, View.OnClickListener {

    private ImageView mImgback;
    private RelativeLayout mDataView;
    private LottieAnimationView mLottie;
    private ImageView mImageEntrance;
    private ImageView mImgParentEntrance;
    private ConstraintLayout mLinearDetails;
    private TextView mTextQueue, mTextHint;
    /**
     * Created lazily on the first loading dialog; loadingOver checks for null because a load can
     * finish without the dialog ever having been shown.
     */
    private LoadingDialogHelper mLoadingDialogUtils;
    private RelativeLayout mRelaRoot;
    private CommonErrorView mEmptyView;
    //进入哪个界面 0-表示什么也没有单纯的页面登录 1-表示练习陪聊、2-表示自由陪聊、3表示KET陪聊、4-表示PET陪聊
    private int jumpType = 0;
    //练习
    private LottieAnimationView mLottiePractice;
    //自由
    private LottieAnimationView mLottieFree;
    //KET
    private LottieAnimationView mLottieKet;
    //PET
    private LottieAnimationView mLottiePet;
    /**
     * Set only in getExamTypeSuccess, after the check for at least two entries; element 0 supplies
     * the KET id and element 1 the PET id in jumpUrl.
     */
    private List<ExamTypeBean> mExamTypeBeanList;
    /**
     * Loaded from the "isConstant" preference; when true, a successful application shows the short
     * toast instead of the one with the granted energy amount.
     */
    private boolean mIsConstant;


    @Override
    public int getLayoutContentId() {
        return R.layout.fragment_aichat;
    }


    @Override
    public AiChatPresenter createPresenter() {
        return new AiChatPresenter();
    }


    /**
     * Uses views bound in initView (the empty view and the Lottie views), so it must run after
     * initView.
     */
    @Override
    public void initData() {
        initLottie();
        // Error view of type 2 whose right-hand button retries the whole load through getData.
        mEmptyView
                .builder()
                .setCommonType(2)
                .setRightClickListener(v -> {
                    getData();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                })
                .build();
        mLottie.setRenderMode(RenderMode.AUTOMATIC);
        mLottie.setAnimation("piaofudou.json");
        mLottie.setRepeatCount(LottieDrawable.INFINITE);
        mLottie.setRepeatCount(LottieDrawable.INFINITE);
        mLottie.playAnimation();
        // Both preferences are read once per initData, not on every refresh.
        mIsConstant = PrefsHelper.getBoolean(getActivitySafely(), "isConstant", false);
        useableFreeChat = PrefsHelper.getBoolean(getActivitySafely(), "useableFreeChat", false);
    }

    /**
     * Assigns an animation to each of the four tiles without playing it; randomLottie plays one of
     * them later.
     */
    private void initLottie() {
        mLottiePractice.setAnimation(VariantHelper.getPracticeJumpAnimation());
        mLottieFree.setAnimation(VariantHelper.getFreeJumpAnimation());
        // The free tile is set to its last frame, so it shows its end pose until it is played.
        mLottieFree.setProgress(1.0f);
        mLottieKet.setAnimation("ket_jump.json");
        mLottiePet.setAnimation("pet_jump.json");
    }

    @Override
    public void initView(View view) {
        // Pushes content below the status bar, which AIChatHomeActivity makes translucent.
        view.setPadding(0, ScreenUtils.getStatusBarHeight(getActivitySafely()), 0, 0);
        mRelaRoot = view.findViewById(R.id.fragment_ai_chat_rela_root);
        RelativeLayout linearParentTitle = view.findViewById(R.id.fragment_ai_chat_rela_parent_title);
        RelativeLayout linearDakaTitle = view.findViewById(R.id.fragment_ai_chat_rela_daka_title);
        mImgback = view.findViewById(R.id.fragment_ai_chat_img_back);
        mImgParentEntrance = view.findViewById(R.id.fragment_ai_parent_image_entrance);
        mDataView = view.findViewById(R.id.fragment_ai_chat_data_view);
        mLinearDetails = view.findViewById(R.id.fragment_ai_chat_linear_details);
        mImageEntrance = view.findViewById(R.id.fragment_ai_chat_image_entrance);
        mTextQueue = view.findViewById(R.id.fragment_ai_chat_text_queue);
        mTextHint = view.findViewById(R.id.fragment_ai_chat_text_hint);
        mEmptyView = view.findViewById(R.id.qin_empty_view);
        mLottie = view.findViewById(R.id.fragment_ai_chat_Lottie);

        View viewPractice = view.findViewById(R.id.fragment_details_liberty_view_practice);
        View viewFree = view.findViewById(R.id.fragment_details_liberty_view_free);
        View viewPet = view.findViewById(R.id.fragment_details_liberty_view_pet);
        View viewKet = view.findViewById(R.id.fragment_details_liberty_view_ket);
        mLottiePractice = view.findViewById(R.id.fragment_details_liberty_lottie_practice);
        mLottieFree = view.findViewById(R.id.fragment_details_liberty_lottie_free);
        mLottieKet = view.findViewById(R.id.fragment_details_liberty_lottie_ket);
        mLottiePet = view.findViewById(R.id.fragment_details_liberty_lottie_pet);

        // Each tile has two clickable parts: the tile view routes through jumpUrl, and its Lottie
        // view only replays the animation (see onClick).
        mImgback.setOnClickListener(this);
        mImgParentEntrance.setOnClickListener(this);
        viewPractice.setOnClickListener(this);
        viewFree.setOnClickListener(this);
        viewPet.setOnClickListener(this);
        viewKet.setOnClickListener(this);
        mLottiePractice.setOnClickListener(this);
        mLottieFree.setOnClickListener(this);
        mLottieKet.setOnClickListener(this);
        mLottiePet.setOnClickListener(this);
        mImageEntrance.setOnClickListener(this);
        mTextQueue.setOnClickListener(this);
        // Each title bar is shown or hidden by VariantHelper according to the app variant.
        VariantHelper.showIfFastApp(linearParentTitle);
        VariantHelper.showIfZalreRa(linearDakaTitle);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isHidden() is read after super, so it reflects the new state; the screen reloads each
        // time it becomes visible.
        if (!isHidden()) {
            getData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start while visible, which also finishes any target left pending across
        // a login detour.
        if (!isHidden()) {
            getData();
        }
    }

    /**
     * Each flag lets the loading dialog appear only on the first load for its login state;
     * getDataField sets the matching flag back to true, so a retry after a failure shows the
     * dialog again.
     */
    private boolean isShowLoadingLogin = true;
    private boolean isShowLoadingNoLogin = true;

    private void openShowLoadingDialog() {
        if (mLoadingDialogUtils == null) {
            mLoadingDialogUtils = new LoadingDialogHelper();
        }
        // Both the content and the error view are hidden while the dialog is up; one of the result
        // callbacks must make one of them visible again.
        mEmptyView.setVisibility(View.GONE);
        mDataView.setVisibility(View.GONE);
        mLoadingDialogUtils.show(getActivity());
    }

    /**
     * Logged in: getEnergyApplyResult, whose success callback then requests the exam types. Logged
     * out: the exam types only, so state stays at its last value (0 unless an earlier result
     * changed it).
     */
    public void getData() {
        if (ProxyHolder.getProxyData().isLogin()) {
            if (isShowLoadingLogin) {
                isShowLoadingLogin = false;
                openShowLoadingDialog();
            }
            mPresenter.getEnergyApplyResult();
        } else {
            if (isShowLoadingNoLogin) {
                isShowLoadingNoLogin = false;
                openShowLoadingDialog();
            }
            mPresenter.getExamTypes();
        }
    }


    /**
     * Created lazily on the first call to randomLottie.
     */
    private Random random;

    private void randomLottie() {
        if (random == null) {
            random = new Random();
        }
        // nextInt(4) returns 0 to 3, so each load plays exactly one of the four tile animations,
        // chosen uniformly.
        int i = random.nextInt(4);
        if (i == 0) {
            mLottiePractice.playAnimation();
        } else if (i == 1) {
            mLottieFree.playAnimation();
        } else if (i == 2) {
            mLottieKet.playAnimation();
        } else if (i == 3) {
            mLottiePet.playAnimation();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getDataSuccess(EnergyApplyBean energyApplyBean) {
        // applyRes becomes the state that jumpUrl and onClick check; the exchange URL is resolved
        // once here and kept until the next result.
        state = energyApplyBean.applyRes;
        aiExchangeUrl = VariantHelper.resolveChatRoute(energyApplyBean.aiExchangeUrl);
        // Chains the second request; the loading dialog is dismissed only when the exam types
        // arrive.
        mPresenter.getExamTypes();
        if (energyApplyBean.isHide) {
            mImageEntrance.setVisibility(View.GONE);
        } else {
            mImageEntrance.setVisibility(View.VISIBLE);
        }
        // isFirst true skips the state check, so a target left pending (for example after
        // returning from login) is routed now, whatever the state.
        jumpUrl(true);

    }


    @Override
    public void getDataField() {
        // Chooses the error view type: 0 when a network is available, 2 when it is not.
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(getActivitySafely());
        if (networkAvailable) {
            mEmptyView.setCommonType(0);
        } else {
            mEmptyView.setCommonType(2);
        }
        // Only the flag for the current login state is reset, so the next load in that state shows
        // the loading dialog again.
        if (ProxyHolder.getProxyData().isLogin()) {
            isShowLoadingLogin = true;
        } else {
            isShowLoadingNoLogin = true;
        }
        loadingOver();
        mImgParentEntrance.setVisibility(View.GONE);
        mDataView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getExChangeClassSuccess(EnergyApplyBean homePageBean) {
        // The new applyRes replaces state before the target is routed, so the branches below and
        // jumpUrl see the updated value.
        state = homePageBean.applyRes;
        //申请
        if (state == 1) {
            ToastHelper.showToast(getActivitySafely(), mIsConstant ? "申请成功" : "恭喜你，获赠了" + homePageBean.applyNum + "能量。快开始会话吧！");
            changeState();

        } else if (state == 3) {
            //排队
            ToastHelper.showToast(getActivitySafely(), "排队成功");
            changeState();
        }
        // When the exchange target (6) is pending but no exchange URL is known yet, the
        // application result is fetched again so that getDataSuccess can fill aiExchangeUrl and
        // route. For example: state 0, exchange tapped, experience requested, applyRes 1 with an
        // empty URL, refetch, getDataSuccess, then jumpUrl(true) opens the URL.
        if (TextUtils.isEmpty(aiExchangeUrl) && jumpType == 6) {
            mPresenter.getEnergyApplyResult();
        } else {
            jumpUrl(true);
        }
        // Broadcasts a refresh event so that other subscribers update after the application
        // changed.
        EventBus.getDefault().post(new RefreshEvent("refreshAiChatTab"));
    }


    @Override
    public void applyDataField() {
        //申请
        if (state == 0) {
            ToastHelper.showToast(getActivitySafely(), "申请失败");
        } else if (state == 2) {
            //排队
            ToastHelper.showToast(getActivitySafely(), "排队失败");
        }
    }


    @Override
    public void getExamTypeSuccess(List<ExamTypeBean> mExamTypeBeanList) {
        // Fewer than two types are treated as a failed load, because jumpUrl reads index 0 for KET
        // and index 1 for PET.
        if (mExamTypeBeanList.size() < 2) {
            getDataField();
            return;
        }
        loadingOver();
        mRelaRoot.setBackgroundColor(getActivitySafely().getResources().getColor(R.color.white));
        // The parameter shadows the field, so the field is set through this.
        this.mExamTypeBeanList = mExamTypeBeanList;
        VariantHelper.showIfFastApp(mImgParentEntrance);
        mDataView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mLinearDetails.setVisibility(View.VISIBLE);
        randomLottie();
    }


    public void loadingOver() {
        if (mLoadingDialogUtils != null) {
            mLoadingDialogUtils.dismiss();
        }
    }


    private void changeState() {
    }


    /**
     * Holds applyRes from the last application response. onClick allows an application only in
     * states 0 and 2, jumpUrl routes a user click only in state 1, and the success toasts are
     * shown for states 1 and 3.
     */
    private int state = 0;


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Not an early return: the remaining id checks do not match the back button, so only the
        // tracking call below still runs.
        if ((v.getId() == R.id.fragment_ai_chat_img_back) && (getActivity() != null)) {
            getActivity().finish();
        }
        if ((v.getId() == R.id.fragment_ai_chat_image_entrance) || (v.getId() == R.id.fragment_ai_parent_image_entrance)) {
            showPop(v);
        } else if (v.getId() == R.id.fragment_ai_chat_text_queue) {
            // A logged-out user is sent to login with jump_next set; a logged-in user may apply
            // only in state 0 (tracked as a free trial) or state 2 (tracked as queueing).
            if (!ProxyHolder.getProxyData().isLogin()) {
                RouterManager.getInstance()
                        .buildPostcard("/login/login")
                        .withBoolean("jump_next", true)
                        .navigation(getActivitySafely());
            } else {
                if (state == 0 || state == 2) {
                    SpeakingAiTracker.logGoChatClick(state == 0 ? "免费体验" : "我要排队");
                    mPresenter.applyEnergyExperience();
                }
            }
        } else if (v.getId() == R.id.fragment_details_liberty_view_practice) {
            jumpType = 1;
            jumpUrl(false);
        } else if (v.getId() == R.id.fragment_details_liberty_view_free) {
            jumpType = 2;
            jumpUrl(false);
        } else if (v.getId() == R.id.fragment_details_liberty_view_ket) {
            jumpType = 3;
            jumpUrl(false);
        } else if (v.getId() == R.id.fragment_details_liberty_view_pet) {
            jumpType = 4;
            jumpUrl(false);
        } else if (v.getId() == R.id.fragment_details_liberty_lottie_practice) {
            // A tap replays the tile animation only if it is not already running, so repeated taps
            // do not restart it.
            if (!mLottiePractice.isAnimating())
                mLottiePractice.playAnimation();
        } else if (v.getId() == R.id.fragment_details_liberty_lottie_free) {
            if (!mLottieFree.isAnimating())
                mLottieFree.playAnimation();
        } else if (v.getId() == R.id.fragment_details_liberty_lottie_ket) {
            if (!mLottieKet.isAnimating())
                mLottieKet.playAnimation();
        } else if (v.getId() == R.id.fragment_details_liberty_lottie_pet) {
            if (!mLottiePet.isAnimating())
                mLottiePet.playAnimation();
        }

        // Reached for every click, so each tap is reported to click tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }


    /**
     * isFirst is false for user clicks and true for server callbacks; true skips the state check
     * so that a pending target routes. Targets 1 to 4 come from the tiles, and 5 (energy center),
     * 6 (exchange URL) and 7 (chat history) from the pop-up menu.
     */
    public void jumpUrl(boolean isFirst) {
        // 0 means nothing is pending, which is also the case after any route below.
        if (jumpType == 0) {
            return;
        }
        // jumpType is left set here, so after login the next getData result routes to the same
        // target through getDataSuccess.
        if (!ProxyHolder.getProxyData().isLogin()) {
            RouterManager.getInstance()
                    .buildPostcard("/login/login")
                    .withBoolean("jump_next", true)
                    .navigation(getActivitySafely());
            return;
        } else {
            // A user click while not in state 1 asks for an energy experience instead;
            // getExChangeClassSuccess then calls jumpUrl(true) to finish the route.
            if (state != 1 && !isFirst) {
                mPresenter.applyEnergyExperience();
                return;
            }
            // A value outside 1 to 7 routes nowhere but is still reset below.
            switch (jumpType) {
                case 1:
                    SpeakingAiTracker.logTopicChatClick();
                    Router.getRouter()
                            .buildPostcard("/app/aiConversation")
                            .withString("chat_type", "partner")
                            .navigation();
                    break;
                case 2:
                    SpeakingAiTracker.logFreeChatClick();
                    Router.getRouter()
                            .buildPostcard("/app/aiConversation")
                            .withString("chat_type", "free")
                            .navigation();
                    break;
                // Reads the first exam type as the KET id; the list is only kept when it has at
                // least two entries.
                case 3:
                    SpeakingAiTracker.logKetClick();
                    Router.getRouter()
                            .buildPostcard("/app/choose")
                            .withString("examTypeChoose", "KET")
                            .withLong("examTypeId", mExamTypeBeanList.get(0).id)
                            .navigation();
                    break;
                // Reads the second exam type as the PET id.
                case 4:
                    SpeakingAiTracker.logPetClick();
                    Router.getRouter()
                            .buildPostcard("/app/choose")
                            .withString("examTypeChoose", "PET")
                            .withLong("examTypeId", mExamTypeBeanList.get(1).id)
                            .navigation();
                    break;
                case 5:
                    SpeakingAiTracker.logEnergyCenterClick();
                    Router.navigateWithContext("/app/aiexchange", getActivitySafely());
                    break;
                case 6:
                    SpeakingAiTracker.logEnergyRedeemClick(1);
                    // With no exchange URL nothing opens, but the target is still cleared below.
                    if (!TextUtils.isEmpty(aiExchangeUrl)) {
                        Router.navigateWithContext(aiExchangeUrl, getActivitySafely());
                    }
                    break;
                case 7:
                    SpeakingAiTracker.logChatHistoryButtonClick();
                    Router.getRouter().buildPostcard("/app/aihistory").navigation();
                    break;
            }
            // Reset only after a route attempt, so a later server callback does not open the same
            // page twice.
            jumpType = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLottie != null) {
            // mLottie repeats forever, so it is cancelled when the fragment is destroyed.
            mLottie.cancelAnimation();
        }
    }


    /**
     * Built once on the first showPop and reused; the menu item listeners are attached only then.
     */
    private PopupWindow mPopupWindow;
    private boolean useableFreeChat;
    /**
     * Set in getDataSuccess from the resolved exchange URL; getExChangeClassSuccess and case 6 of
     * jumpUrl treat an empty value as not yet known.
     */
    private String aiExchangeUrl;


    private void showPop(View view) {
        if (mPopupWindow == null) {
            View moreView = LayoutInflater.from(getActivitySafely()).inflate(R.layout.fragment_popupwindow_entrance, null);
            // A 143 by 156 dp focusable window; with outside touches enabled, a tap outside the
            // window dismisses it.
            mPopupWindow = new PopupWindow(moreView, DensityUtils.dp2px(getActivitySafely(), 143f), DensityUtils.dp2px(getActivitySafely(), 156f), true);
            mPopupWindow.setOutsideTouchable(true);
            initPopView(moreView);
        }
        // Tapping an entrance toggles the menu: it closes if open, and otherwise drops down from
        // the tapped view, offset 12 dp horizontally and aligned to its end edge.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(view, DensityUtils.dp2px(getActivitySafely(), 12f), 0, Gravity.END);
        }
    }


    /**
     * Each menu item sets its target (5, 6 or 7), calls jumpUrl(false) so the usual login and
     * state checks apply, then closes the menu.
     */
    private void initPopView(View view) {
        TextView freedom = view.findViewById(R.id.fragment_aichat_text_center);
        TextView daka = view.findViewById(R.id.fragment_aichat_text_exchange);
        TextView videoContrast = view.findViewById(R.id.fragment_aichat_text_history);
        freedom.setOnClickListener(v -> {
            jumpType = 5;
            jumpUrl(false);
            mPopupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        daka.setOnClickListener(v -> {
            jumpType = 6;
            jumpUrl(false);
            mPopupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        videoContrast.setOnClickListener(v -> {
            jumpType = 7;
            jumpUrl(false);
            mPopupWindow.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
