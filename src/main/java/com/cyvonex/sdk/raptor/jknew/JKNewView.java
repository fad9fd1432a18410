/*
 * Builds a live-class screen. It inflates a layout, wires a chat panel and a button that only
 * shows a toast, and, once setConfig is called, creates the teacher and student video surfaces
 * plus a slide layout and stores the resulting players in the config. Each role gets two
 * GlVideoView surfaces in the same container, a normal one and a circular one. The content view's
 * show-circle callback chooses which surface each VideoPlayer renders into and hides the other
 * pair. Slide images are fetched with Glide and reported through a callback, and slide tracking
 * events go to a sensor-data helper.
 */
package com.cyvonex.sdk.raptor.jknew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.cyvonex.sdk.config.JKConfig;
import com.cyvonex.sdk.constant.Role;
import com.cyvonex.sdk.falcon.player.views.GlVideoView;
import com.cyvonex.sdk.falcon.ppt.interfaces.IPPTStateObserver;
import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadCallBack;
import com.cyvonex.sdk.falcon.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.falcon.ppt.tracker.ITracker;
import com.cyvonex.sdk.falcon.ppt.view.PPTLayout;
import com.cyvonex.sdk.media.CoursePlayer;
import com.cyvonex.sdk.media.VideoPlayer;
import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.model.sig.UserEnterRoom;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;
import com.cyvonex.sdk.raptor.base.BaseJKView;
import com.cyvonex.sdk.raptor.jk.view.ChatLayout;
import com.cyvonex.sdk.raptor.jk.view.TranslationView;
import com.cyvonex.sdk.raptor.jknew.view.NewLiveContentView;
import com.cyvonex.sdk.raptor.utils.DensityUtil;
import com.cyvonex.sdk.raptor.utils.MToast;
import com.cyvonex.sdk.raptor.utils.SensorDataUtils;

import app.image.ImageLoadTarget;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JKNewView extends BaseJKView<JKNewPresenter> {

    private NewLiveContentView contentView;
    private Context context;
    private JKConfig jkConfig;
    /**
     * The circle state last applied by the show-circle handler. It starts false, which matches the
     * players pointing at the normal surfaces after creatVideoPlayers, so a first call with false
     * does nothing.
     */
    private boolean lastStatus = false;

    private RelativeLayout msg_icon, pd_icon;
    private RelativeLayout mLayoutMsg;
    private ChatLayout chatLayout;
    private ImageView point_icon;
    /**
     * The chat panel size in pixels, computed by initParam and passed to chatLayout.init.
     */
    private int mMsgWidth, mMsgheight;


    private PPTLayout mPPTLayout;
    private GlVideoView glVideoViewS;
    private GlVideoView glVideoViewSCircle;
    private GlVideoView glVideoViewT;
    private GlVideoView glVideoViewTCircle;
    private List<VideoPlayer> videoPlayers;


    public JKNewView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public JKNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public JKNewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Adds a slide layout to the course container and exposes its IPPT through a new CoursePlayer
     * with a tracker attached. setListener then lets the layout request images through this view.
     * Each call adds another layout and replaces mPPTLayout.
     */
    private CoursePlayer creatCoursePlayer() {
        mPPTLayout = creatCourseView();
        CoursePlayer coursePlayer = new CoursePlayer();
        coursePlayer.ippt = mPPTLayout.getIPPT();
        coursePlayer.ippt.setTracker(getPPTTracker());

        setListener(mPPTLayout);
        return coursePlayer;
    }

    @NonNull
    private PPTLayout creatCourseView() {
        ViewGroup rootView = contentView.getCourseLayout();
        PPTLayout pptLayout = new PPTLayout(rootView.getContext(), 16, 9);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(pptLayout, params);
        return pptLayout;
    }

    /**
     * Both surfaces of a role are added full-size to the same container and registered with the
     * content view through setsVideo.
     */
    private GlVideoView creatSVideoView(boolean isCircle) {
        ViewGroup rootView = contentView.getStudentLayout();
        final GlVideoView videoView = new GlVideoView(rootView.getContext());
        if (isCircle) {
            videoView.setIsCircle(true);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(videoView, params);
        // INVISIBLE keeps the surface in the layout pass with a size while hidden. GONE is used
        // later only for the inactive pair.
        videoView.setVisibility(View.INVISIBLE);
        setsVideo(videoView);
        return videoView;
    }


    private GlVideoView creatTVideoView(boolean isCircle) {
        ViewGroup rootView = contentView.getTeacherLayout();
        final GlVideoView videoView = new GlVideoView(rootView.getContext());
        if (isCircle) {
            videoView.setIsCircle(true);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(videoView, params);
        videoView.setVisibility(View.INVISIBLE);
        setTVideo(videoView);
        return videoView;
    }

    /**
     * Players are built teacher first, then student. Each starts on its non-circular surface,
     * which is the state lastStatus false assumes.
     */
    private List<VideoPlayer> creatVideoPlayers() {
        List<VideoPlayer> videoPlayers = new ArrayList<>();

        VideoPlayer videoPlayerT = new VideoPlayer();
        videoPlayerT.role = Role.TEACHER;
        glVideoViewT = creatTVideoView(false);
        glVideoViewTCircle = creatTVideoView(true);
        videoPlayerT.iPlay = glVideoViewT.getIPlayT();
        videoPlayers.add(videoPlayerT);

        VideoPlayer videoPlayerS = new VideoPlayer();
        videoPlayerS.role = Role.STUDENT;
        glVideoViewS = creatSVideoView(false);
        glVideoViewSCircle = creatSVideoView(true);
        videoPlayerS.iPlay = glVideoViewS.getIPlayT();
        videoPlayers.add(videoPlayerS);

        return videoPlayers;
    }

    /**
     * Reverses showChatPopwindow by bringing back the message bar. The dot is shown only while
     * chatLayout still reports a new-message tip.
     */
    private void dismissChatPopwindow() {
        mLayoutMsg.setVisibility(View.VISIBLE);
        if (chatLayout.needShowNewMsgtip()) {
            point_icon.setVisibility(View.VISIBLE);
        } else {
            point_icon.setVisibility(View.GONE);
        }

    }

    /**
     * Forwards each slide tracking JSON object unchanged to SensorDataUtils.trackDynamicCourse.
     */
    private ITracker getPPTTracker() {
        return new ITracker() {
            @Override
            public void onTrack(JSONObject jsonObject) {
                SensorDataUtils.trackDynamicCourse(jsonObject);
            }
        };
    }

    /**
     * The order matters. The presenter is bound before the click handlers that call it are set.
     * initParam must fill mMsgWidth and mMsgheight before initView passes them to chatLayout.init.
     * initPDView looks up pd_icon inside mLayoutMsg, which initView assigns.
     */
    private void init() {
        presenter = new JKNewPresenter();
        presenter.setView(this);

        initParam();
        initView();
        initPDView();
    }

    private void initChatMsgView() {
        msg_icon = mLayoutMsg.findViewById(R.id.msg_icon);
        point_icon = mLayoutMsg.findViewById(R.id.point_icon);
        msg_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChatPopwindow();
            }
        });
        // chatLayout is looked up from the whole inflated view, not from mLayoutMsg as the icons
        // are.
        chatLayout = findViewById(R.id.mChatLayout);
        chatLayout.init(mMsgWidth, mMsgheight, false);

        chatLayout.setDisMissListener(new TranslationView.DisMissListener() {
            @Override
            public void onDismiss() {
                dismissChatPopwindow();
            }
        });
    }

    private void initPDView() {
        pd_icon = mLayoutMsg.findViewById(R.id.pd_icon);
        pd_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MToast.showToastCustom(context, context.getResources().getString(R.string.jk_no_support));
            }
        });
        gonePDButton();
    }

    /**
     * Despite its name, height holds the screen width and width holds the screen height. With a
     * screen width of 1334, mMsgWidth is 1334 * 285 / 667 = 570. Multiplying first avoids losing
     * precision to integer division, and mMsgheight takes the full screen height.
     */
    private void initParam() {
        int height = DensityUtil.getScreenWidth(context);
        int width = DensityUtil.getScreenHeight(context);
        mMsgWidth = (height * 285) / 667;
        mMsgheight = width;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.jk_new_view_layout, this);
        mLayoutMsg = findViewById(R.id.layout_message);
        contentView = findViewById(R.id.content_layout);
        // A tap anywhere on the content area asks the live presenter to show its controls.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getLivePresenter().showControlView();
            }
        });
        contentView.setShowCircleListener(new NewLiveContentView.ShowCircleListener() {
            @Override
            public void showCircle(final boolean show, final Role role) {
                // Repeated calls with the same state return early, so players are not reassigned
                // and visibility is not reset.
                if (show == lastStatus) {
                    return;
                }
                // When showing, both roles move to the circular surfaces. The normal pair becomes
                // GONE, and the circular pair is left INVISIBLE, as at creation. The loop reads
                // videoPlayers, so setConfig must have run before this callback fires, or it
                // throws NullPointerException.
                if (show) {
                    for (VideoPlayer videoPlayer : videoPlayers) {
                        if (videoPlayer.role == Role.TEACHER) {
                            videoPlayer.iPlay = glVideoViewTCircle.getIPlayT();
                        } else if (videoPlayer.role == Role.STUDENT) {
                            videoPlayer.iPlay = glVideoViewSCircle.getIPlayT();
                        }
                    }
                    glVideoViewS.setVisibility(View.GONE);
                    glVideoViewT.setVisibility(View.GONE);
                    glVideoViewSCircle.setVisibility(View.INVISIBLE);
                    glVideoViewTCircle.setVisibility(View.INVISIBLE);
                } else {
                    // The reverse switch puts each role back on its normal surface and removes the
                    // circular pair from layout.
                    for (VideoPlayer videoPlayer : videoPlayers) {
                        if (videoPlayer.role == Role.TEACHER) {
                            videoPlayer.iPlay = glVideoViewT.getIPlayT();
                        } else if (videoPlayer.role == Role.STUDENT) {
                            videoPlayer.iPlay = glVideoViewS.getIPlayT();
                        }
                    }
                    glVideoViewSCircle.setVisibility(View.GONE);
                    glVideoViewTCircle.setVisibility(View.GONE);
                    glVideoViewS.setVisibility(View.INVISIBLE);
                    glVideoViewT.setVisibility(View.INVISIBLE);
                }
                // The state is recorded only after both the players and the visibility have been
                // switched.
                lastStatus = show;
            }
        });
        initChatMsgView();
    }

    /**
     * Loads a slide image with Glide, caching the fetched source data on disk and using immediate
     * priority. onResourceReady passes the drawable and its url to bitmapLoadedSuccess, and
     * onLoadCleared reports the url through bitmapLoadedError.
     */
    private void loadPPTResource(final String url, final PPTBitmapLoadCallBack callBack) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.IMMEDIATE).into(new ImageLoadTarget<Drawable>() {
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                callBack.bitmapLoadedError(url);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callBack.bitmapLoadedSuccess(url, resource);
            }
        });
    }

    /**
     * Hides the live controls, refreshes and shows the chat panel, and hides the message bar until
     * the panel's dismiss listener calls dismissChatPopwindow.
     */
    private void showChatPopwindow() {
        presenter.getLivePresenter().dismissControlView();
        chatLayout.showAndRefresh();
        mLayoutMsg.setVisibility(View.GONE);
    }

    @Override
    public void clearChat() {
        chatLayout.clear();
    }

    @Override
    public void initHelpView(HelpListResp resp) {

    }

    @Override
    public void clearHelp() {

    }

    @Override
    public void showStar(int star) {

    }

    public PPTLayout getPPTLayout() {
        return mPPTLayout;
    }

    /**
     * GONE hides the button without leaving an empty gap in the message bar.
     */
    @Override
    public void gonePDButton() {
        pd_icon.setVisibility(GONE);
    }

    /**
     * Routes the slide layout's image requests to loadPPTResource. The view-state callbacks are
     * left empty, so loading and error states cause no UI change here.
     */
    private void setListener(PPTLayout pptLayout) {
        IPPTStateObserver viewStateListener = pptLayout.getViewStateListener();
        viewStateListener.setPPTBitmapLoadListener((url, callBack) -> {
            loadPPTResource(url, callBack);
        });

        viewStateListener.setViewStateListener(new ViewStateListener() {
            @Override
            public void onSucc() {

            }

            @Override
            public void onLoadingDismiss() {

            }

            @Override
            public void onLoading() {

            }

            @Override
            public void onError(int i) {
            }

        });
    }

    /**
     * The base class handles the avatar first, then the content view gets the same url.
     */
    @Override
    public void onAvatarChange(String url) {
        super.onAvatarChange(url);
        contentView.onAvatarChange(url);
    }

    @Override
    public void refreshUserInfo(UserEnterRoom enterRoom) {

    }

    /**
     * Must run after construction, because the creators add views to contentView. Each call
     * creates new surfaces and players and overwrites the config's videoPlayers and coursePlayer.
     */
    @Override
    public void setConfig(JKConfig config) {
        this.jkConfig = config;
        this.videoPlayers = creatVideoPlayers();
        jkConfig.videoPlayers = this.videoPlayers;
        jkConfig.coursePlayer = creatCoursePlayer();
    }

    public void setTVideo(GlVideoView videoView) {
        contentView.setTVideo(videoView);
    }

    /**
     * The teacher is shown with showName and the student with their English name. A null data,
     * teacher or student object throws NullPointerException.
     */
    @Override
    public void setUserInfo(ClassInfoResp classInfoResp) {
        contentView.setTeacherInfo(classInfoResp.getData().getTeacher().getAvatar(), classInfoResp.getData().getTeacher().getShowName());
        contentView.setStudentInfo(classInfoResp.getData().getStudent().getAvatar(), classInfoResp.getData().getStudent().getEnglishName());
    }

    public void setsVideo(GlVideoView videoView) {
        contentView.setSVideo(videoView);
    }

    /**
     * The new data is stored first. A new-message tip is shown inline if the panel is open,
     * otherwise as the red dot. Without a tip, the dot is left as it was.
     */
    @Override
    public void showChat(List<ChatMsg> chatMsgs) {
        chatLayout.setChatData(chatMsgs);
        if (chatLayout.needShowNewMsgtip()) {
            if (chatLayout.isShowing()) {
                chatLayout.showNewChatMsg();
            } else {
                point_icon.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public void showHelpView() {

    }


    /**
     * Makes the button visible whatever key is passed. Tapping it still only shows the
     * not-supported toast set in initPDView.
     */
    @Override
    public void showPDButton(String key) {
        pd_icon.setVisibility(VISIBLE);
    }

}
