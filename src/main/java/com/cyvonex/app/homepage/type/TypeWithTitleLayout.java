/*
 * Base vertical layout for homepage sections: a title header (title, "new" badge, detail button,
 * subtitle) above a frame that holds the content view of a subclass. Subclasses call
 * setContentView during construction and implement setContentData. setData strips null list
 * entries, shows or hides the whole section, fills the header and then hands the list to the
 * subclass. It also implements OnTypeItemClickListener, turning item and video clicks into router
 * navigation plus tracking, using the stored title and service id.
 */
package com.cyvonex.app.homepage.type;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.track.HomepageTracker;
import com.cyvonex.app.homepage.data.DetailButton;
import com.cyvonex.app.homepage.data.TemplateWithTitleInfo;
import com.cyvonex.app.homepage.utils.EventTracker;
import com.cyvonex.app.homepage.utils.HomePageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class TypeWithTitleLayout<T> extends LinearLayout implements OnTypeItemClickListener {

    private TextView mTitleView;
    private TextView mSubTitleView;
    private FrameLayout mContentContainer;
    private String mTitle;
    private String mServiceId;
    private View mDetailLayout;
    private TextView mDetailTextView;
    private TextView mNewTextView;
    private View mTitleLayout;
    /**
     * Kept as passed; getExtraData reads its extra. removeNullItem changes the same object in
     * place.
     */
    private TemplateWithTitleInfo<ArrayList<T>> mData;

    public TypeWithTitleLayout(Context context) {
        super(context);
        init();
    }

    public TypeWithTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs inside the superclass constructor, before subclass fields and init, so a subclass can
     * call setContentView from its own init. The inflated header and frame become this layout's
     * children, which setContentVisibility toggles.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_homepage_type_with_title, this, true);
        mContentContainer = (FrameLayout) findViewById(R.id.content);

        mTitleView = (TextView) findViewById(R.id.txt_title);
        mSubTitleView = (TextView) findViewById(R.id.txt_subtitle);
        mDetailLayout = findViewById(R.id.layout_detail);
        mDetailTextView = (TextView) findViewById(R.id.txt_detail);
        mNewTextView = (TextView) findViewById(R.id.txt_new);
        mTitleLayout = findViewById(R.id.layout_title);
    }

    private void setTitle(String title) {
        title = title == null ? "" : title;
        // Stored so that tracking calls and subclasses, through getTitle, use the shown title;
        // null becomes "".
        mTitle = title;
        mTitleView.setText(title);
    }

    private void setDetailText(String detailText) {
        detailText = detailText == null ? "" : detailText;
        mDetailTextView.setText(detailText);
    }

    private void setSubTitle(String subTitle) {
        if (TextUtils.isEmpty(subTitle)) {
            mSubTitleView.setVisibility(GONE);
        } else {
            mSubTitleView.setVisibility(VISIBLE);
            mSubTitleView.setText(subTitle);
        }
    }

    private void setNewVisibility(int visibility) {
        mNewTextView.setVisibility(visibility);
    }

    private void setmDetailLayoutVisibale(boolean visible) {
        if (visible) {
            mDetailLayout.setVisibility(VISIBLE);
        } else {
            mDetailLayout.setVisibility(GONE);
        }
    }

    protected void setContentView(int layoutId) {
        // The content is inflated without a parent and then added to the frame.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, null));
    }

    protected void setContentView(View contentView) {
        // Clears the frame so that a second call replaces the content instead of stacking it.
        mContentContainer.removeAllViews();
        mContentContainer.addView(contentView);
    }

    protected Object getExtraData() {
        return mData == null ? null : mData.getExtra();
    }

    public void setData(TemplateWithTitleInfo<ArrayList<T>> data, String serviceid) {
        // The service id and data are stored even when the section ends up hidden.
        mServiceId = serviceid;
        mData = data;
        data = removeNullItem(data);
        if (isShowContent(data)) {
            setContentVisibility(true);
            if (shouldShowTitle(data)) {
                mTitleLayout.setVisibility(VISIBLE);
                setTitle(data.getTitle());
                // The "new" badge shows until the data is marked viewed.
                setNewVisibility(data.isHasViewed() ? View.GONE : View.VISIBLE);
                final DetailButton button = data.getDetailButton();
                // Example: a button with text "More" and an empty action is still shown, but its
                // click returns early and changes nothing.
                if (button == null || (TextUtils.isEmpty(button.getText()) && TextUtils.isEmpty(button.getAction()))) {
                    setmDetailLayoutVisibale(false);
                } else {
                    setmDetailLayoutVisibale(true);
                    setDetailText(button.getText());
                    final TemplateWithTitleInfo<ArrayList<T>> finalData = data;
                    mDetailLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(button.getAction())) {
                                return;
                            }
                            setNewVisibility(View.GONE);
                            // Marks the shared data object, so a later setData with the same
                            // object keeps the badge hidden.
                            finalData.setHasViewed(true);
                            Postcard postcard = Router.getInstance().build(button.getAction());
                            HomePageUtils.navigate(getContext(), button.isNeedLogin(), postcard);
                            HomepageTracker.trackDetailClick(v.getContext(),mTitle,button.getAction());
                        }
                    });
                }
            } else {
                mTitleLayout.setVisibility(GONE);
            }
            // The subtitle is applied whether or not the title header is shown.
            setSubTitle(data.getSubTitle());
            setContentData(data.getList());
        } else {
            setContentVisibility(false);
        }
    }

    /**
     * Subclasses may override this. By default a null data object, a null list or an empty list
     * hides the section.
     */
    protected boolean isShowContent(TemplateWithTitleInfo<ArrayList<T>> data) {
        return data != null && data.getList() != null && data.getList().size() != 0;
    }

    private void setContentVisibility(boolean v) {
        if (v) {
            // Toggles every direct child, meaning both the header and the content frame.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    protected String getTitle() {
        return mTitle;
    }

    protected String getServiceId() {
        return mServiceId;
    }

    protected abstract void setContentData(ArrayList<T> data);

    private TemplateWithTitleInfo removeNullItem(TemplateWithTitleInfo<ArrayList<T>> data) {
        if (data != null) {
            List list = data.getList();
            if (list != null) {
                // Removes entries in place; stepping i back re-checks the element that shifted
                // into the slot. Example: [a, null, null, b] removes at index 1 twice, leaving [a,
                // b].
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) == null) {
                        list.remove(i);
                        i = i - 1;
                    }
                }
            }
        }
        return data;
    }

    private boolean shouldShowTitle(TemplateWithTitleInfo data) {
        return data != null && !TextUtils.isEmpty(data.getTitle());
    }

    @Override
    public void onTypeItemClick(String url, String coverUrl, String action, boolean needLogin) {
        // An empty action skips the event, the navigation and the tracking.
        if(TextUtils.isEmpty(action))return;

        HashMap<String, String> mobData100 = new HashMap<>();
        mobData100.put("node", "100");
        mobData100.put("url", action);
        EventTracker.track(getContext(), mobData100);

        Postcard postcard = Router.getInstance().build(action);
        HomePageUtils.navigate(getContext(), needLogin, postcard);

        // The first parameter, named url, goes to trackItemClick as given; LearnPlanAdapter passes
        // the plan title here.
        HomepageTracker.trackItemClick(getContext(), mTitle, url, action, null, mServiceId);
    }

    @Override
    public void onVideoClick(String url, String coverUrl, String title, boolean needLogin) {
        // Every video click routes to "/app/video" with the url, title and cover URL, and no check
        // for empty values.
        Postcard videoPostcard = Router.getInstance().build("/app/video")
                .withString("url", url)
                .withString("title", title)
                .withString("cover_url", coverUrl);
        HomePageUtils.navigate(getContext(), needLogin, videoPostcard);
        HomepageTracker.trackVideoClick(getContext(), url, mTitle, title);
    }
}
