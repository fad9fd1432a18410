/*
 * Holds one child per courseware resource (web page, static image pager or video player) inside a
 * rounded CardView and shows one at a time. The add methods append each child hidden, so a child's
 * index matches the resource index that showResource later receives. showResource makes that child
 * visible, pauses the others and tells the presenter whether video or course mode applies.
 * currIndex, set by showResource, is shared with setFullWindowMode and setNormalWindowMode: the
 * current child is removed and handed to the presenter for full screen, then put back at the same
 * index. addVideoInfo and showResource both use the presenter, so setPresenter should come first.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;

public class VKPreCourseView extends CardView implements IVKPreCourseView {
    private Context context;
    private int currIndex;
    private IVKPreCourseWarePresenter presenter;
    public VKPreCourseView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }


    private void init(){
        initCourseLayout();
    }

    private void initCourseLayout(){
        // CardView takes the radius in pixels, not dp.
        this.setRadius(20);
        this.setCardElevation(0);
        this.setPreventCornerOverlap(false);
    }

    @Override
    public void clearView() {
        if(getChildCount() == 0){
            return;
        }
        // Video players are released and web views cleared before the children are removed, so
        // their playback and page resources are freed and not just detached.
        for (int i=0;i<getChildCount();i++) {
            if(getChildAt(i) instanceof VKPreVideoView){
                ((VKPreVideoView)getChildAt(i)).release();
            }
            if(getChildAt(i) instanceof VKPreDynamicCourseView){
                ((VKPreDynamicCourseView)getChildAt(i)).clear();
            }
            if(getChildAt(i) instanceof VKPreStaticCourseView){
                ((VKPreStaticCourseView)getChildAt(i)).removeAllViews();
            }
        }
        removeAllViews();
    }

    /**
     * Identical to addDynamicUrl: both add a hidden web child that starts loading at once.
     */
    @Override
    public void addHtmlUrl(String url) {
        VKPreDynamicCourseView courseView = new VKPreDynamicCourseView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        courseView.setBackgroundColor(context.getColor(R.color.vk_message_color_FFFFFF));
        courseView.loadUrl(url);
        addView(courseView,params);
        // Each child stays GONE until showResource selects its index, though the page keeps
        // loading in the background.
        courseView.setVisibility(GONE);
    }

    @Override
    public void addDynamicUrl(String url) {
        VKPreDynamicCourseView courseView = new VKPreDynamicCourseView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        courseView.setBackgroundColor(context.getColor(R.color.vk_message_color_FFFFFF));
        courseView.loadUrl(url);
        addView(courseView,params);
        courseView.setVisibility(GONE);
    }

    /**
     * Empty; calls to it have no effect here.
     */
    @Override
    public void setHardwareMode(boolean open) {
    }

    @Override
    public void addStaticCourseUrl(ArrayList<String> urls) {
        VKPreStaticCourseView courseView = new VKPreStaticCourseView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        courseView.setBackgroundColor(context.getColor(R.color.vk_message_color_FFFFFF));
        addView(courseView,params);
        // The adapter receives the full list of image URLs, so the pager holds one page per URL.
        courseView.setAdapter(new VKPreStaticCourseAdapter(context,urls));
        courseView.setVisibility(GONE);
    }

    @Override
    public void addVideoInfo(String url,String thumbUrl,String id,boolean isLive) {
        // The player gets the presenter at construction, so the presenter must already be set.
        VKPreVideoView videoView = new VKPreVideoView(context,presenter);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        videoView.setBackgroundColor(context.getColor(R.color.vk_message_color_FFFFFF));
        videoView.getBackground().setVisible(true,true);


        videoView.getTitleTextView().setVisibility(GONE);
        videoView.getBackButton().setVisibility(GONE);
        videoView.getFullscreenButton().setVisibility(GONE);
        // Touch gestures on the player surface are turned off, and the title, back and fullscreen
        // controls above are hidden.
        videoView.setIsTouchWiget(false);
        videoView.setShowPauseCover(true);
        videoView.setUp(url,id,isLive);

        ImageView coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // the no-resource background is used for all of the request's fallback images
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(thumbUrl).placeholder(R.drawable.vk_pre_no_resourse_bg)).error(R.drawable.vk_pre_no_resourse_bg)).fallback(R.drawable.vk_pre_no_resourse_bg)).into(coverView);
        // Glide loads the thumbnail into the cover view. The player shows that cover, and
        // setShowPauseCover keeps it shown while paused.
        videoView.setThumbImageView(coverView);

        addView(videoView,params);
        // The id doubles as the player's play position, which showResource compares with the
        // shared GSYVideoManager position. A non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        videoView.setPlayPosition(Integer.parseInt(id));
        videoView.showControlView();
        videoView.setVisibility(GONE);

    }

    @Override
    public void setPresenter(IVKPreCourseWarePresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void setNormalWindowMode(View normalView) {
        // currIndex equal to the child count is still accepted and appends at the end. With 3
        // children, currIndex 3 puts the view last.
        if(currIndex > getChildCount()){
            return;
        }
        if(normalView == null){
            return;
        }
        normalView.setBackgroundColor(Color.WHITE);//退出全屏的 切换的view如果原本背景没有颜色 切换后会是透明的
        // The view goes back at its old index, so indices passed to showResource keep matching
        // their resources.
        addView(normalView,currIndex);
        if(normalView instanceof VKPreVideoView){
            ((VKPreVideoView)normalView).showControlView();
        }
        onNormalWindowMode();
    }

    @Override
    public float getCourseViewRight() {
        int[] location = new int[2];
        this.getLocationInWindow(location);
        // Right edge in window coordinates: a left x of 40 and width of 600 give 640.
        location[0] = location[0]+this.getWidth();
        return  location[0];
    }
    @Override
    public float getCourseViewBottom() {
        int[] location = new int[2];
        this.getLocationInWindow(location);
        // Bottom edge the same way: top y plus height.
        location[1] = location[1]+this.getHeight();
        return  location[1];
    }

    @Override
    public void setFullWindowMode() {
        // When currIndex is past the last child, there is nothing to hand over.
        if(getChildCount() <= currIndex){
            return;
        }
        View childAt = getChildAt(currIndex);
        if(childAt != null){
            if(childAt instanceof VKPreVideoView){
                ((VKPreVideoView)childAt).hideControlView();
            }
            // The child is removed first because a view can have only one parent, and the
            // presenter attaches it elsewhere.
            removeView(childAt);
            onFullWindowMode(childAt);
        }

    }

    @Override
    public void onNormalWindowMode() {
        presenter.onNormalWindowMode();
    }

    @Override
    public void onFullWindowMode(View fullView) {
        // A null view is ignored and the presenter is not told.
        if(fullView==null){
            return;
        }
        fullView.setBackgroundColor(Color.BLACK);//全屏的 切换的view如果原本背景没有颜色 切换后会是透明的
        presenter.onFullWindowMode(fullView);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases every child's player or web view through clearView.
        clearView();
    }

    @Override
    public void showResource(int index) {
        // With no children, currIndex is left unchanged.
        if(getChildCount() == 0){
            return;
        }
        currIndex = index;
        for (int i=0;i<getChildCount();i++){
            View childAt = getChildAt(i);
            if(index == i){
                childAt.setVisibility(View.VISIBLE);
                if(childAt instanceof VKPreVideoView){
                    // GSYVideoManager keeps one play position for the whole app. If it is negative
                    // or belongs to another player, this player's UI is reset. If it matches, the
                    // state is left alone so playback continues.
                    int playPosition = GSYVideoManager.instance().getPlayPosition();
                    if(playPosition <0 || playPosition != ((VKPreVideoView) childAt).getPlayPosition()){
                        ((VKPreVideoView)childAt).initUIState();
                        ((VKPreVideoView)childAt).showControlView();
                    }
                    // Video children switch the presenter to video mode; every other kind switches
                    // it to course mode.
                    presenter.setVideoMode();
                }else {
                    if (childAt instanceof VKPreDynamicCourseView) {
                        ((VKPreDynamicCourseView) childAt).onWebViewRseume();
                    }
                    presenter.setCourseMode();
                }
            }else {
                // Hidden children are paused, so only the shown resource plays or runs page work.
                childAt.setVisibility(View.GONE);
                if(childAt instanceof VKPreVideoView){
                    ((VKPreVideoView)childAt).onVideoPause();
                }else if(childAt instanceof VKPreDynamicCourseView){
                    ((VKPreDynamicCourseView) childAt).onWebViewPause();
                }
            }
        }
    }

    @Override
    public void videoResume(int index) {
        // Despite its name, this only resumes a web child; a video child at that index is left
        // untouched.
        if(getChildCount() > index){
            if(getChildAt(index) != null){
                if(getChildAt(index) instanceof VKPreDynamicCourseView){
                    ((VKPreDynamicCourseView) getChildAt(index)).onWebViewRseume();
                }
            }
        }
    }

    @Override
    public void videoStop(int index) {
        // The index is range-checked first, so an out-of-range index does nothing.
        if(getChildCount() > index){
            if(getChildAt(index) != null){
                if(getChildAt(index) instanceof VKPreVideoView){
                    ((VKPreVideoView)getChildAt(index)).onVideoPause();
                }else  if(getChildAt(index) instanceof VKPreDynamicCourseView){
                    ((VKPreDynamicCourseView) getChildAt(index)).onWebViewPause();
                }
            }
        }
    }

    public VKPreCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
}
