/*
 * Shows the signed-in user's bound bank cards, a set-password entry, an add-card button and
 * promotional card images, all rebuilt from one card-list response. onCreate builds the views,
 * restores any saved response and registers for card-list results from the EventBus and from
 * CardListManager. onResume calls initData to fetch the list again, and every result arrives
 * through one of those paths to setBondCards, which renders it. Failures for the card-list bean go
 * through handleFailure, which may start login, identity normalization or real-name auth and then
 * call initData again, or else finish the activity. onDestroy releases the callbacks and
 * registrations made earlier.
 */
package com.baidu.wallet.personal.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.apollon.base.widget.NetImageView;
import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.CheckUtils;
import com.baidu.apollon.utils.DisplayUtils;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.apollon.utils.support.ViewHelper;
import com.baidu.wallet.api.BaiduWalletDelegate;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.api.WalletLoginHelper;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.core.beans.BeanErrorContent;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.beans.ResponsePrecallback;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.paysdk.ResponseCallbackFactory;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.beans.CardListBean;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.datamodel.ApplyCardEntrance;
import com.baidu.wallet.paysdk.datamodel.CardListResponse;
import com.baidu.wallet.paysdk.datamodel.DirectPayContentResponse;
import com.baidu.wallet.paysdk.datamodel.SourceFlag;
import com.baidu.wallet.personal.cardlist.CardListEvent;
import com.baidu.wallet.personal.cardlist.CardListManager;
import com.baidu.wallet.personal.ui.widget.MyBankCardLayout;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the click listener for the login, add-card, set-password and reload buttons, and
 * onClick tells them apart by view identity; card rows and promotion images have their own
 * listeners.
 */
public class BankCardListActivity extends BeanActivity implements View.OnClickListener {

    /**
     * Alpha applied while a finger is down or moving on the add button or a promotion image;
     * NORMAL_ALPHA_VALUE restores it on any other touch action.
     */
    public static final float FOCUS_ALPHA_VALUE = 0.5f;
    public static final float NORMAL_ALPHA_VALUE = 1.0f;
    /**
     * Tag that groups this screen's beans, so initData can cancel earlier card-list requests with
     * removeAllBeans before it sends a new one.
     */
    public static final String BEAN_TAG = "BankCardListActivity";
    public static final String SDK_SERVICE = "credit_service";

    public MyBankCardLayout mBankLayout;
    public View mAddBtn;
    public View mRootView;
    public ScrollView mContentView;
    @SuppressWarnings("rawtypes")
    public ResponsePrecallback mNetworkCallback;
    /**
     * Latest card list, filled from saved state, the CardListManager callback or an OkJson event;
     * while it is null, a generic failure shows the reload view.
     */
    public CardListResponse mCardListResponse;
    /**
     * Set only once a response with a card array has been rendered; it is saved with the response
     * so a recreated activity can draw at once.
     */
    public boolean hasInitData = false;
    /**
     * True only when can_bind_card_flag is exactly "1"; when false, tapping the add button shows a
     * limit message and does not start binding.
     */
    public boolean showAddBtn = false;

    public CardListBean mListCardBean;
    public Button mLoginBtn;

    public static final String EVT_PAY_PWD_CHANGE = "walletpay_forgot_password";
    public RelativeLayout mPwdSetLayout;
    public TextView mSetPwdBtn;
    public View mLoadFailedView;
    public View mLoadAgainBtn;

    // 推广位
    public LinearLayout mPromotionLayout;

    // 账号在第三方已登录，但平台未登录，需弹出alert提示用户
    public PromptDialog thirdLoginTipDialog;

    /**
     * Set once the set-password flow has started, so onDestroy knows to clear the
     * PasswordController bind-card callback.
     */
    public boolean mShouldCleanBindCardCallback = false;
    public boolean mShouldCleanCheckPwdListener = false;

    /**
     * Each card row holds its H5 target URL as its view tag; a row with an empty or missing tag
     * does nothing when tapped.
     */
    public final View.OnClickListener mOnCardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String url = (String) v.getTag();
            if (!TextUtils.isEmpty(url)) {
                BaiduWalletDelegate.getInstance().openH5Module(getActivity(), url, false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(this, "wallet_personal_bank_cards"));
        // Per-request callback for the card-list bean; results come back to this screen through
        // the CardListEvent keys registered below.
        mNetworkCallback = ResponseCallbackFactory.getInstance().createCallback(CardListResponse.class, 0);

        // On recreation, the saved response is reused only if hasInitData was saved as true and
        // the object is present; otherwise hasInitData goes back to false so the fresh-load path
        // below runs.
        if (savedInstanceState != null) {
            hasInitData = savedInstanceState.getBoolean("hasInitData");
            if (hasInitData) {
                Serializable obj = savedInstanceState.getSerializable("CardListResponse");
                if (obj != null && obj instanceof DirectPayContentResponse) {
                    mCardListResponse = (CardListResponse) obj;
                    // Puts the restored response back into storage, as a freshly received one
                    // would be.
                    mCardListResponse.storeResponse(mAct);
                } else
                    hasInitData = false;
            }
        }
        mRootView = findViewById(ResUtils.id(getActivity(), "wallet_personal_bank_rootview"));
        mContentView = (ScrollView) findViewById(ResUtils.id(mAct, "wallet_my_bank_content_layout"));
        mBankLayout = (MyBankCardLayout) findViewById(ResUtils.id(mAct, "wallet_my_bank_layout"));
        mAddBtn = findViewById(ResUtils.id(mAct, "wallet_my_bank_card_btn"));
        mLoginBtn = (Button) findViewById(ResUtils.id(mAct, "wallet_login"));
        mAddBtn.setOnClickListener(this);
        // Dims the add button on ACTION_DOWN and ACTION_MOVE and restores it on up or cancel;
        // returning false lets the click still reach onClick.
        mAddBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    ViewHelper.setAlpha(mAddBtn, FOCUS_ALPHA_VALUE);
                } else
                    ViewHelper.setAlpha(mAddBtn, NORMAL_ALPHA_VALUE);
                return false;
            }
        });
        initActionBar("wallet_personal_my_bank_card");
        mPwdSetLayout = (RelativeLayout) findViewById(ResUtils.id(mAct, "bd_wallet_pwd_set_layout"));
        mSetPwdBtn = (TextView) findViewById(ResUtils.id(mAct, "bd_wallet_setpwd_img"));
        mSetPwdBtn.setOnClickListener(this);
        mLoadFailedView = findViewById(ResUtils.id(mAct, "bd_wallet_empty_list"));
        mLoadAgainBtn = mLoadFailedView.findViewById(ResUtils.id(mAct, "bd_wallet_do"));
        mLoadAgainBtn.setOnClickListener(this);
        mPromotionLayout = (LinearLayout) findViewById(ResUtils.id(mAct, "wallet_my_bank_ll_credicard"));

        ViewGroup scrollViewBottom = (ViewGroup) findViewById(
                ResUtils.id(mAct, "wallet_base_logo_layout_scrollview_bottom"));
        // The brand label sits at the bottom of the scroll view and is set from a string resource,
        // not from the layout.
        TextView text = (TextView) scrollViewBottom.findViewById(
                ResUtils.id(mAct, "brand_text"));
        text.setText(ResUtils.string(mAct, "dxm_finance_brand"));

        // Both the success key and the failure key are delivered on the main thread to
        // onModuleEvent, which builds the same two keys to tell them apart; onDestroy unregisters
        // the whole activity.
        EventBus bus = EventBus.getInstance();
        bus.register(BankCardListActivity.this,
                ResponsePrecallback.getEventKey(CardListEvent.class,
                        ResponsePrecallback.ResponseType.OkJson),
                0, EventBus.ThreadMode.MainThread);
        bus.register(BankCardListActivity.this,
                ResponsePrecallback.getEventKey(CardListEvent.class,
                        ResponsePrecallback.ResponseType.Fail),
                0, EventBus.ThreadMode.MainThread);

        PassUtil.onCreate();

        // Without usable restored data, a signed-out user first sees an empty card layout and the
        // login button; otherwise the restored list is drawn at once. In both cases onResume still
        // sends a fresh request.
        if (!hasInitData || mCardListResponse == null || !mCardListResponse.checkResponseValidity()) {
            if (!WalletLoginHelper.getInstance().isLogin()) {
                mContentView.setVisibility(View.VISIBLE);
                mBankLayout.setData(false, null, null);
                mLoginBtn.setVisibility(View.VISIBLE);
                mLoginBtn.setOnClickListener(this);
            }
            // The manager may deliver off the UI thread, so the result is posted with
            // runOnUiThread; a null result is ignored and leaves the current view as it is, while
            // a non-null one hides the reload view.
            CardListManager.getInstance().setCallback(new CardListManager.CardListCallback<CardListResponse>() {

                @Override
                public void onResult(final CardListResponse ret) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mCardListResponse = ret;
                            if (ret != null) {
                                mLoadFailedView.setVisibility(View.INVISIBLE);
                                setBondCards();
                            }
                        }
                    });
                }
            });
        } else {
            setBondCards();
        }
    }

    @Override
    public void handleResponse(int id, Object response, String msg) {
    }

    /**
     * Success events carry a CardListResponse to render; failure events carry a BeanErrorContent,
     * which is unpacked into handleFailure so event failures go through the same error-code
     * branches. Events with a null payload are ignored.
     */
    public void onModuleEvent(EventBus.Event event) {
        if (event != null) {
            String key = ResponsePrecallback.getEventKey(
                    CardListEvent.class, ResponsePrecallback.ResponseType.OkJson);
            String key1 = ResponsePrecallback.getEventKey(
                    CardListEvent.class, ResponsePrecallback.ResponseType.Fail);
            if (key.equals(event.mEventKey)) {
                Object obj = event.mEventObj;
                if (obj != null) {
                    mCardListResponse = (CardListResponse) obj;
                    setBondCards();
                }
            } else if (key1.equals(event.mEventKey)) {
                Object obj = event.mEventObj;
                if (obj != null) {
                    BeanErrorContent content = (BeanErrorContent) obj;
                    handleFailure(content.getBeanId(), content.getRet(), content.getMsg());
                }
            }
        }
    }

    /**
     * Reloading on every resume refreshes the list after the user comes back from the bind-card,
     * password, login or auth flows.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasInitData", hasInitData);
        // The response is stored even when hasInitData is false; onCreate then ignores it.
        outState.putSerializable("CardListResponse", mCardListResponse);
    }

    /**
     * Hides the reload view, cancels pending beans with this tag, then runs the card-list bean
     * again. The bean is created once and reused, but its callback and source flag are set again
     * before each execBean.
     */
    private void initData() {
        mLoadFailedView.setVisibility(View.GONE);
        BeanManager.getInstance().removeAllBeans(BEAN_TAG);
        // 获取银行卡列表
        if (mListCardBean == null)
            mListCardBean = (CardListBean) PayBeanFactory.getInstance().getBean(mAct,
                    599, BEAN_TAG);
        mListCardBean.setResponseCallback(mNetworkCallback);
        mListCardBean.setSourceFlag(SourceFlag.SDK);
        mListCardBean.execBean();
    }

    /**
     * Renders mCardListResponse in independent parts: add-button state, card rows and background,
     * set-password row, and promotions. For example, a response with a card array but no user info
     * shows the cards on a gray background, hides the password row and sets hasInitData.
     */
    private void setBondCards() {

        if (mCardListResponse != null) {
            if (mCardListResponse != null && mCardListResponse.card_bind_misc_info != null) {
                // The add button becomes visible whenever misc info exists, even when binding is
                // not allowed; the click handler reads showAddBtn to decide what happens.
                showAddBtn = "1".equals(mCardListResponse.card_bind_misc_info.can_bind_card_flag);
                mAddBtn.setVisibility(View.VISIBLE);
            }

            if (mCardListResponse != null && mCardListResponse.bind_card_arr != null) {
                mContentView.setVisibility(View.VISIBLE);
                mBankLayout.setData(true, mCardListResponse.bind_card_arr, mOnCardClickListener);
                hasInitData = true;
                // A card array, even an empty one, selects the gray background; a missing array
                // keeps a white one and leaves hasInitData unchanged.
                mRootView.setBackgroundColor(Color.parseColor("#F0F1F5"));
            } else {
                mRootView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // The set-password row shows when user info is present and has_pwd is anything but
            // "1"; with no user info it stays hidden.
            boolean showSetpwdBtn = mCardListResponse != null && mCardListResponse.user != null ?
                    !"1".equals(mCardListResponse.user.has_pwd) : false;
            if (mPwdSetLayout != null) {
                mPwdSetLayout.setVisibility(showSetpwdBtn ? View.VISIBLE : View.GONE);
            }

            // Promotions are cleared and rebuilt on every render, so repeated responses do not
            // stack images.
            insertCreditCard(mCardListResponse.apply_card_entrance);

        }
    }

    /**
     * Starts the bind-card flow. Card detection stays enabled unless bank_card_detect_enabled is
     * exactly "0"; a missing response or missing misc info leaves it enabled. The Initiative
     * category matches the cache entry that onDestroy removes.
     */
    private void bindCard() {
        boolean canBindCreditCard = mCardListResponse != null && mCardListResponse.card_bind_misc_info != null
                ? !"0".equals(mCardListResponse.card_bind_misc_info.bank_card_detect_enabled)
                : true;
        Bundle options = new Bundle();
        options.putBoolean("baidu.wallet.listbankcard.extra", canBindCreditCard);
        BaiduPay.getInstance().bindCard(mAct, null, BeanRequestCache.BindCategory.Initiative, 1,
                "", null, options, null, true, "from_bind");

    }

    /**
     * Builds one promotion image: a placeholder drawable shows until a non-empty remote URL loads.
     * The image dims while touched, ignores fast double taps and opens jumpUrl as an H5 page, or
     * shows a toast when jumpUrl is empty.
     */
    private NetImageView getNetImageView(String imgUrl, final String jumpUrl) {
        final NetImageView imageView = new NetImageView(mAct);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(
                ResUtils.drawable(mAct, "wallet_personal_my_bank_credit_list_item_bg"));

        if (!TextUtils.isEmpty(imgUrl))
            imageView.setImageUrl(imgUrl);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    ViewHelper.setAlpha(imageView, FOCUS_ALPHA_VALUE);
                } else
                    ViewHelper.setAlpha(imageView, NORMAL_ALPHA_VALUE);
                return false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (CheckUtils.isFastDoubleClick())
                    return;

                if (!TextUtils.isEmpty(jumpUrl)) {
                    BaiduWalletDelegate.getInstance()
                            .openH5Module(mAct, jumpUrl, true);
                } else {
                    GlobalUtils.toast(mAct, ResUtils.getString(mAct, "bd_wallet_jump_url_error"));
                }
            }
        });
        return imageView;
    }

    /**
     * The height scales the width left after both side margins by the entry's height-to-width
     * ratio. For example, width 1080, margin 45 and ratio 0.3 give (1080 - 90) * 0.3 = 297. Width
     * is MATCH_PARENT and only a top margin is set; a ratio of zero or less returns null, and the
     * caller then skips the image.
     */
    private LinearLayout.LayoutParams getViewLayoutParams(float imgRatio, int imgWidth, int margin, int margintop) {
        if (imgRatio > 0) {
            int imgHeight = (int) ((imgWidth - margin * 2) * imgRatio);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, imgHeight);
            layoutParams.setMargins(0, margintop, 0, 0);
            return layoutParams;
        }
        return null;
    }

    /**
     * Fills the promotion area from the response's apply-card entries, one full-width image each.
     * The first non-null entry gets the larger 25dp top gap and the others 15dp; isFirst is
     * cleared after that entry even if it was skipped for having no layout params.
     */
    private void insertCreditCard(ApplyCardEntrance[] cardArray) {
        String imgDecr = null;
        String imgUrl = null;
        String jumpUrl = null;
        float imgRatio = 0f;
        int margin_normal = 0;
        int margin_big_top = 0;
        int screenWidth = 0;

        // Clears any previous promotions before the checks below, so a null or empty array leaves
        // the area empty.
        if (mPromotionLayout.getChildCount() > 0) {
            mPromotionLayout.removeAllViews();
        }

        if (mAct != null && cardArray != null && cardArray.length > 0) {
            // Sizes are read once per call from dimension resources and the current display width.
            margin_normal = (int) ResUtils.getDimension(mAct, "wallet_base_15dp");
            margin_big_top = (int) ResUtils.getDimension(mAct, "wallet_base_25dp");
            screenWidth = DisplayUtils.getDisplayWidth(mAct);
            boolean isFirst = true;
            for (ApplyCardEntrance card : cardArray) {
                if (card != null) {
                    imgUrl = card.image;
                    jumpUrl = card.jump_url;
                    imgRatio = card.getHeightToWidthRatio();
                    ImageView view = getNetImageView(imgUrl, jumpUrl);
                    // String.valueOf turns a null description into the text "null" instead of
                    // throwing.
                    imgDecr = String.valueOf(card.desc);
                    view.setContentDescription(imgDecr);
                    LinearLayout.LayoutParams layoutParams = getViewLayoutParams(imgRatio,
                            screenWidth, margin_normal, isFirst ? margin_big_top : margin_normal);
                    if (view != null && layoutParams != null)
                        mPromotionLayout.addView(view, layoutParams);
                    isFirst = false;
                }
            }
        }
    }

    /**
     * Prompt built for the third-party-login case: a fixed title resource with the server message
     * as its body.
     */
    private PromptDialog getPromptDialog(BeanActivity activity, String info) {
        PromptDialog dialog = new PromptDialog(activity.getActivity());
        dialog.setTitleText(ResUtils.getString(activity.getActivity(),
                "bd_wallet_base_third_login_title"));
        dialog.setMessage(info);
        return dialog;
    }

    /**
     * Used by the third-party-login dialog: a successful login reloads the list, and a failed one
     * closes the screen. The login button in onClick does nothing on failure.
     */
    private void login() {
        WalletLoginHelper.getInstance().login(new ILoginBackListener() {
            @Override
            public void onSuccess(int loginType, String loginDesc) {
                initData();
            }

            @Override
            public void onFail(int code, String msg) {
                mAct.finish();
            }
        });
    }

    /**
     * Only failures of bean 599, the card-list bean created in initData, are handled here; every
     * other id goes to the base class.
     */
    @Override
    public void handleFailure(int id, int errorCode, String msg) {
        if (599 == id) {
            // This branch reports the error to the login helper, logs the account out, shows the
            // server message and closes the screen.
            if (errorCode == 5003) {// 需要去登录
                WalletLoginHelper.getInstance().handlerWalletError(5003);
                AccountManager accountManager = AccountManager.getInstance(mAct.getApplicationContext());
                accountManager.logout();
                GlobalUtils.toast(mAct, msg);
                finish();
            } else if (errorCode == 5099) {
                thirdLoginTipDialog = getPromptDialog(mAct, msg);
                thirdLoginTipDialog.setPositiveBtn(
                        ResUtils.getString(mAct.getActivity(),
                                "bd_wallet_base_third_login_positive"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                thirdLoginTipDialog.dismiss();
                                login();
                            }
                        });
                thirdLoginTipDialog.setNegativeBtn(
                        ResUtils.getString(mAct.getActivity(),
                                "bd_wallet_base_third_login_negative"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                thirdLoginTipDialog.dismiss();
                                mAct.finish();
                            }
                        });

                thirdLoginTipDialog.show();
            } else if (errorCode == 100035 || errorCode == 100036) {
                // 100036 maps to use scene 2 and 100035 to scene 1. If the base normalization
                // reports success the list is reloaded, otherwise the screen closes; the override
                // itself always returns false.
                int use_scenes = errorCode == 100036 ? 2 : 1;
                PassUtil.passNormalized(getActivity(), msg, use_scenes,
                        new PassUtil.PassNormalize() {
                            @Override
                            public boolean onNormalize(Context ctx, int status,
                                    Map<String, String> extra) {
                                if (super.onNormalize(ctx, status, extra))
                                    initData();
                                else {
                                    finish();
                                }

                                return false;
                            }
                        });

            } else if (errorCode == 5140 || errorCode == 5139) {
                // 5140 requests service type "9" and 5139 type "0", both with sdk_from "4"; an
                // auth result code of 0 reloads the list and any other code closes the screen.
                String biz_type = errorCode == 5140 ? "9" : "0";
                Map<String, String> map = new HashMap<String, String>();
                map.put("sdk_from", "4");
                map.put("service_type", biz_type);

                BaiduWalletDelegate.getInstance().doRNAuth(mAct, map, new RNAuthCallBack() {

                    @Override
                    public void onRNAuthResult(int code, String msg) {
                        if (code == 0) {
                            initData();
                        } else {
                            finish();
                        }
                    }

                });

            } else {
                // For any other error, the reload view appears only if no list was ever loaded, so
                // an earlier list stays visible. The toast uses the server message or a default
                // failure text.
                if (mCardListResponse == null)
                    mLoadFailedView.setVisibility(View.VISIBLE);
                String str = TextUtils.isEmpty(msg) ? ResUtils.getString(getActivity(), "fp_get_data_fail") : msg;
                GlobalUtils.toast(getActivity(), str);
            }
        } else
            super.handleFailure(id, errorCode, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the manager callback stops it from posting results into this destroyed
        // activity.
        CardListManager.getInstance().setCallback(null);
        BeanRequestCache.getInstance().removeBeanRequestFromCache(BeanRequestCache.BindCategory.Initiative.name());
        EventBus.getInstance().unregister(this);

        // Cleared only if this screen started the set-password flow; otherwise another screen's
        // bind-card callback is left in place.
        if (mShouldCleanBindCardCallback) {
            PasswordController.getPassWordInstance().clearBindCardCallback();
        }

        if (mShouldCleanCheckPwdListener) {
            PasswordController.getPassWordInstance().clearCheckPwdListener();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginBtn) {
            // A successful login hides the button and reloads; a failed login leaves the screen as
            // it is.
            WalletLoginHelper.getInstance().login(new ILoginBackListener() {
                @Override
                public void onSuccess(int loginType, String loginDesc) {
                    mLoginBtn.setVisibility(View.GONE);
                    initData();
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        } else if (v == mAddBtn) {
            // The statistic is logged on every tap, before the bind limit is checked.
            PayStatisticsUtil.onEventWithValue("clickAddCard", "addBankCard");
            if (showAddBtn)
                bindCard();
            else {
                // Uses the server's bind-limit message when present, otherwise the default text
                // about too many cards.
                String limitMsg = (mCardListResponse != null
                        && mCardListResponse.card_bind_misc_info != null
                        && !TextUtils.isEmpty(mCardListResponse.card_bind_misc_info.bind_card_limit_msg))
                                ? mCardListResponse.card_bind_misc_info.bind_card_limit_msg
                                : ResUtils.getString(mAct, "bd_wallet_bind_card_number_overrun");
                GlobalUtils.toast(mAct, limitMsg);
            }
        } else if (v == mSetPwdBtn) {

            // When a response has no cards at all, the password entry starts card binding instead;
            // with a missing response or at least one card, it opens password setup tagged with
            // the Pwd category and the same detection flag rule as bindCard.
            if (mCardListResponse != null && (mCardListResponse.bind_card_arr
                    == null || mCardListResponse.bind_card_arr.length == 0)) {
                bindCard();
                return;
            } else {
                Bundle options = new Bundle();
                // 查询卡接口返回的中，快捷绑卡
                boolean canBindCreditCard = mCardListResponse != null
                        && mCardListResponse.card_bind_misc_info != null ?
                                !"0"
                                        .equals(mCardListResponse.card_bind_misc_info.bank_card_detect_enabled)
                                : true;

                options.putBoolean("baidu.wallet.listbankcard.extra", canBindCreditCard);
                options.putString("baidu.wallet.from", BeanRequestCache.BindCategory.Pwd.name());
                PasswordController.getPassWordInstance().setPasswdByUser(mAct, null, options);
                mShouldCleanBindCardCallback = true;
            }
        } else if (v == mLoadAgainBtn) {
            // The reload button on the failure view simply sends the card-list request again.
            initData();
        }
    }
}
