/*
 * Shows the detail screen for one transaction record passed in through the launching Intent, and
 * runs the follow-up actions that this record allows. init maps the views and reads the record in
 * initBean. initViewAndActions then stacks the header, progress nodes, detail rows, action
 * buttons, link buttons and a service row into mContentLinear, in that order. The buttons lead to
 * payment through BaiduPay, to receiving money, to closing the order after a prompt dialog, or to
 * opening H5 pages. Network beans report back through handleResponse and handleFailure, keyed by
 * bean id, and callbacks set mNeedFinish so that onResume ends the screen.
 */
package com.baidu.wallet.personal.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pay.PayCallBack;
import com.baidu.apollon.base.widget.NetImageView;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.DisplayUtils;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWalletDelegate;
import com.baidu.wallet.api.ResultPageStateListener;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.datamodel.TransferRequest;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.base.widget.listview.BaseListAdapter;
import com.baidu.wallet.base.widget.listview.ViewMappingUtil;
import com.baidu.wallet.base.widget.listview.bind;
import com.baidu.wallet.base.widget.listview.internal.BindLayout;
import com.baidu.wallet.core.BaseActionBarActivity;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.ui.WalletMobileResultActivity;
import com.baidu.wallet.personal.launcher.ResultPageLauncher;
import com.baidu.wallet.personal.beans.CloseTransAccountBean;
import com.baidu.wallet.personal.beans.CloseTransBean;
import com.baidu.wallet.personal.beans.PersonalBeanFactory;
import com.baidu.wallet.personal.beans.QueryRelateBean;
import com.baidu.wallet.personal.beans.ReceiveMoneyBean;
import com.baidu.wallet.personal.datamodel.TransOrderListResponse;
import com.baidu.wallet.personal.datamodel.TransRelateOrderResponse;
import com.baidu.wallet.personal.datamodel.TransfRecvRequest;
import com.baidu.wallet.personal.ui.widget.BDProcessNodeView;
import com.baidu.wallet.utils.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own bean callback: every bean it starts calls setResponseCallback(this), so
 * all results arrive in handleResponse or handleFailure and are told apart only by bean id (2, 3,
 * 9 or 528).
 */
public class MyTransCenterDetailActivity extends BaseActionBarActivity {
    /**
     * Tag passed to PersonalBeanFactory for beans 2 and 3. Beans 9 and 528 pass
     * MyTransCenterDetailActivity.class.getSimpleName(), which is the same string.
     */
    public static final String BEAN_TAG = "MyTransCenterDetailActivity";

    /**
     * Vertical container that every section is added to. It is filled by ViewMappingUtil.mapView
     * in init, so it is null before init runs.
     */
    @bind("content_linear")
    public LinearLayout mContentLinear;
    public LayoutInflater mInflater;
    /**
     * The record shown on screen, set once in initBean. handleResponse changes its state and
     * state_name in place after an order is closed.
     */
    public TransOrderListResponse.TransDataBean mTransDataBean;

    /**
     * Dialog ids passed to WalletGlobalUtils.safeShowDialog and matched again in onPrepareDialog,
     * so both places must use these same values.
     */
    public final int DIALOG_CLOSE_TRANS = 20;
    public final int DIALOG_OFF_LINE = 21;
    /**
     * Set by the payment, result-page and close callbacks. onResume checks it and finishes the
     * activity, so the screen closes the next time it comes back to the foreground.
     */
    public boolean mNeedFinish;

    /**
     * Built in gotoReceiveMoney and read again in handleResponse for bean 9, so bean 9 must only
     * complete after gotoReceiveMoney has run.
     */
    public TransfRecvRequest mRequest;

    /**
     * Adds the pay/close button row only in two cases. In the first, order_type 3, state 9 and
     * order_subtype 3 give a receive button and no close button. In the second, state 1 with a
     * non-empty pay_url gives a pay button, plus a close button only when order_type is 3. In
     * every other case the row is inflated and given listeners but never added, so nothing shows.
     */
    private void addBottomButtonsView() {
        View view = mInflater.inflate(ResUtils.layout(mAct,
                "wallet_personal_trans_detail_bottombtns"), null);
        Button pay = (Button) view.findViewById(ResUtils.id(mAct, "bd_wallet_pay"));
        Button close = (Button) view.findViewById(ResUtils.id(this, "bd_wallet_close_trans"));
        if (mTransDataBean.order_type == 3
                && mTransDataBean.state == 9
                && mTransDataBean.order_subtype == 3) {
            pay.setText(ResUtils.getString(mAct, "wallet_transfer_sure_receive"));
            close.setVisibility(View.GONE);
            mContentLinear.addView(view);
        } else if (mTransDataBean.state == 1 && !isStrEmpty(mTransDataBean.pay_url)) {
            pay.setText(ResUtils.getString(mAct, "bd_wallet_confirm_pay"));

            // 只有转账可以关闭
            if (mTransDataBean.order_type == 3
                    && mTransDataBean.state == 1) {
                close.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.GONE);
            }
            mContentLinear.addView(view);
        }
        // A non-empty off_msg blocks the action only for order_type 3: the user sees the
        // DIALOG_OFF_LINE prompt instead. Otherwise confirmPay decides between paying and
        // receiving.
        pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mTransDataBean.off_msg) && mTransDataBean.order_type == 3) {
                    WalletGlobalUtils.safeShowDialog(mAct, DIALOG_OFF_LINE, "");
                } else {
                    confirmPay();
                    PayStatisticsUtil.onEventWithValue("transRecordConfirmPay", "confirmPay");
                }

            }

        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing does not happen here. The confirm dialog's positive button, set up in
                // onPrepareDialog, picks bean 3 or bean 2 and makes the call.
                WalletGlobalUtils.safeShowDialog(mAct, DIALOG_CLOSE_TRANS, "");
            }

        });

    }

    /**
     * One label/value row with optional left and right icons. It inflates its layout into itself,
     * so the FrameLayout is the row's root.
     */
    static class DetailItemView extends FrameLayout {

        @bind("tv_name")
        public TextView titleText;
        @bind("tv_des")
        public TextView descText;
        @bind("img_left")
        public NetImageView leftImage;
        @bind("img_right")
        public ImageView rightImage;

        public static DetailItemView obtain(Context context) {
            return new DetailItemView(context);
        }

        public DetailItemView(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(getContext()).inflate(
                    ResUtils.layout(context,
                            "wallet_personal_trans_detail_listitem"), this,
                    true);
            // Must run after the inflate, because it fills the @bind fields from the child views
            // that were just attached.
            ViewMappingUtil.mapView(this, this);
            rightImage.setVisibility(GONE);
            leftImage.setVisibility(View.GONE);
        }

        public void setTexts(CharSequence title, CharSequence desc) {
            titleText.setText(title);
            descText.setText(desc);
        }

        public void setIcons(Context context, String url, Drawable right) {
            // The logo drawable is set before the URL check, so it acts as a placeholder while
            // setImageUrl loads. When url is empty the image is hidden anyway.
            leftImage.setImageDrawable(ResUtils.getDrawable(context, "wallet_base_authorize_wallet_logo"));
            if (TextUtils.isEmpty(url)) {
                leftImage.setVisibility(View.GONE);
            } else {
                leftImage.setVisibility(View.VISIBLE);
                leftImage.setImageUrl(url);
            }

            if (right == null) {
                rightImage.setVisibility(View.GONE);
            } else {
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageDrawable(right);
            }
        }

    }

    static class OrderListAdapter extends BaseListAdapter<TransOrderListResponse.TransDataBean> {

        public OrderListAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(List<Class<?>> holders_clz) {
            holders_clz.add(DetailItemHolder.class);
        }
    }

    @BindLayout("wallet_personal_detail_dialog_item")
    static class DetailItemHolder extends BaseListAdapter.BaseViewHolder {

        @bind("tv_name")
        public TextView nameText;

        @bind("tv_state")
        public TextView stateText;

        public DetailItemHolder() {
        }

        @Override
        public void setView(Object t, int pos, Context context, BaseListAdapter adapter) {
            bindBean((TransOrderListResponse.TransDataBean) t, pos, context, adapter);
        }

        /**
         * Each related order shows only its goods_name and state_name. Tapping opens a new detail
         * screen; see showRelateListDialog.
         */
        public void bindBean(TransOrderListResponse.TransDataBean t, int pos, Context context, BaseListAdapter<TransOrderListResponse.TransDataBean> adapter) {
            nameText.setText(t.goods_name);
            stateText.setText(t.state_name);
        }
    }

    /**
     * The spacer is always added. With height 0 and weight 1 it takes up the leftover vertical
     * space, which pushes the service row to the bottom of the container.
     */
    private void addBottomKefuView() {
        View v = new View(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0
        );
        params.weight = 1f;
        mContentLinear.addView(v, params);
        final View view = mInflater.inflate(ResUtils.layout(getActivity(),
                "wallet_personal_trans_detail_kefu"), null, false);
        TextView kefu = (TextView) view.findViewById(ResUtils.id(mAct, "bd_wallet_kefu"));
        final String service_title = mTransDataBean.service_title;
        final String serviceUrl = mTransDataBean.service_url;
        // The service row is added only when both the title and the URL are present and the URL
        // matches StringUtil.AcceptUrlPat. Otherwise only the spacer stays.
        if (!TextUtils.isEmpty(service_title) && !TextUtils.isEmpty(serviceUrl)
                && StringUtil.AcceptUrlPat.matcher(serviceUrl).matches()) {
            kefu.setText(service_title);
            kefu.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    PayStatisticsUtil.onEvent("triggerUploadKefuData");
                    BaiduWalletDelegate.getInstance().openH5Module(getApplicationContext(),
                            serviceUrl, false);

                }
            });
            mContentLinear.addView(view);
        }
    }

    private void addHeaderView() {
        // Inflating with attachToRoot true returns the root, mContentLinear, not the header. The
        // findViewById calls below therefore search the whole container, which works because it
        // was empty or cleared when this runs.
        View headerView = mInflater.inflate(ResUtils.layout(this, "wallet_personal_trans_detail_header"), mContentLinear, true);
        ((TextView) headerView.findViewById(ResUtils.id(this, "bd_wallet_result_tip"))).setText(mTransDataBean.goods_desc);
        TextView resultView = (TextView) headerView.findViewById(ResUtils.id(this, "bd_wallet_result"));
        resultView.setText(mTransDataBean.state_name);
        TransStateColors colors = new TransStateColors(getActivity());
        // The result text colour depends on both order_type and state, through TransStateColors.
        resultView.setTextColor(colors.getStateColor(mTransDataBean.order_type, mTransDataBean.state));

        // Price
        TextView valueText = (TextView) headerView.findViewById(ResUtils.id(this, "bd_wallet_price"));
        String prefix = "";
        // behav picks the sign shown before the amount: 1 gives "-", 2 gives "+", and any other
        // value shows the amount bare. For example, behav 1 with goods_amount "10.00" shows
        // "-10.00".
        switch (mTransDataBean.behav) {
            case 1:
                prefix = "-";
                break;
            case 2:
                prefix = "+";
                break;
            default:
                break;
        }
        valueText.setText(prefix + mTransDataBean.goods_amount);

        // Save Price
        TextView saveText = (TextView) headerView.findViewById(ResUtils.id(this, "bd_wallet_save"));
        // The second line shows fee_amount for order_type 3 and save_amount for order_type 2, each
        // with its own format string. It appears only when the value parses as a BigDecimal
        // greater than zero, so "0.00" hides it while "1.5" shows it. Any other order_type always
        // hides it.
        if (mTransDataBean.order_type == 3) {
            if (!TextUtils.isEmpty(mTransDataBean.fee_amount)
                    && new BigDecimal(mTransDataBean.fee_amount).compareTo(BigDecimal.ZERO) > 0) {
                saveText.setText(String.format(ResUtils.getString(mAct, "bd_wallet_save_yuan_trans"), mTransDataBean.fee_amount));
            } else {
                saveText.setVisibility(View.GONE);
            }
        } else if (mTransDataBean.order_type == 2) {
            if (!TextUtils.isEmpty(mTransDataBean.save_amount)
                    && new BigDecimal(mTransDataBean.save_amount).compareTo(BigDecimal.ZERO) > 0) {
                saveText.setText(String.format(ResUtils.getString(mAct, "bd_wallet_save_yuan"), mTransDataBean.save_amount));
            } else {
                saveText.setVisibility(View.GONE);
            }
        } else {
            saveText.setVisibility(View.GONE);
        }
    }

    private void addListDivider() {
    }

    /**
     * Rows are added in this fixed order, which is the order they appear on screen. scene_info
     * rows come first, then the goods entry, merchant name, payment method, time and serial
     * number, then the related-order row and finally the collapsible extras from setPeekMore.
     */
    private void addItemListView() {
        TransOrderListResponse.SceneInfoBean[] infoBeans = mTransDataBean.scene_info;
        if (infoBeans != null && infoBeans.length > 0) {
            for (TransOrderListResponse.SceneInfoBean infoBean : infoBeans) {
                DetailItemView item = DetailItemView.obtain(getActivity());
                // In each scene row's desc, the text between '#' pairs is coloured with
                // wallet_base_font_text6Color by getStringWithColor.
                item.setTexts(infoBean.title, getStringWithColor(infoBean.desc, ResUtils.getColor(getActivity(), "wallet_base_font_text6Color")));
                mContentLinear.addView(item);
            }
        }

        // The goods entry needs both goods_url and sp_title. Its left icon comes from sp_icon and
        // is hidden when that is empty.
        if (mTransDataBean.goods_details != null
                && !isStrEmpty(mTransDataBean.goods_details.goods_url)
                && !isStrEmpty(mTransDataBean.goods_details.sp_title)) {
            DetailItemView detailItem = DetailItemView.obtain(getActivity());
            detailItem.setIcons(getActivity(), mTransDataBean.goods_details.sp_icon, ResUtils.getDrawable(getActivity(), "wallet_personal_trans_detail_right_bow"));
            detailItem.setTexts(mTransDataBean.goods_details.sp_title, mTransDataBean.goods_details.query_goods_url_desc);
            detailItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PayStatisticsUtil.onEvent("myTradeOrderDetailEntranceClick");
                    BaiduWalletDelegate.getInstance().openH5Module(getActivity(), mTransDataBean.goods_details.goods_url, true);
                }
            });
            mContentLinear.addView(detailItem);
            addListDivider();
        }

        if (!isStrEmpty(mTransDataBean.sp_name)) {
            DetailItemView detailItem = DetailItemView.obtain(getActivity());
            detailItem.setTexts("商户名称", mTransDataBean.sp_name);
            mContentLinear.addView(detailItem);
            addListDivider();
        }

        if (!isStrEmpty(mTransDataBean.pay_info)) {
            DetailItemView payItem = DetailItemView.obtain(getActivity());
            payItem.setTexts("支付方式", mTransDataBean.pay_info);
            mContentLinear.addView(payItem);
            addListDivider();
        }

        if (!isStrEmpty(mTransDataBean.create_time)) {
            DetailItemView timeItem = DetailItemView.obtain(getActivity());
            timeItem.setTexts("交易时间", mTransDataBean.create_time);
            mContentLinear.addView(timeItem);
            addListDivider();
        }

        if (!isStrEmpty(mTransDataBean.trans_di)) {
            DetailItemView timeItem = DetailItemView.obtain(getActivity());
            timeItem.setTexts("交易单号", mTransDataBean.trans_di);
            mContentLinear.addView(timeItem);
            addListDivider();
        }

        addRelateView();

        setPeekMore();

    }

    /**
     * Up to two server-supplied link buttons reuse the pay/close layout. Entry 0 goes on the pay
     * button and entry 1, if present, on the close button. Any entries past index 1 are ignored.
     * With a single entry the second button is hidden.
     */
    private void addLinkButtons() {
        if (mTransDataBean.link_button == null || mTransDataBean.link_button.length == 0) {
            return;
        }
        View view = mInflater.inflate(ResUtils.layout(getActivity(),
                "wallet_personal_trans_detail_bottombtns"), null);
        mContentLinear.addView(view);
        Button pay = (Button) view.findViewById(ResUtils.id(mAct, "bd_wallet_pay"));
        pay.setText(mTransDataBean.link_button[0].name);
        pay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayStatisticsUtil.onEventWithValue("myTradeFengchaoButtonClick", "0");
                BaiduWalletDelegate.getInstance().openH5Module(getActivity(), mTransDataBean.link_button[0].url, true);
            }
        });

        Button close = (Button) view.findViewById(ResUtils.id(this, "bd_wallet_close_trans"));

        if (mTransDataBean.link_button.length >= 2) {
            close.setText(mTransDataBean.link_button[1].name);
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PayStatisticsUtil.onEventWithValue("myTradeFengchaoButtonClick", "1");
                    BaiduWalletDelegate.getInstance().openH5Module(getActivity(), mTransDataBean.link_button[1].url, true);
                }
            });
        } else {
            close.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped entirely when progress is null. The arrow and message are shown only when
     * progress.desc is non-empty.
     */
    private void addNodeFlowView() {
        if (mTransDataBean.progress == null) {
            return;
        }
        // As in addHeaderView, attachToRoot true returns mContentLinear, so the ids below are
        // looked up across the whole container.
        View nodeView = mInflater.inflate(ResUtils.layout(this, "wallet_personal_trans_nodes_view"), mContentLinear, true);
        BDProcessNodeView scheduleView = (BDProcessNodeView) nodeView.findViewById(ResUtils.id(this, "proccess_node"));
        scheduleView.setNode(mTransDataBean.progress);
        View arrow_view = nodeView.findViewById(ResUtils.id(this, "wallet_personal_refund_arrowrectangle"));
        TextView resultMsg = (TextView) nodeView.findViewById(ResUtils.id(this, "wallet_personal_refund_result_msg"));
        if (!isStrEmpty(mTransDataBean.progress.desc)) {
            resultMsg.setText(mTransDataBean.progress.desc);
            arrow_view.setVisibility(View.VISIBLE);
        } else {
            arrow_view.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a tappable row only when relate_order is present. Tapping sends bean 528 with
     * relate_order.query_str, and the answer is shown by showRelateListDialog.
     */
    private void addRelateView() {
        if (mTransDataBean.relate_order == null) {
            return;
        }
        DetailItemView detailItem = DetailItemView.obtain(getActivity());
        detailItem.setTexts(mTransDataBean.relate_order.title, mTransDataBean.relate_order.query_desc);
        detailItem.setIcons(getActivity(), null, ResUtils.getDrawable(getActivity(), "wallet_personal_trans_detail_right_bow"));
        detailItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayStatisticsUtil.onEvent("myTradeRelatedOrderListClick");
                queryRelate(mTransDataBean.relate_order.query_str);

            }
        });
        mContentLinear.addView(detailItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sends bean 2 with the order number and the account token. A success goes to the close branch
     * of handleResponse, a failure to handleFailure, and both dismiss the loading dialog started
     * here.
     */
    private void closeTrans() {
        showLoadingDialog();
        CloseTransBean closeTransBean = (CloseTransBean) PersonalBeanFactory.getInstance().getBean(mAct, 2, MyTransCenterDetailActivity.BEAN_TAG);
        closeTransBean.setParams(mTransDataBean.order_no, AccountManager.getInstance(mAct).getBfbToken());
        closeTransBean.setResponseCallback(this);
        closeTransBean.execBean();
    }

    /**
     * Same flow as closeTrans but with bean 3. onPrepareDialog uses it only for order_type 3 with
     * order_subtype 2.
     */
    private void closeTransAccount() {
        showLoadingDialog();

        CloseTransAccountBean closeTransAccountBean = (CloseTransAccountBean) PersonalBeanFactory.getInstance().getBean(mAct, 3, MyTransCenterDetailActivity.BEAN_TAG);
        closeTransAccountBean.setParams(mTransDataBean.order_no, AccountManager.getInstance(mAct).getBfbToken());
        closeTransAccountBean.setResponseCallback(this);
        closeTransAccountBean.execBean();
    }

    /**
     * Tags the payment with a pay_from value for order_type 2 subtype 1 or 2, and for order_type 3
     * subtype 1 or 2, before handing pay_url to BaiduPay. For order_type 3 subtype 1 or 2 it also
     * caches a TransferRequest carrying the subtype under "request_id_transfer".
     */
    private void confirmPay() {
        Map<String, String> map = new HashMap<String, String>();
        if (mTransDataBean.order_type == 2
                && mTransDataBean.order_subtype == 1) {//话费
            map.put("pay_from", "pay_from_huafei");
        } else if (mTransDataBean.order_type == 2
                && mTransDataBean.order_subtype == 2) {//流量
            map.put("pay_from", "pay_from_traffic");
        } else if (mTransDataBean.order_type == 3) {
            switch (mTransDataBean.order_subtype) {
                case 1:
                case 2:
                    TransferRequest transferRequest = new TransferRequest();
                    transferRequest.mTransferType = mTransDataBean.order_subtype;
                    BeanRequestCache.getInstance().addBeanRequestToCache("request_id_transfer", transferRequest);
                    map.put("pay_from", "pay_from_zhuanzhang");
                    break;
                // Only state 9 turns this into a receive action and leaves without paying. Any
                // other state falls through to default and carries on to the pay_url check with no
                // pay_from entry.
                case 3:
                    if (mTransDataBean.state == 9) {
                        gotoReceiveMoney();
                        return;
                    }
                default:
                    break;
            }
        }

        // Without a pay_url there is nothing to pay, so the method returns silently.
        if (isStrEmpty(mTransDataBean.pay_url)) {
            return;
        }
        BaiduPay.getInstance().doPay(mAct, mTransDataBean.pay_url, new PayCallBack() {


            @Override
            public void onPayResult(int resultCode, String desc) {
                LogUtil.d("rsult=" + resultCode + "#desc=" + desc);
                // resultCode 0 and 1 both end with mNeedFinish set. They differ in the boolean
                // passed to the result page and in the toast text. Any other code only shows the
                // cancel toast and leaves the screen open.
                if (resultCode == 0) {
                    // The business result page is used on success only for order_type 2 subtype 1
                    // with an order number and isGotoResultActivity(). Completion then waits for
                    // the page's onConfirm; otherwise it completes at once.
                    if (mTransDataBean != null
                            && mTransDataBean.order_type == 2
                            && mTransDataBean.order_subtype == 1
                            && !TextUtils.isEmpty(mTransDataBean.order_no)
                            && mTransDataBean.isGotoResultActivity()) {
                        WalletMobileResultActivity.gotoBusniessResultPage(getActivity(), mTransDataBean.order_subtype == 1, mTransDataBean.order_no, mTransDataBean.pay_desc,
                                false, new ResultPageStateListener() {

                                    @Override
                                    public void onConfirm() {
                                        returnSuccessResult();
                                        mNeedFinish = true;
                                    }
                                });
                    } else {
                        returnSuccessResult();
                        mNeedFinish = true;
                    }

                } else if (resultCode == 1) {
                    // For resultCode 1 the result page check does not depend on order_subtype,
                    // unlike the success branch.
                    if (mTransDataBean.order_type == 2
                            && !TextUtils.isEmpty(mTransDataBean.order_no)
                            && mTransDataBean.isGotoResultActivity()) {
                        WalletMobileResultActivity.gotoBusniessResultPage(getActivity(), mTransDataBean.order_subtype == 1, mTransDataBean.order_no, mTransDataBean.pay_desc,
                                true, new ResultPageStateListener() {

                                    @Override
                                    public void onConfirm() {
                                        GlobalUtils.toast(mAct, ResUtils.getString(mAct, "ebpay_paying_2"));
                                        mNeedFinish = true;
                                    }
                                });
                    } else {
                        GlobalUtils.toast(mAct, ResUtils.getString(mAct, "ebpay_paying_2"));
                        mNeedFinish = true;
                    }

                } else {
                    GlobalUtils.toast(mAct, ResUtils.getString(mAct, "ebpay_cancel_pay"));
                }

            }


            @Override
            public boolean isHideLoadingDialog() {
                return true;
            }

        }, map);
    }

    /**
     * Packs the record as a Serializable extra under "extra_trans_record", the key initBean reads
     * back. It is also used to open related orders in a new instance of this screen.
     */
    public static Intent getStartIntent(Context context, TransOrderListResponse.TransDataBean transDataBean) {
        Intent intent = new Intent(context, MyTransCenterDetailActivity.class);
        intent.putExtra("extra_trans_record", transDataBean);
        return intent;
    }

    // Text between a pair of '#' is shown in the given color.
    private SpannableStringBuilder getStringWithColor(String src, int color) {
        // Empty or null input returns null rather than an empty builder.
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int len = src.length();
        int begin_pos = 0;
        // Each pass copies the plain text up to the next '#', then the coloured text up to the
        // matching '#'. For example, "Pay #12.00# now" gives "Pay " plain, "12.00" coloured (span
        // length 10 - 4 - 1 = 5) and " now" plain.
        while (begin_pos < len) {
            int first_pos = src.indexOf('#', begin_pos);
            if (first_pos == -1) {
                builder.append(src.substring(begin_pos));
                break;
            } else {
                builder.append(src.substring(begin_pos, first_pos));
            }
            int second_pos = src.indexOf('#', first_pos + 1);
            // An unmatched '#' is dropped and the rest is appended uncoloured, so "x#y" shows as
            // "xy".
            if (second_pos == -1) {
                builder.append(src.substring(first_pos + 1));
                break;
            } else {
                SpannableString spannableString = new SpannableString(src.substring(first_pos + 1, second_pos));
                spannableString.setSpan(new ForegroundColorSpan(color), 0, second_pos - first_pos - 1,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
                begin_pos = second_pos + 1;
            }
        }
        return builder;
    }

    /**
     * Builds the receive request from the record. Only received_flag "0" (open the receive page)
     * or "1" (call bean 9 directly) does anything further; any other value only builds mRequest.
     */
    private void gotoReceiveMoney() {
        mRequest = new TransfRecvRequest();
        // Drops the first character when the amount contains a sign, assuming the sign leads, so
        // "+12.50" becomes "12.50". Without a sign, recvAmount is left unset.
        if (mTransDataBean.goods_amount.contains("+") || mTransDataBean.goods_amount.contains("-")) {
            mRequest.recvAmount = mTransDataBean.goods_amount.substring(1);
        }
        mRequest.idt = mTransDataBean.order_no;

        mRequest.recv_card_num = mTransDataBean.recv_card_num;

        if ("0".equals(mTransDataBean.received_flag)) {// 需要下一步支付
            mRequest.phone = mTransDataBean.recv_mobile;
            // The request is put in BeanRequestCache under "request_id_tranfer_recv" before the
            // receive page is launched.
            BeanRequestCache.getInstance().addBeanRequestToCache(
                    "request_id_tranfer_recv", mRequest);
            ResultPageLauncher.getInstance().launchReceiveMoney(mAct, null);
        } else if ("1".equals(mTransDataBean.received_flag)) {// 直接完成转账
            showLoadingDialog();
            mRequest.sms_code = "000000";
            BeanRequestCache.getInstance().addBeanRequestToCache(
                    "request_id_tranfer_recv", mRequest);
            // Bean 9's answer comes back in handleResponse, which marks mRequest as gathered and
            // launches the result page.
            ReceiveMoneyBean bean = (ReceiveMoneyBean) PersonalBeanFactory
                    .getInstance().getBean(
                            mAct,
                            9,
                            MyTransCenterDetailActivity.class
                                    .getSimpleName());
            bean.setResponseCallback(this);
            bean.execBean();
        }
    }

    private void initBean() {
        Intent intent = getIntent();
        // A missing extra or one of the wrong type finishes the activity, and in that case
        // mTransDataBean stays null.
        Serializable serializable = intent.getSerializableExtra("extra_trans_record");
        if (serializable == null || !(serializable instanceof TransOrderListResponse.TransDataBean)) {
            finish();
        } else {
            mTransDataBean = (TransOrderListResponse.TransDataBean) serializable;
            PayStatisticsUtil.onEventWithValue("transDetailOrderType", String.valueOf(mTransDataBean.order_type));
        }
    }

    private void initTitleBar() {
        initActionBar("bd_wallet_trans_detail");
    }

    /**
     * Each builder appends to mContentLinear, so this order is the on-screen order. handleResponse
     * calls this again after removeAllViews to redraw a closed order.
     */
    private void initViewAndActions() {
        addHeaderView();
        addNodeFlowView();
        addItemListView();
        addBottomButtonsView();
        addLinkButtons();
        addBottomKefuView();
    }

    private void queryRelate(String queryStr) {
        showLoadingDialog();
        QueryRelateBean queryBean = (QueryRelateBean) PersonalBeanFactory.getInstance().getBean(getActivity(),
                528, MyTransCenterDetailActivity.class.getSimpleName());
        queryBean.setQueryKey(queryStr);
        queryBean.setResponseCallback(this);
        queryBean.execBean();
    }

    private void returnSuccessResult() {
        setResult(Activity.RESULT_CANCELED, new Intent());
    }

    /**
     * When both trans_type_name and order_no are present, a "more" row is shown and the two detail
     * rows start hidden until it is tapped. Tapping reveals them and hides the "more" row. When
     * only one value is present, its row is added already visible and no "more" row appears.
     */
    private void setPeekMore() {
        final DetailItemView peekMoreItem = DetailItemView.obtain(getActivity());
        final DetailItemView transTypeItem = DetailItemView.obtain(getActivity());
        final DetailItemView orderTypeItem = DetailItemView.obtain(getActivity());

        if (!isStrEmpty(mTransDataBean.trans_type_name) && !isStrEmpty(mTransDataBean.order_no)) {
            peekMoreItem.setTexts("更多交易详情", "查看");
            peekMoreItem.setIcons(getActivity(), null, ResUtils.getDrawable(getActivity(), "wallet_personal_trans_arrow_down_more_info"));
            transTypeItem.setVisibility(View.GONE);
            orderTypeItem.setVisibility(View.GONE);
            peekMoreItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    transTypeItem.setVisibility(View.VISIBLE);
                    orderTypeItem.setVisibility(View.VISIBLE);
                    peekMoreItem.setVisibility(View.GONE);
                }
            });
            mContentLinear.addView(peekMoreItem);
            addListDivider();
        }

        if (!isStrEmpty(mTransDataBean.trans_type_name)) {
            transTypeItem.setTexts("交易类型", mTransDataBean.trans_type_name);
            mContentLinear.addView(transTypeItem);
            addListDivider();
        }

        if (!isStrEmpty(mTransDataBean.order_no)) {
            orderTypeItem.setTexts("商户单号", mTransDataBean.order_no);
            mContentLinear.addView(orderTypeItem);
            addListDivider();
        }

    }

    /**
     * A null response does nothing. An empty trans_info shows one of two toasts depending on
     * whether order_type is 8. Otherwise order_type 8 opens the single related order directly, and
     * every other type lists the related orders in a bottom-style dialog.
     */
    private void showRelateListDialog(TransRelateOrderResponse response) {
        if (response == null) {
            return;
        }
        if (response.trans_info == null || response.trans_info.length == 0) {
            if (mTransDataBean.order_type == 8) {
                GlobalUtils.toast(mAct, "原始交易已删除");
            } else {
                GlobalUtils.toast(mAct, "退款交易已删除");
            }
            return;
        }

        // 单笔退款，直接跳转
        if (mTransDataBean.order_type == 8) {
            // For order_type 8 only exactly one related order opens a screen. Any other count
            // returns without showing anything.
            if (response.trans_info.length != 1) {
                return;
            }
            startActivity(MyTransCenterDetailActivity.getStartIntent(getActivity(), response.trans_info[0]));
            return;
        }
        final Dialog dialog = new Dialog(getActivity(), ResUtils.style(getActivity(), "EbpayPromptDialog"));
        dialog.setContentView(ResUtils.layout(getActivity(), "wallet_personal_order_list_dialog"));
        ListView listView = (ListView) dialog.findViewById(ResUtils.id(getActivity(), "listview"));
        TextView titleText = (TextView) dialog.findViewById(ResUtils.id(getActivity(), "tv_title"));
        titleText.setText(String.format("当前有%s笔关联交易", response.trans_info.length));
        BaseListAdapter<TransOrderListResponse.TransDataBean> listAdapter = new OrderListAdapter(getActivity());
        listView.setAdapter(listAdapter);
        // From 7 items on, the list is capped at 6.5 measured row heights, so half a row peeks out
        // below and shows that the list scrolls. For example, a 48 px row gives 312 px. A sample
        // row is inflated and measured UNSPECIFIED just to get that height.
        if (response.trans_info.length >= 7) {
            View itemView = LayoutInflater.from(getActivity()).inflate(ResUtils.layout(getActivity(), "wallet_personal_detail_dialog_item"), new FrameLayout(getActivity()), true);
            itemView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            LogUtil.d("showRelateListDialog", "item height:" + itemView.getMeasuredHeight());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            layoutParams.height = (int) (itemView.getMeasuredHeight() * 6.5f);
            LogUtil.d("showRelateListDialog", "listview height:" + layoutParams.height);
        }

        ArrayList<TransOrderListResponse.TransDataBean> transMsgList = new ArrayList<TransOrderListResponse.TransDataBean>(Arrays.asList(response.trans_info));
        listAdapter.initList(transMsgList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view, int position, long id) {
                // The item is read from the adapter by position, so it matches the trans_info
                // order given to initList.
                TransOrderListResponse.TransDataBean transDataBean = (TransOrderListResponse.TransDataBean) parent.getAdapter().getItem(position);
                startActivity(getStartIntent(getActivity(), transDataBean));
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog spans the full display width. The y offset uses the window's current
        // lp.height.
        lp.width = DisplayUtils.getDisplayWidth(getActivity());
        lp.y = (DisplayUtils.getDisplayHeight(getActivity()) - lp.height) / 2;
        dialogWindow.setAttributes(lp); //此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(ResUtils.style(getActivity(), "DialogWindowAnim"));

        dialog.show();
    }

    @Override
    public void handleFailure(int bean_id, int errorNo, String errorMsg) {
        super.handleFailure(bean_id, errorNo, errorMsg);
        closeLoadingDialog();
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = ResUtils.getString(mAct, "bd_wallet_close_trans_fail");
        }
        GlobalUtils.toast(mAct, errorMsg);
    }

    @Override
    public void handleResponse(int bean_id, Object obj, String rawData) {
        // Bean 528 is the related-order query started by queryRelate.
        if (bean_id == 528) {
            closeLoadingDialog();
            showRelateListDialog((TransRelateOrderResponse) obj);
            return;
        }
        // After a successful close (bean 2 or 3), the order is marked state 5 locally and every view is
        // rebuilt from the updated bean. This avoids fetching it again, and mNeedFinish ends the
        // screen on the next resume.
        if (bean_id == 2 || bean_id == 3) {
            closeLoadingDialog();
            returnSuccessResult();
            mNeedFinish = true;
            mTransDataBean.state = 5;
            mTransDataBean.state_name = ResUtils.getString(mAct, "bd_wallet_trans_cancel");
            mContentLinear.removeAllViews();
            initViewAndActions();
        } else if (bean_id == 9) {
            closeLoadingDialog();
            mRequest.isGatheringSuccess = true;
            ResultPageLauncher.getInstance().launchResult(mAct, null);
        }
    }

    @Override
    public void init(View actRootView) {
        ViewMappingUtil.mapView(this, actRootView);
        mInflater = LayoutInflater.from(getActivity());
        initBean();
        initTitleBar();
        initViewAndActions();
    }

    @Override
    public int onBindLayoutId() {
        return ResUtils.layout(getActivity(), "wallet_personal_trans_detail_content");
    }

    @Override
    public void onPrepareDialog(int dialogId, final Dialog dialog) {
        // Both dialog ids are cast to PromptDialog, so the dialogs created for them must be of
        // that type. Any other id goes to the superclass.
        if (dialogId == DIALOG_CLOSE_TRANS) {
            PromptDialog promptDialog = (PromptDialog) dialog;
            promptDialog.setMessage(ResUtils.getString(mAct, "bd_wallet_confirm_colose_trans"));
            promptDialog.setPositiveBtn(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            WalletGlobalUtils.safeDismissDialog(mAct, DIALOG_CLOSE_TRANS);

                            // Picks the close call: bean 3 for order_type 3 with order_subtype 2,
                            // and bean 2 for everything else.
                            if (mTransDataBean.order_type == 3
                                    && mTransDataBean.order_subtype == 2) {
                                closeTransAccount();
                            } else {
                                closeTrans();
                            }
                        }

                    });
        } else if (dialogId == DIALOG_OFF_LINE) {
            PromptDialog promptDialog = (PromptDialog) dialog;
            // Shows the server's off_msg with a single acknowledge button, which only dismisses
            // the dialog.
            promptDialog.setMessage(mTransDataBean.off_msg);
            promptDialog.hideNegativeButton();
            promptDialog.setPositiveBtn(ResUtils.getString(mAct, "ebpay_know"), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WalletGlobalUtils.safeDismissDialog(mAct, DIALOG_OFF_LINE);
                }
            });
        } else {
            super.onPrepareDialog(dialogId, dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets callbacks that fire while another page is in front, such as payment or result
        // pages, close this screen once the user returns to it.
        if (mNeedFinish) {
            finish();
        }
    }
}
