/*
 * Builds a fixed-size live lesson screen in code: a 4:3 courseware card at the bottom left, a
 * column on the right with the teacher video card above the student video card, and a star strip
 * across the top. Every size is derived once in initParams from the screen, which is why init runs
 * its steps in a set order. Courseware images are fetched through Glide whenever the PPTLayout
 * asks for one, with loading, error and retry views stacked over it, and a PDView can be laid over
 * the courseware. setConfig hands the courseware interface and both video players to a JKConfig,
 * and the other public methods fill in names, avatars, stars and help texts.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.image.ImageLoadTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.config.JKConfig;
import com.cyvonex.sdk.constant.Role;
import com.cyvonex.sdk.falcon.player.views.GlVideoView;
import com.cyvonex.sdk.falcon.ppt.interfaces.IPPTStateObserver;
import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadCallBack;
import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadListener;
import com.cyvonex.sdk.falcon.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.falcon.ppt.state.PPTStatusCode;
import com.cyvonex.sdk.falcon.ppt.tracker.ITracker;
import com.cyvonex.sdk.falcon.ppt.view.PPTLayout;
import com.cyvonex.sdk.media.CoursePlayer;
import com.cyvonex.sdk.media.VideoPlayer;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.utils.SensorDataUtils;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;

import ui.DensityUtils;
import ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener, and in the shown code it is registered only on the courseware
 * retry button.
 */
public class LiveContentView extends RelativeLayout implements View.OnClickListener {
    /**默认的宽高比为4:3*/
    private static final float WIDTH_TO_HEIGHT_RATE = 0.75f;

    //小朋友头像
    private ImageView mChildIconView;
    //小朋友名字
    private TextView mChildNameText;

    //外教老师头像
    private ImageView mTeacherIconView;
    /**
     * Name under the teacher avatar, inside the card; mTeacherNameOnVideo is a separate smaller
     * black label at the card's top left that is only shown while teacher_video reports itself
     * visible.
     */
    private TextView mTeacherNameText;
    private TextView mTeacherNameOnVideo;
    private static final float TEACHER_NAME_TEXT_SIZE = 14.0F;
    /**
     * Hint text at the bottom of the teacher card, shared by showTeacherHelpView (timed) and
     * showSeekHelpView (scrolling, no timer).
     */
    private TextView mTeacherHelpView;
    /**
     * Bound to the looper of the thread that builds the view; the only thing posted to it is the
     * delayed hide from showTeacherHelpView.
     */
    private final Handler mTeacherHelpHandler = new Handler();
    //加载ppt资源时的loading动画
    private static final float LOAD_ICON_WIDTH_IN_PPT_PERCENT = 0.2795f;
    private static final float LOAD_ICON_WIDTH_TO_HEIGHT_RATE = 0.9f;

    /**
     * Fractions of the video card height: names start 80% down and avatars 17.25% down, so a 450
     * px card gives 360 px and 77 px.
     */
    private static final float USER_NAME_TOP_MARGIN_IN_VIDEO_PERCENT = 0.80f;
    //用户头像的width占video的比例
    private static final float USER_ICON_WIDTH_IN_VIDEO_PERCENT = 0.4316f;
    private static final float USER_ICON_TOP_MARGIN_IN_VIDEO_PERCENT = 0.1725f;
    private static final float USER_NAME_TEXT_SIZE = 15.0F;
    /**
     * Pixel sizes set only by initParams, once per view; every later init step reads them.
     */
    private int mPPTWidth;
    private int mPPTHeight;
    /**
     * Height of the star strip: the space above the courseware card minus a dimen padding.
     */
    private int mStartHeiht;
    private int mVideoWidth;
    private int mVideoHeight;
    private TextView handleHelpView;
    private RelativeLayout live_content,layout_video;
    private View pptErrorView;
    private int mUserIconWidth;
    private int mUserIconHeight;
    private GlVideoView student_video;
    private GlVideoView teacher_video;
    private PPTLayout mPPTLayout;
    private Context context;
    /**
     * Last url and callback handed over by the PPTLayout, kept so the retry button can repeat that
     * exact load; both stay null until the first loadBitmap.
     */
    private String pptUrl;
    private PPTBitmapLoadCallBack pptBitmapLoadCallBack;
    private StarView starView;
    private View pptloadingView;
    private PDView pdView;

    /**
     * All three constructors run the same init; this one builds the view from code without
     * attributes.
     */
    public LiveContentView(Activity activity) {
        super(activity);
        init();
    }
    public LiveContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns a new tracker that forwards each courseware event JSON unchanged to
     * SensorDataUtils.trackDynamicCourse; setConfig installs it on the courseware interface.
     */
    private ITracker getPPTTracker(){
        return new ITracker() {
            @Override
            public void onTrack(JSONObject jsonObject) {
                SensorDataUtils.trackDynamicCourse(jsonObject);
            }
        };
    }
    //初始化设置ppt位置层级
    private void init() {
        // The order below matters: initParams needs live_content and creates the sizes and the
        // layout_video column both video inits add to, and setListener needs the mPPTLayout made
        // in initPPTLayout.
        context = getContext();
        //加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.jk_layout_live_content,this);
        live_content =  findViewById(R.id.live_content);
        initParams();

        initPPTLayout();

        // Teacher card goes in first, with no vertical rule, so it sits at the top of
        // layout_video; the student card is aligned to its bottom.
        initTeacherVideoView();
        initStudentVideoView();
        initStarLayout();
        setListener();
    }

    /**
     * Children of the CardView stack in the order added, later ones drawn on top: loading icon,
     * PPTLayout, error view, PDView, then the loading overlay, so the overlay covers both the
     * error view and a shown PD document.
     */
    private void initPPTLayout() {
        /**初始化ppt区域*/
        //ppt边框
        CardView ppt_layout = new CardView(context);
        ppt_layout.setRadius(15f);
        ppt_layout.setCardBackgroundColor(getResources().getColor(R.color.live_content_color));
        ppt_layout.setCardElevation(0f);
        ppt_layout.setPreventCornerOverlap(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            //低版本抵消卡片的内容边距
            ppt_layout.setContentPadding(-10, -10, -10, -10);
        }
        // Card is pinned bottom-left in live_content and has the same mPPTWidth x mPPTHeight as
        // each layer inside it.
        LayoutParams ppt_layout_params = new LayoutParams(mPPTWidth, mPPTHeight);
        ppt_layout_params.addRule(ALIGN_PARENT_BOTTOM);
        //靠左设置
        ppt_layout_params.addRule(ALIGN_PARENT_LEFT);
        live_content.addView(ppt_layout,ppt_layout_params);
        //ppt加载中视图
        int ppt_loading_width = (int) (mPPTWidth * LOAD_ICON_WIDTH_IN_PPT_PERCENT);
        int ppt_loading_height = (int) (ppt_loading_width * LOAD_ICON_WIDTH_TO_HEIGHT_RATE);
        int ppt_loading_top_margin = (mPPTHeight - ppt_loading_height) / 2;
        int ppt_loading_left_margin = (mPPTWidth - ppt_loading_width) / 2;
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.jk_live_load_icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams common_layout_video_params = new FrameLayout.LayoutParams(ppt_loading_width,ppt_loading_height);
        common_layout_video_params.topMargin = ppt_loading_top_margin;
        common_layout_video_params.leftMargin = ppt_loading_left_margin;
        common_layout_video_params.gravity = Gravity.NO_GRAVITY;
        ppt_layout.addView(imageView,common_layout_video_params);

        //ppt显示
        mPPTLayout = new PPTLayout(context, 4, 3);
        LayoutParams ppt_layout1_params = new LayoutParams(mPPTWidth,mPPTHeight);
        ppt_layout.addView(mPPTLayout,ppt_layout1_params);
        //ppt加载失败视图
        pptErrorView = LayoutInflater.from(context).inflate(R.layout.jk_ppt_error_layout, null);
        LayoutParams pptErrorViewParams = new LayoutParams(mPPTWidth,mPPTHeight);
        ppt_layout.addView(pptErrorView,pptErrorViewParams);
        pptErrorView.setVisibility(View.GONE);
        LinearLayout refreshBtn = pptErrorView.findViewById(R.id.ppt_error_refresh_button);
        // A tap on retry lands in this view's onClick.
        refreshBtn.setOnClickListener(this);
        //PDFview
        pdView = new PDView(context);
        LayoutParams pdviewParams = new LayoutParams(mPPTWidth,mPPTHeight);
        ppt_layout.addView(pdView,pdviewParams);
        pdView.setErrorMag(context.getResources().getString(R.string.jk_pd_error_ppt));
        pdView.setVisibility(GONE);
        //ppt加载中视图
        pptloadingView = LayoutInflater.from(context).inflate(R.layout.jk_ppt_loading_layout, null);
        LayoutParams pptloadingViewParams = new LayoutParams(mPPTWidth,mPPTHeight);
        ppt_layout.addView(pptloadingView,pptloadingViewParams);
        pptloadingView.setVisibility(View.GONE);

        //设置ppt控制按钮
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Sits in live_content rather than in the card: centered horizontally 55 dp from the top,
        // hidden until showHandleView.
        handleHelpView = (TextView) mInflater.inflate(R.layout.jk_handle_help_view, null);
        LayoutParams handleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        handleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        handleParams.topMargin = DensityUtils.dpToPx(context,55);
        live_content.addView(handleHelpView,handleParams);
        handleHelpView.setVisibility(GONE);
    }

    private void initParams() {

        // 获取屏幕尺寸
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int maxWidth = metrics.widthPixels;
        int maxHeight = metrics.heightPixels;

        int realMaxWidth = maxWidth;
        int realMaxHeight = maxHeight;
        //校正宽高
        if (maxHeight * 667 / 375 > maxWidth) {
            realMaxHeight = maxWidth * 375 / 667;
        }else{
            realMaxWidth = maxHeight * 667 / 375;
        }

        //ppt宽高
        mPPTWidth = (int) (realMaxWidth * 0.64392805f);
        mPPTHeight = (int) (mPPTWidth * WIDTH_TO_HEIGHT_RATE);
        //videoLayout宽高
        mVideoWidth = (int) (realMaxWidth*0.3125937f);
        mVideoHeight = (int) (mVideoWidth * WIDTH_TO_HEIGHT_RATE);

        //用户头像
        mUserIconWidth = (int) (mVideoWidth * USER_ICON_WIDTH_IN_VIDEO_PERCENT);
        mUserIconHeight = mUserIconWidth;

        //初始化主界面
        LayoutParams lp = (LayoutParams) live_content.getLayoutParams();
        lp.width = realMaxWidth;
        lp.height = realMaxHeight;
        live_content.setLayoutParams(lp);


        /**初始化video区域*/
        LayoutParams video_layout_params = new LayoutParams(mVideoWidth, mPPTHeight);
        video_layout_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        //靠下设置
        video_layout_params.addRule(ALIGN_PARENT_BOTTOM);
        layout_video = new RelativeLayout(context);
        live_content.addView(layout_video, video_layout_params);

        // With a 1080 px box and a 927 px card this is 153 px less the padding.
        mStartHeiht = realMaxHeight - getResources().getDimensionPixelOffset(R.dimen.live_back_padding_left) -  mPPTHeight;
    }

    private void initStarLayout() {
        starView = new StarView(context);
        // Full-width strip at the top of live_content, mStartHeiht high.
        LayoutParams star_layout_params = new LayoutParams(LayoutParams.MATCH_PARENT,mStartHeiht);
        live_content.addView(starView,star_layout_params);
    }

    /**
     * Built the same way as the teacher card, but aligned to the bottom of layout_video, and with
     * no name label over the video and no help text.
     */
    private void initStudentVideoView(){
        CardView find_video_card = new CardView(context);
        find_video_card.setRadius(15f);
        find_video_card.setCardBackgroundColor(getResources().getColor(R.color.live_content_color));
        find_video_card.setCardElevation(0f);
        find_video_card.setPreventCornerOverlap(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            //低版本抵消卡片的内容边距
            find_video_card.setContentPadding(-10, -10, -10, -10);
        }
        LayoutParams find_video_card_params = new LayoutParams(mVideoWidth, mVideoHeight);
        find_video_card_params.addRule(ALIGN_PARENT_BOTTOM);
        layout_video.addView(find_video_card, find_video_card_params);

        // Centers the avatar horizontally: (600 - 258) / 2 = 171 px from the left, and 0.1725 *
        // 450 = 77 px from the top.
        int common_card_view_top_margin = (int) (mVideoHeight * USER_ICON_TOP_MARGIN_IN_VIDEO_PERCENT);
        int common_card_view_left_margin = (mVideoWidth - mUserIconWidth) / 2;
        mChildIconView = new ImageView(context);
        FrameLayout.LayoutParams common_layout_video_params = new FrameLayout.LayoutParams(mUserIconWidth, mUserIconHeight);
        common_layout_video_params.topMargin = common_card_view_top_margin;
        common_layout_video_params.leftMargin = common_card_view_left_margin;
        common_layout_video_params.gravity = Gravity.NO_GRAVITY;
        find_video_card.addView(mChildIconView, common_layout_video_params);

        int common_card_text_top_margin = (int) (mVideoHeight * USER_NAME_TOP_MARGIN_IN_VIDEO_PERCENT);
        mChildNameText = new TextView(context);
        mChildNameText.setTextColor(Color.WHITE);
        mChildNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, USER_NAME_TEXT_SIZE);
        // Sixteen ems, a single line and an end ellipsis keep a long name to one truncated line
        // inside the card.
        mChildNameText.setMaxEms(16);
        mChildNameText.setSingleLine();
        mChildNameText.setEllipsize(TextUtils.TruncateAt.END);
        mChildNameText.setGravity(Gravity.CENTER);
        mChildNameText.setPadding(getResources().getDimensionPixelOffset(R.dimen.live_user_name_padding_left),0,
                getResources().getDimensionPixelOffset(R.dimen.live_user_name_padding_left),0);
        mChildNameText.setEllipsize(TextUtils.TruncateAt.END);
        mChildNameText.setMaxLines(1);
        FrameLayout.LayoutParams common_text_params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        common_text_params.topMargin = common_card_text_top_margin;
        common_text_params.gravity = Gravity.NO_GRAVITY;
        find_video_card.addView(mChildNameText, common_text_params);

        // Added last, so once visible it covers the avatar and the name; INVISIBLE keeps its
        // layout space while only the avatar and name show.
        student_video = new GlVideoView(context);
        LayoutParams common_find_video_params = new LayoutParams(mVideoWidth, mVideoHeight);
        find_video_card.addView(student_video, common_find_video_params);
        student_video.setVisibility(View.INVISIBLE);
    }

    private void initTeacherVideoView(){
        CardView common_video_card1 = new CardView(context);
        common_video_card1.setRadius(15f);
        //设置卡片背景颜色
        common_video_card1.setCardBackgroundColor(getResources().getColor(R.color.live_content_color));
        //设置卡片阴影
        common_video_card1.setCardElevation(0f);
        //设置卡片隅角
        common_video_card1.setPreventCornerOverlap(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            //低版本抵消卡片的内容边距
            common_video_card1.setContentPadding(-10, -10, -10, -10);
        }
        // No vertical rule here, so this card takes the top of the column.
        LayoutParams common_card_view_param11 = new LayoutParams(mVideoWidth,mVideoHeight);
        layout_video.addView(common_video_card1, common_card_view_param11);

        int common_card_view_top_margin = (int) (mVideoHeight * USER_ICON_TOP_MARGIN_IN_VIDEO_PERCENT);
        int common_card_view_left_margin = (mVideoWidth - mUserIconWidth) / 2;
        mTeacherIconView = new ImageView(context);
        FrameLayout.LayoutParams common_layout_video_params = new FrameLayout.LayoutParams(mUserIconWidth, mUserIconHeight);
        common_layout_video_params.topMargin = common_card_view_top_margin;
        common_layout_video_params.leftMargin = common_card_view_left_margin;
        common_layout_video_params.gravity = Gravity.NO_GRAVITY;
        common_video_card1.addView(mTeacherIconView, common_layout_video_params);

        int common_card_text_top_margin = (int) (mVideoHeight * USER_NAME_TOP_MARGIN_IN_VIDEO_PERCENT);
        mTeacherNameText = new TextView(context);
        mTeacherNameText.setTextColor(Color.WHITE);
        mTeacherNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, USER_NAME_TEXT_SIZE);
        mTeacherNameText.setMaxEms(16);
        mTeacherNameText.setSingleLine();
        mTeacherNameText.setEllipsize(TextUtils.TruncateAt.END);
        mTeacherNameText.setGravity(Gravity.CENTER);
        mTeacherNameText.setPadding(getResources().getDimensionPixelOffset(R.dimen.live_user_name_padding_left),0,
                getResources().getDimensionPixelOffset(R.dimen.live_user_name_padding_left),0);
        mTeacherNameText.setEllipsize(TextUtils.TruncateAt.END);
        mTeacherNameText.setMaxLines(1);
        FrameLayout.LayoutParams common_text_params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        common_text_params.topMargin = common_card_text_top_margin;
        common_text_params.gravity = Gravity.NO_GRAVITY;
        common_video_card1.addView(mTeacherNameText, common_text_params);

        // Starts INVISIBLE, which also keeps mTeacherNameOnVideo hidden until the listener below
        // reports the video as visible.
        teacher_video = new GlVideoView(context);
        LayoutParams common_video_params1 =
                new LayoutParams(mVideoWidth, mVideoHeight);
        common_video_card1.addView(teacher_video, common_video_params1);
        teacher_video.setVisibility(View.INVISIBLE);

        // Small black label 10 dp from the left and 2 dp from the top, drawn over the video
        // because it is added after it.
        int teacher_name_text_top_margin = DensityUtils.dpToPx(context,2);
        mTeacherNameOnVideo = new TextView(context);
        mTeacherNameOnVideo.setTextColor(Color.BLACK);
        mTeacherNameOnVideo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEACHER_NAME_TEXT_SIZE);
        mTeacherNameOnVideo.setMaxEms(16);
        mTeacherNameOnVideo.setSingleLine();
        mTeacherNameOnVideo.setEllipsize(TextUtils.TruncateAt.END);

        FrameLayout.LayoutParams teacher_name_text_params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        teacher_name_text_params.gravity = Gravity.NO_GRAVITY;
        teacher_name_text_params.leftMargin = DensityUtils.dpToPx(context,10);
        teacher_name_text_params.topMargin = teacher_name_text_top_margin;
        common_video_card1.addView(mTeacherNameOnVideo,teacher_name_text_params);
        mTeacherNameOnVideo.setVisibility(GONE);
        // GlVideoView reports its own visibility changes here, so the label shows only while the
        // teacher video is visible and is GONE otherwise.
        teacher_video.setVisibleStateListener(new GlVideoView.VisibleStateListener() {
            @Override
            public void onVisible() {
                mTeacherNameOnVideo.setVisibility(VISIBLE);
            }
            @Override
            public void onINVisible() {
                mTeacherNameOnVideo.setVisibility(GONE);
            }
        });

        //给老师视频层设置提示文字
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with no parent and pinned to the bottom of the teacher card, 5 dp from each
        // side and 4 dp from the bottom, above the video.
        mTeacherHelpView = (TextView) mInflater.inflate(R.layout.jk_layout_help_view, null);
        //设置老师操作提示view
        FrameLayout.LayoutParams help_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        help_params.gravity = Gravity.BOTTOM;
        help_params.leftMargin = DensityUtils.dpToPx(context,5);
        help_params.rightMargin = DensityUtils.dpToPx(context,5);
        int bottomMargin = DensityUtils.dpToPx(context,4);
        help_params.bottomMargin = bottomMargin;
        common_video_card1.addView(mTeacherHelpView, help_params);
        mTeacherHelpView.setVisibility(View.GONE);
    }

    /**
     * Clears the error view, shows the loading overlay, and passes Glide's result to the
     * PPTLayout's callback: the drawable on success, only the url on failure. In this class the
     * overlay is hidden again only by onLoadingDismiss, and the error view is shown again only by
     * onError.
     */
    private void loadPPTResource(final String url, final PPTBitmapLoadCallBack pptCallBack){
        pptErrorView.setVisibility(GONE);
        pptloadingView.setVisibility(View.VISIBLE);
        // DATA keeps the downloaded source bytes in the disk cache, and IMMEDIATE ranks this
        // request ahead of default-priority loads such as the avatars.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.IMMEDIATE)
                .into(new ImageLoadTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        pptCallBack.bitmapLoadedSuccess(url,resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        pptCallBack.bitmapLoadedError(url);
                    }
                });
    }

    /**
     * Plugs into the PPTLayout's state observer: this view supplies the image loader and reacts to
     * its loading and error states.
     */
    private void setListener(){
        IPPTStateObserver pptLayout = mPPTLayout.getViewStateListener();
        pptLayout.setPPTBitmapLoadListener(new PPTBitmapLoadListener() {
            @Override
            public void loadBitmap(String url, PPTBitmapLoadCallBack pptBitmapLoadCallBack) {
                // The error view is cleared here and again in loadPPTResource, while the retry
                // path goes through loadPPTResource alone.
                pptErrorView.setVisibility(GONE);
                //保留下当前url和回调，可之后重新加载
                pptUrl = url;
                LiveContentView.this.pptBitmapLoadCallBack = pptBitmapLoadCallBack;
                loadPPTResource(url,pptBitmapLoadCallBack);
            }
        });
       pptLayout.setViewStateListener(new ViewStateListener() {
           @Override
           public void onError(int statusCode) {
               // Only the image-load error code shows the error view; every other code is ignored,
               // and onSucc does nothing.
               switch (statusCode){
                   case PPTStatusCode.STATUS_CODE_LOAD_PPTIMAGE_ERROR:
                       pptErrorView.setVisibility(VISIBLE);
                       break;
               }
           }

           @Override
           public void onLoading() {
               // Both this and loadPPTResource show the overlay; only onLoadingDismiss hides it.
               pptloadingView.setVisibility(View.VISIBLE);
           }

           @Override
           public void onLoadingDismiss() {
               pptloadingView.setVisibility(View.GONE);
           }

           @Override
           public void onSucc() {

           }
       });

    }

    /**
     * The placeholder shows while loading, and thumbnail(0.1f) first displays a tenth-size version
     * of the same image before the full one.
     */
    private void setStudentInfo(String avatarUrl,String name){
        Glide.with(context).load(avatarUrl)
                .placeholder(R.drawable.jk_live_kid_icon)
                .transform(new GlideCircleTransform(context))
                .thumbnail(0.1f)
                .into(mChildIconView);
        mChildNameText.setText(name);
    }

    public void hideHandleView(){
        handleHelpView.setVisibility(View.GONE);
    }

    /**
     * 显示pdf
     */
    public void showPDInPPT(String pdUrl){
        // Returns at once unless the view is GONE, so a second call while it is shown (or
        // INVISIBLE) neither replaces the url nor restarts showPD.
        if(pdView.getVisibility() != GONE)return;
        pdView.setVisibility(VISIBLE);
        pdView.setPDUrl(pdUrl);
        pdView.showPD();
    }


    /**
     * 隐藏pdf
     */
    public void hidePDInPPT(){
        // Does nothing unless the view is VISIBLE; a toast appears only if the document was still
        // loading or had failed when it was hidden.
        if(pdView.getVisibility() != VISIBLE)return;
        pdView.setVisibility(GONE);
        if(pdView.isLoading() || pdView.isError())
            ToastUtils.showToast(context,context.getResources().getString(R.string.jk_pd_over));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Retries with the url and callback stored by the last loadBitmap; before the first
        // loadBitmap both are null.
        if(v.getId() == R.id.ppt_error_refresh_button){
            loadPPTResource(pptUrl,pptBitmapLoadCallBack);
        }
        // Reports the click to Sensors Data after handling it, for every view routed here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replaces config's coursePlayer and videoPlayers with this view's courseware interface, which
     * gets the tracker, and two players listed as teacher first, then student, each tagged with
     * its Role.
     */
    public void setConfig(JKConfig config) {
        CoursePlayer coursePlayer = new CoursePlayer();
        coursePlayer.ippt = mPPTLayout.getIPPT();
        coursePlayer.ippt.setTracker(getPPTTracker());
        config.coursePlayer = coursePlayer;
        List<VideoPlayer> videoPlayers = new ArrayList<>();
        VideoPlayer teacherPlayer = new VideoPlayer();
        teacherPlayer.role = Role.TEACHER;
        teacherPlayer.iPlay = teacher_video.getIPlayT();
        videoPlayers.add(teacherPlayer);
        VideoPlayer studentPlayer = new VideoPlayer();
        studentPlayer.role = Role.STUDENT;
        studentPlayer.iPlay = student_video.getIPlayT();
        videoPlayers.add(studentPlayer);
        config.videoPlayers = videoPlayers;
    }

    /**
     * The same name goes both to the label under the avatar and to the label over the video.
     */
    public void setTeacherInfo(String avatarUrl,String name){
        Glide.with(context).load(avatarUrl)
                .placeholder(R.drawable.jk_live_teacher_icon)
                .transform(new GlideCircleTransform(context))
                .thumbnail(0.1f)
                .into(mTeacherIconView);
        mTeacherNameText.setText(name);
        mTeacherNameOnVideo.setText(name);
    }

    /**
     * Uses the student's English name and the teacher's show name, and fills in the teacher before
     * the student.
     */
    public void setViewInfo(ClassInfoResp classInfoResp) {
        ClassInfoResp.DataBean.StudentBean student = classInfoResp.getData().getStudent();
        String studentAvatar = student.getAvatar();
        String studentName = student.getEnglishName();
        ClassInfoResp.DataBean.TeacherBean teacher = classInfoResp.getData().getTeacher();
        String teacherAvatar = teacher.getAvatar();
        String teacherName = teacher.getShowName();
        setTeacherInfo(teacherAvatar,teacherName);
        setStudentInfo(studentAvatar,studentName);
    }

    public void showHandleView(){
        handleHelpView.setVisibility(VISIBLE);
    }

    /**
     * 显示滚动提示文字
     */
    public void showSeekHelpView(String freeStatus){
        // A TextView marquee scrolls only while the view is selected, hence setSelected(true). No
        // hide is scheduled here, but a hide still pending from showTeacherHelpView will hide this
        // text as well.
        mTeacherHelpView.setVisibility(View.VISIBLE);
        mTeacherHelpView.setText(freeStatus);
        mTeacherHelpView.setSelected(true);
        mTeacherHelpView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public void showStar(int count){
        // Passes the count straight to the star strip.
        starView.setStarLightCount(count);
    }

    /**
     * 显示老师操作提示
     */
    public void showTeacherHelpView(String helpMsg){
        // Shows the help view and hides it after 3 seconds. Each call replaces any earlier timer.
        mTeacherHelpHandler.removeCallbacksAndMessages(null);
        mTeacherHelpView.setText(helpMsg);
        mTeacherHelpView.setVisibility(View.VISIBLE);

        mTeacherHelpHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTeacherHelpView.setVisibility(View.GONE);
            }
        }, 3000);
    }
}
