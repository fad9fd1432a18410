/*
 * A titled section frame whose body comes from subclasses through hooks. Construction inflates the
 * frame, wires the video and more buttons, and asks onCreateContentView for the body. setData
 * fills the header and passes content to onBindContent. It picks the red dot and more text by
 * comparing msgPointVersion with the stored video update time. Clicking more stores a newer
 * version, so later checks treat it as read. Visibility calls act on the inner root view rather
 * than this frame.
 */
package com.cyvonex.app.study.controler.discovering.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.nav.RouterManager;
import app.tracking3.ParentTracking;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.app.study.R;

import discovering.prefs.DiscoveringPrefs;

import org.json.JSONObject;

import account.AccountManager;

public class TypeWithTitleLayout<T> extends FrameLayout {

    private FrameLayout  mContentContainer;
    private TextView     mTitleView;                  //标题
    private TextView     mSubTitleView;                  //副标题
    private TextView     mDetailView;                 //查看更多
    private ImageView    videoLink;
    private View         mMsgPointView;
    private View         mRootLayout;
    /**
     * These link and red-dot fields are copied from bound data, and the click listeners read them,
     * so clicks act on the last bound values.
     */
    private String       btnVideoLink;
    private String       btnJumpLink;
    private String       msgPointText;
    private long         msgPointVersion;

    public TemplateWithTitleInfo<T> mData;

    public TypeWithTitleLayout(Context context) {
        super(context);
        init();
    }

    public TypeWithTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs inside the constructor, so a subclass override of onCreateContentView executes before
     * the subclass's own field initializers; fields it assigns must have no initializer or they
     * are reset afterwards. The base hook returns null, leaving the container empty.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_study_layout_type_with_title, this, true);
        mContentContainer = findViewById(R.id.content);
        mTitleView = findViewById(R.id.txt_title);
        mSubTitleView = findViewById(R.id.txt_subTitle);
        mDetailView = findViewById(R.id.txt_detail);
        videoLink = findViewById(R.id.vido_link);
        mMsgPointView = findViewById(R.id.view_msg_point);
        mRootLayout = findViewById(R.id.layout_root);
        // Navigation happens only for a non-empty link, but the subclass hook runs on every click.
        videoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(btnVideoLink)){
                    RouterManager.getInstance().buildPostcard(btnVideoLink).navigation(v.getContext());
                }
                onPlayerBtnClicked(v);
            }
        });
        mDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //孩子圈更新后设置并上报
                if(msgPointVersion > DiscoveringPrefs.getVideoUpdateTime(v.getContext())){
                    // Saving the version makes later comparisons see it as read, so repeated
                    // clicks on the same version report only once.
                    DiscoveringPrefs.setVideoUpdateTime(v.getContext(),msgPointVersion);
                    ParentTracking.trackKidsCircleClick(getContext(), AccountManager.getAccount(getContext()).getUserId(),msgPointText);
                }
                if(!TextUtils.isEmpty(btnJumpLink)){
                    RouterManager.getInstance().buildPostcard(btnJumpLink).navigation(v.getContext());
                }

                onDetailBtnClicked(v);
            }
        });
        // default empty content
        setContentView(onCreateContentView(LayoutInflater.from(getContext()), mContentContainer));
    }

    /**
     * 显示或隐藏视频按钮
     */
    public void manageVideoBtnStatue(boolean show, String url,String icon){
        // When hidden, btnVideoLink keeps its earlier value, but a gone view receives no clicks.
        if(show){
            videoLink.setVisibility(View.VISIBLE);
            btnVideoLink = url;
            Glide.with(getContext()).load(icon).into(videoLink);
        }else{
            videoLink.setVisibility(View.GONE);
        }
    }
    /**
     * 设置内容视图
     */
    public void setContentView(View contentView) {
        // Clears first so each call replaces the body; a null view leaves the container empty.
        mContentContainer.removeAllViews();
        if (contentView != null) {
            mContentContainer.addView(contentView);
        }
    }

    /**
     * 设置数据
     */
    public void setData(TemplateWithTitleInfo<T> mData){
        this.mData = mData;
        // Null data or null content hides the section and skips all other binding, so the stored
        // link and red-dot fields keep their previous values.
        if(mData == null || mData.content == null){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);

            btnJumpLink = mData.btnJumpUrl;
            msgPointText = mData.msgPointText;
            msgPointVersion = mData.msgPointVersion;
            manageVideoBtnStatue(mData.show, mData.videoLink,mData.videoIcon);
            setTitle(mData.title);
            setSubTitle(mData.subTitle);

            //设置更多内容文本
            if(DiscoveringPrefs.getVideoUpdateTime(getContext()) < msgPointVersion && !TextUtils.isEmpty(msgPointText)){
                // Reached when the stored time is older and the text is non-empty: stored 100 and
                // version 120 show msgPointText; after a more click stores 120, the next bind
                // shows btnText.
                setDetailText(msgPointText);
            }else{
                setDetailText(mData.btnText);
            }
            setShowMsgPoint();
            // Called last so subclasses can read mData and may override the visibility set above.
            onBindContent(mData.content);

            JSONObject argument = new JSONObject();
            try {
                // A null title makes the StringBuilder constructor throw; the catch swallows it
                // and the view gets an empty property object.
                argument.putOpt("$element_content", new StringBuilder(mData.title).append("-更多"));
            } catch (Exception e) { }
            SensorsDataAPI.sharedInstance().setViewProperties(mDetailView, argument);
        }
    }

    /**
     * 设置更多内容文本
     */
    public void setDetailText(String text){
        if(text == null) text ="";
        mDetailView.setText(text);
    }

    /**
     * 设置更多红点显示
     */
    public void setShowMsgPoint(){
        // The dot needs both a newer version and non-empty text, and each bind that shows it
        // reports a show event.
        if(DiscoveringPrefs.getVideoUpdateTime(getContext()) < msgPointVersion ){
            if(TextUtils.isEmpty(msgPointText)){
                mMsgPointView.setVisibility(GONE);
            }else{
                mMsgPointView.setVisibility(VISIBLE);
                ParentTracking.trackKidsCircleMsgShow(getContext(),AccountManager.getAccount(getContext()).getUserId(),msgPointText,msgPointVersion + "");
            }
        }else{
            mMsgPointView.setVisibility(GONE);
        }
    }

    public void setSubTitle(String subTitle){
        if(TextUtils.isEmpty(subTitle)){
            mSubTitleView.setVisibility(GONE);
        }else{
            mSubTitleView.setVisibility(VISIBLE);
            mSubTitleView.setText(subTitle);
        }
    }

    /**
     * 标题
     */
    public void setTitle(String title) {
        if(title == null) title = "";
        mTitleView.setText(title);
    }

    @Override
    public void setVisibility(int visibility) {
        // Overridden to apply to the inner root view instead of this frame, so every visibility
        // change from setData or subclasses targets that view.
        mRootLayout.setVisibility(visibility);
    }

    public void onMoreBtnClicked(View v) {

    }

    public View onCreateContentView(LayoutInflater inflater, FrameLayout contentContainer) {
        return null;
    }


    //播放按钮被点击
    public void onPlayerBtnClicked(View v){

    }

    //查看更多被点击
    public void onDetailBtnClicked(View v){

    }


    public void onBindContent(T content) {

    }

}
