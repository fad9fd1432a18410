/*
 * Live-class view that inflates jk_view_layout and wires together a content area, a slide-in chat
 * panel, a PD panel and a help panel. Every constructor creates its own JKPresenter, links it back
 * to this view, and then builds the child views. Screen sizes are computed before the chat and PD
 * panels are set up, because those panels are sized from them. Opening chat hides the message bar.
 * Dismissing chat restores the bar and shows an unread dot if the chat layout reports new
 * messages. The help panel is only bound once initHelpView runs.
 */
package com.cyvonex.sdk.raptor.jk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.config.JKConfig;
import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.model.sig.UserEnterRoom;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.api.IReqCallback;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.base.BaseJKView;
import com.cyvonex.sdk.raptor.jk.view.ChatLayout;
import com.cyvonex.sdk.raptor.jk.view.HelpView;
import com.cyvonex.sdk.raptor.jk.view.LiveContentView;
import com.cyvonex.sdk.raptor.jk.view.PDLayout;
import com.cyvonex.sdk.raptor.jk.view.TranslationView;
import com.cyvonex.sdk.raptor.utils.DensityUtil;
import com.cyvonex.sdk.raptor.utils.SensorDataUtils;

import java.util.List;

public class JKView extends BaseJKView<JKPresenter> {


    private Context context;
    /**
     * Chat panel size in pixels, set in initParam.
     */
    private int mMsgWidth;
    private int mMsgheight;
    private int mPDWidth;
    private int mPDheight;

    private View view;
    private HelpView mHelpLayout;
    private RecyclerView mRecycleHelp;

    private RelativeLayout mLayoutMsg;
    private RelativeLayout msg_icon;
    private ImageView point_icon;
    private ChatLayout chatLayout;
    private LiveContentView liveContentView;


    // PD功能
    private PDLayout pdLayout;
    private RelativeLayout pd_icon;

    /**
     * Teacher help text last shown; it stops the same request being shown and logged twice and is
     * cleared to "" when the teacher help ends.
     */
    private String nowHelpMsg;

    /**
     * Time in milliseconds when the PD panel was last opened, used to measure how long it stayed
     * visible.
     */
    private long pdClickTime;

    public JKView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public JKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public JKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }


    private void init() {
        // The presenter is created before initView because the click listeners built there call
        // into it.
        presenter = new JKPresenter();
        presenter.setView(this);
        initView();
    }


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.jk_view_layout, this);
        mLayoutMsg = findViewById(R.id.layout_message);
        liveContentView = findViewById(R.id.content_layout);
        liveContentView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // While the help panel is visible, taps on the content do not open the control
                // view; the click is still tracked.
                if (mHelpLayout != null && mHelpLayout.getVisibility() == View.VISIBLE) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                } else {
                    presenter.getLivePresenter().showControlView();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Order matters: initParam fills the sizes that initChatMsgView and initPDView pass to
        // their panels.
        initParam();
        initChatMsgView();
        initPDView();
    }


    private void initParam() {
        int widthpxs = DensityUtil.getScreenWidth(context);
        int heightpxs = DensityUtil.getScreenHeight(context);
        // Width scales by 285/667 of the screen, e.g. a 1334 px wide screen gives 570 px.
        mMsgWidth = widthpxs * 285 / 667;
        mMsgheight = heightpxs;
        mPDheight = heightpxs;
    }

    @Override
    public void showHelpView() {
        // Requires initHelpView to have run first, since mHelpLayout is null until then.
        mHelpLayout.setVisibility(View.VISIBLE);
        mHelpLayout.refreshView();
    }

    @Override
    public void initHelpView(HelpListResp data) {
        // The help panel is looked up here rather than in initView; each call binds the data and
        // the listener again.
        mHelpLayout = findViewById(R.id.mHelpLayout);
        mHelpLayout.setData(data);
        mHelpLayout.setOnSubmitClickListener(new HelpView.OnSubmitClickListener() {
            @Override
            public void onHelp(List<String> content, IReqCallback<HelpResp> iReqCallback) {
                // Submit and cancel are forwarded to the presenter, which reports back through the
                // callback the panel supplied.
                presenter.postHelpRequest(content, iReqCallback);
            }

            @Override
            public void onHelpCancel(List<String> content, IReqCallback<HelpResp> iReqCallback) {
                presenter.postHelpCancelRequest(content, iReqCallback);
            }
        });
    }

    /***
     * 设置用户信息
     */

    @Override
    public void setUserInfo(ClassInfoResp data) {
        liveContentView.setViewInfo(data);
        // Needs both the student and the teacher objects in the response; chatLayout already
        // exists because it was set up in the constructor.
        chatLayout.setStudentAvatar(data.getData().getStudent().getAvatar());
        chatLayout.setTeacherAvatar(data.getData().getTeacher().getAvatar());
    }

    /***
     * 设置星星个数；
     */

    @Override
    public void showStar(int starNums) {
        liveContentView.showStar(starNums);
    }

    @Override
    public void setConfig(JKConfig config) {
        liveContentView.setConfig(config);
    }


    /*****
     *   初始化 聊天界面的一些参数；
     *
     *
     * ***********************************************************************************/

    private void initChatMsgView() {
        msg_icon = mLayoutMsg.findViewById(R.id.msg_icon);
        point_icon = mLayoutMsg.findViewById(R.id.point_icon);

        msg_icon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                showChatPopwindow();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        chatLayout = findViewById(R.id.mChatLayout);
        chatLayout.init(mMsgWidth, mMsgheight, true);


        // layout消失之后的回调；
        chatLayout.setDisMissListener(new TranslationView.DisMissListener() {
            @Override
            public void onDismiss() {
                // When the chat panel slides away, the message bar and unread dot are restored.
                dismissChatPopwindow();
            }
        });
    }


    /**********************************************************************************
     ** PD 功能
     *
     *
     */

    private void initPDView() {
        pd_icon = mLayoutMsg.findViewById(R.id.pd_icon);
        pd_icon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                showPDPopwindow();

                SensorDataUtils.setClickSensorData("pd");
                pdClickTime = System.currentTimeMillis();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The PD button stays hidden until showPDButton is called; this must run after pd_icon is
        // looked up.
        gonePDButton();

        pdLayout = findViewById(R.id.mPDLayout);
        pdLayout.init(mPDheight, true);
        pdLayout.setDisMissListener(new TranslationView.DisMissListener() {
            @Override
            public void onDismiss() {
                // Duration since the last click, e.g. opened at 1000 and dismissed at 6000 logs
                // 5000 ms.
                SensorDataUtils.setPDShowDuration(System.currentTimeMillis() - pdClickTime);

            }
        });

    }

    @Override
    public void gonePDButton() {
        pd_icon.setVisibility(GONE);
    }

    @Override
    public void showPDButton(String imageurl) {
        pd_icon.setVisibility(VISIBLE);
        // Stores the image URL so the panel shows it when the button is tapped.
        pdLayout.setPDUrl(imageurl);

    }

    @Override
    public void clearChat() {
        chatLayout.clear();
    }


    @Override
    public void clearHelp() {
        // Safe before initHelpView has bound the panel.
        if (mHelpLayout != null) {
            mHelpLayout.dismiss();
        }
    }

    private void showPDPopwindow() {
        pdLayout.showPD();
    }


    /**************************************************************************
     * 其实也是在PPT页面显示PD
     * <p>
     * ***************************************************************************/
    public void showPDInPPT(String imageUrl) {
        liveContentView.showPDInPPT(imageUrl);
    }

    public void hidePDInPPT() {
        liveContentView.hidePDInPPT();
    }


    public void showTeacherHelp(List<GossipResp.HelpBean.TEACHERBean> helpData) {

        // The previous text is kept so the code can detect whether the request changed.
        String lastMsg = nowHelpMsg;

        StringBuilder helpContent = new StringBuilder();
        StringBuilder helpIds = new StringBuilder();

        // Issues are joined with ";" and the last one ends with "。"; e.g. issues A and B with ids
        // 1 and 2 give "A;B。" and "1,2,".
        for (int i = 0; i < helpData.size(); i++) {

            helpIds.append(helpData.get(i).id + ",");

            if (i == helpData.size() - 1) {
                helpContent.append(helpData.get(i).cnIssue + "。");
            } else {
                helpContent.append(helpData.get(i).cnIssue + ";");
            }


        }
        nowHelpMsg = helpContent.toString();
        // Only a change in text is logged and shown; an empty list yields "", which matches the
        // value after a hide.
        if (!TextUtils.equals(lastMsg, nowHelpMsg)) {
            SensorDataUtils.setTeacherHelpStatusSensorData(SensorDataUtils.TEACHER_HELP, helpIds.toString());
            liveContentView.showSeekHelpView(nowHelpMsg);
        }


    }


    public void showHandleView() {
        liveContentView.showHandleView();
    }

    public void hideHandleView() {
        liveContentView.hideHandleView();
    }

    public void hideTeacherHelpView(String mg) {
        // The end-of-help message is passed to the content view. Clearing nowHelpMsg makes the
        // next identical request show again.
        liveContentView.showTeacherHelpView(mg);
        nowHelpMsg = "";
    }


    public void refreshHelpView(GossipResp.HelpBean helpData) {
        if (helpData != null && mHelpLayout != null) {
            mHelpLayout.refreshDataFromGossip(helpData);
        }
    }

    private void showChatPopwindow() {
        // The control overlay is closed before the chat panel opens, and the message bar is hidden
        // while chat is open.
        presenter.getLivePresenter().dismissControlView();
        chatLayout.showAndRefresh();
        mLayoutMsg.setVisibility(GONE);
    }

    private void dismissChatPopwindow() {
        mLayoutMsg.setVisibility(VISIBLE);
        // The unread dot reflects whether the chat layout still has unseen messages after it
        // closes.
        if (chatLayout.needShowNewMsgtip()) {
            point_icon.setVisibility(VISIBLE);
        } else {
            point_icon.setVisibility(GONE);
        }
    }


    @Override
    public void refreshUserInfo(UserEnterRoom user) {
        String avatar = "";

        // Only the username comes from the join event; the same avatar value is passed to both the
        // content view and the chat.
        liveContentView.setTeacherInfo(avatar, user.username);
        chatLayout.setTeacherAvatar(avatar);
    }


    @Override
    public void showChat(List<ChatMsg> datas) {
        chatLayout.setChatData(datas);
        // New messages appear inline when the chat panel is open; otherwise only the unread dot is
        // shown.
        if (chatLayout.needShowNewMsgtip()) {
            if (chatLayout.isShowing()) {
                chatLayout.showNewChatMsg();
            } else {
                point_icon.setVisibility(VISIBLE);
            }
        }
    }


}
