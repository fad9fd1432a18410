/*
 * Builds the top of the "me" screen: a parent-name line, setting and scan buttons, a baby info
 * card and a tourist login panel, all inflated into this layout. Callers pass the list of baby
 * headers to setBabyHeaders, which copies it and picks the entry whose baby id equals
 * UserManager's current baby id. fillDatas then hides the tourist panel, refreshes the parent name
 * and pushes the picked entry into the card. showTouristView is the logged-out path, and
 * onBabyChanged re-runs the selection from the current baby id. Click handlers either route to
 * pages or start login, and each sends analytics events.
 */
package com.cyvonex.app.me.view;

import android.content.Context;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.account.supervisor.controller.signup.ToSignUpHelper;
import com.cyvonex.app.account.supervisor.model.LoginResult;
import com.cyvonex.app.account.supervisor.model.LoginSource;
import com.cyvonex.app.debug.DebugLog;
import com.cyvonex.app.me.R;
import com.cyvonex.app.me.helper.SwitchBabyHelper;
import com.cyvonex.app.me.net.bean.local.MineBabyHeader;
import com.cyvonex.app.me.route.ParentInfoHelper;
import com.cyvonex.app.sensor.analytics.SensorUtils;
import com.cyvonex.app.sensor.track.event.SensorTracker;
import com.cyvonex.app.user.manager.UserManager;
import com.cyvonex.app.utils.screen.ScreenUtils;
import com.cyvonex.app.utils.ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MeHeaderBabyView extends RelativeLayout {

    private static final String TAG = "MeHeaderBabyView";
    private Context mContext;

    //头部展示
    private TextView mParentName;
    private ImageView mSettingImg, mScanImg;

    private MeBabyInfoView meBabyInfoView;
    //游客点击头部
    private View mBabyTouristLayout;
    /**
     * Holds a copy of the last non-empty list passed to setBabyHeaders; it is cleared in place
     * when a null or empty list arrives.
     */
    private List<MineBabyHeader> mBabyHeaders;
    /**
     * Holds the entry of mBabyHeaders whose baby id matches the current baby id, or null when none
     * matches; the card click and the switch action both return early while it is null.
     */
    private MineBabyHeader mBabyHeader;

    public MeHeaderBabyView(Context context) {
        super(context);
        init();
    }


    private void init() {
        initViews();
    }

    private void initViews() {
        mContext = getContext();
        // Inflating with this as the root attaches the layout directly, so the lookups below find
        // views on this view as well as on root.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.m_me_layout_mine_header, this);
        mParentName = (TextView) root.findViewById(R.id.parentName);
        mSettingImg = (ImageView) root.findViewById(R.id.settingImg);
        mScanImg = (ImageView) root.findViewById(R.id.img_scan);

        meBabyInfoView = (MeBabyInfoView) root.findViewById(R.id.baby_infoview);
        meBabyInfoView.setOnClickListener(mBabyInfoClickListener);

        //游客头部点击事件
        mBabyTouristLayout = findViewById(R.id.layout_baby_tourist);
        mBabyTouristLayout.setOnClickListener(mBabyTouristClickListener);
        TextView txtToLogin = (TextView) mBabyTouristLayout.findViewById(R.id.txt_to_login);
        // The tourist text comes from an HTML string resource, so its markup is rendered as styled
        // text rather than shown literally.
        txtToLogin.setText(Html.fromHtml(getContext().getResources().getString(R.string.m_me_babyCard_tourist_text_1)));
        // initHeader must run after the lookups above, because it reads mParentName and attaches
        // listeners to the views found here.
        initHeader();

    }

    private void initHeader() {
        updateHeaderInfo();
        mParentName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = UserManager.getInstance(getContext()).getToken();
                // An empty token marks a tourist: the name opens the parent info page only for a
                // logged-in user, and otherwise it starts login.
                if (!TextUtils.isEmpty(token)) {
                    Router.getInstance().build(ParentInfoHelper.sParentInfo).navigation(mContext);
                    SensorUtils.SensorEvent event = new SensorUtils.SensorEvent("parent_app_me_parentInfo_click");
                    SensorUtils.track(getContext(), event);
                } else { //如果token为空，说明是游客
                    AccountController.getInstance(getContext()).login(getContext()).subscribe(new Action1<LoginResult>() {
                        @Override
                        public void call(LoginResult info) {
                            // Once login reports back, only a successful result whose source is
                            // signup triggers the sign-up follow-up; other results are ignored
                            // here.
                            if (info.isSuccess() && info.getSource() == LoginSource.signup) {
                                ToSignUpHelper.getInstance().onSignUpSuccess(getContext());
                            }
                        }
                    });
                    SensorUtils.SensorEvent event = new SensorUtils.SensorEvent("parent_app_me_parentInfo_login_click");
                    SensorUtils.track(getContext(), event);
                    SensorTracker.create("parent_app_me_parentInfo_login_click").build().send(getContext());
                }
            }
        });

        mSettingImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/app/settings").navigation(mContext);
                SensorUtils.SensorEvent event = new SensorUtils.SensorEvent("parent_app_me_setup_click");
                SensorUtils.track(getContext(), event);
                SensorTracker.create("parent_app_me_setup_click").build().send(getContext());
            }
        });
        mScanImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorTracker.create("parent_app_scan_click").build().send(mContext);
                Router.getInstance().build("/app/scan/qr").navigation(mContext);
            }
        });
        meBabyInfoView.setOnChildChangeListener(new MeBabyInfoView.IChangeChildClickListener() {
            @Override
            public void onChangeChildClick() {
                // Nothing happens until setBabyHeaders has found an entry for the current baby id;
                // the helper gets the whole list plus that id.
                if (mBabyHeader == null) {
                    return;
                }
                new SwitchBabyHelper(mContext, meBabyInfoView, mBabyHeaders, mBabyHeader.getBaby().getId()).show();
                SensorTracker.create("parent_app_mine_change_baby_cli").build().send(mContext);
            }
        });
    }

    /**
     * 更新头部家长的名字
     */
    private void updateHeaderInfo() {
        UserManager manager = UserManager.getInstance(mContext);
        List<String> userIds = manager.getUserIds();
        String babyID = "";

        // The current baby id is read only when at least one user id is stored; otherwise babyID
        // stays empty and the name falls back to the bare suffix.
        if (userIds != null && !userIds.isEmpty()) {
            babyID = UserManager.getInstance(mContext).getCurrentBabyId();
        }

        //截取名字，大于一半的长度就后面显示为...和后缀
        String parentNameSuffix = getResources().getString(R.string.m_me_setting_parent_suffix);
        String nickName = "";
        if (!TextUtils.isEmpty(babyID)) {
            nickName = manager.getNickName(babyID);
        }
        if (!TextUtils.isEmpty(nickName)) {

            // The width limit is half of the first getScreenSize value after subtracting
            // dp2px(36). For example, 1080 and 108 give (1080 - 108) / 2 = 486 pixels.
            int fullTextMaxWidth = (ScreenUtils.getScreenSize(getContext())[0]
                    - DensityUtils.dp2px(getContext(), 36f)) / 2;
            int textLen = nickName.length();
            TextPaint textPaint = mParentName.getPaint();
            String showText = "";
            // Candidates are tried from longest to shortest, and the first one that measures
            // within the limit is set. The substring ends at textLen - 1 - i, so for "Alice" they
            // are "Alice", "Ali...", "Al...", "A...", then "...", each followed by the suffix. If
            // none fits, the text set earlier stays.
            for (int i = 0; i < textLen; i++) {
                if (i == 0) {
                    showText = (nickName + parentNameSuffix);

                } else {
                    showText = (nickName.substring(0, textLen - 1 - i) + "..." + parentNameSuffix);
                }

                float textWidth = textPaint.measureText(showText);
                if (textWidth <= fullTextMaxWidth) {
                    mParentName.setText(showText);
                    break;
                }
            }
        } else {
            mParentName.setText(
                    parentNameSuffix);
        }
    }

    public void setBabyHeaders(List<MineBabyHeader> mBabyHeaders) {
        DebugLog.log(TAG, "外出设置数据size为：" + (mBabyHeaders == null ? 0 : mBabyHeaders.size()));
        // A null or empty list only clears the stored list; mBabyHeader keeps its value until
        // setBabyHeader runs again.
        if (null == mBabyHeaders || mBabyHeaders.size() == 0) {
            resetDatas();
            return;
        }
        if (this.mBabyHeaders == null) {
            this.mBabyHeaders = new ArrayList<>();
        }
        // Clearing and refilling keeps one list instance and copies the caller's elements, so
        // later changes to the caller's list do not reach this view.
        this.mBabyHeaders.clear();
        this.mBabyHeaders.addAll(mBabyHeaders);
        // The selection is resolved here, so fillDatas or onBabyChanged can show it afterwards.
        setBabyHeader();
    }

    /**
     * 本地保存的当前切换宝贝的id找到对应的数据
     */
    private void setBabyHeader() {
        mBabyHeader = null;
        if (mBabyHeaders != null && mBabyHeaders.size() > 0) {
            // The loop does not stop at a match, so if several entries share the current id the
            // last one wins; entries with a null baby or a null id are skipped.
            for (MineBabyHeader header : mBabyHeaders) {
                if (header != null && header.getBaby() != null && header.getBaby().getId() != null
                        && header
                        .getBaby().getId().equals(
                                UserManager.getInstance(
                                        mContext).getCurrentBabyId())) {
                    mBabyHeader = header;
                }
            }
        }
    }

    // 填充数据方法，做一些细的逻辑
    public void fillDatas() {
        // Showing data means leaving tourist mode, so the tourist panel is hidden before the name
        // is recomputed.
        mBabyTouristLayout.setVisibility(GONE);
        updateHeaderInfo();
        // With no headers the card is left unchanged and only the name line is updated.
        if (mBabyHeaders == null || mBabyHeaders.size() == 0) {
            return;
        }
        // 填充头部数据
        setHeaderData();
    }

    /**
     * 显示游客态
     */
    public void showTouristView() {
        mBabyTouristLayout.setVisibility(VISIBLE);
        // Shows a fixed tourist label instead of the name computed by updateHeaderInfo, and hides
        // the baby card.
        mParentName.setText(getContext().
                getString(R.string.m_me_setting_parent_tourist));
        meBabyInfoView.setVisibility(GONE);
    }

    // 填充数据方法，做一些细的逻辑
    private void setHeaderData() {
        if (mBabyHeaders == null) {
            return;
        }
        if (mBabyHeader == null) {
            return;
        }
        //如果是有权限的用户
        meBabyInfoView.setBabyInfos(mBabyHeader);
        meBabyInfoView.fillDatas();
        // The switch-child control appears only when there are at least two babies to choose
        // between.
        if (mBabyHeaders != null && mBabyHeaders.size() > 1) {
            meBabyInfoView.setChangeChlidVisiable(true);
        } else {
            meBabyInfoView.setChangeChlidVisiable(false);
        }
    }

    /**
     * 重置头部脏数据
     */
    private void resetDatas() {
        if (null != mBabyHeaders) {
            mBabyHeaders.clear();
        }
    }

    /**
     * Re-reads the current baby id from UserManager and refreshes the card, without re-measuring
     * the parent name.
     */
    public void onBabyChanged() {
        setBabyHeader();
        setHeaderData();
    }

    /**
     * 宝贝卡片点击事件
     */
    private OnClickListener mBabyInfoClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mBabyHeader == null) {
                return;
            }
            // A card click does nothing without a link. Otherwise the event records the link and,
            // when present, the baby's id and English name (explicit nulls when the baby info is
            // missing) before routing to the link.
            if (!TextUtils.isEmpty(mBabyHeader.getLink())) {
                SensorUtils.SensorEvent event = new SensorUtils.SensorEvent("app_click");
                event.put("click_id", "parent_app_me_child_card_click");
                event.put("url", mBabyHeader.getLink());
                MineBabyHeader.BabyInfo info = mBabyHeader.getBaby();
                if (info != null) {
                    event.put("studentId", info.getId());    // String 当前切换宝贝id
                    event.put("name", info.getEnglishName());    //String 当前切换宝贝英文名
                } else {
                    event.put("studentId", null);
                    event.put("name", null);
                }
                SensorUtils.track(getContext(), event);
                Router.getInstance().build(mBabyHeader.getLink()).navigation(getContext());
            }
        }
    };

    private OnClickListener mBabyTouristClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // Uses the same login flow as a tourist tap on the parent name, but reports a separate
            // babyInfo click event.
            AccountController.getInstance(getContext()).login(getContext()).subscribe(new Action1<LoginResult>() {
                @Override
                public void call(LoginResult info) {
                    if (info.isSuccess() && info.getSource() == LoginSource.signup) {
                        ToSignUpHelper.getInstance().onSignUpSuccess(getContext());
                    }
                }
            });
            SensorUtils.SensorEvent event = new SensorUtils.SensorEvent("parent_app_me_babyInfo_login_click");
            SensorUtils.track(getContext(), event);
            SensorTracker.create("parent_app_me_babyInfo_login_click").build().send(getContext());
        }
    };
}
