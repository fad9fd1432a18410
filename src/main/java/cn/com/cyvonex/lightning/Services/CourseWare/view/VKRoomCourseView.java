/*
 * A stacked course area. A title block sits at the bottom, a card container for course content is
 * above it, and a full-size PD image is on top and starts hidden. The PD image loads through Glide
 * with rounded corners and hides itself when a load fails; it skips the reload when the same URL
 * is already shown. The container type switches the titles and the card corner radius together.
 * Detaching from the window removes every child, and init is not run again afterwards.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.CourseWare.Presenter.IVKRoomCourseWarePresenter;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class VKRoomCourseView extends RelativeLayout implements IVKRoomCourseView {
    private Context context;
    private VKCourseInfoView mCourseInfo;
    private CardView mCourseLayout;
    private ImageView iv_pd;
    /**
     * The URL of the last PD load request, compared in showPD to skip reloading the same image.
     */
    private String pdUrl = "";
    private IVKRoomCourseWarePresenter presenter;

    public VKRoomCourseView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKRoomCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKRoomCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // RelativeLayout without position rules stacks its children in the order they are added.
        // The order here puts the PD image above the card and the card above the titles.
        addCourseInfoView();
        initCourseLayout();
        addPDImageView();
    }

    private void addCourseInfoView() {
        mCourseInfo = new VKCourseInfoView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mCourseInfo, layoutParams);
    }

    private void initCourseLayout() {
        mCourseLayout = new CardView(context);
        mCourseLayout.setRadius(0);
        // The radius is 0 at first; setContainerType changes it later.
        mCourseLayout.setCardBackgroundColor(context.getColor(R.color.vk_black_20));
        mCourseLayout.setCardElevation(0);
        mCourseLayout.setPreventCornerOverlap(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mCourseLayout, layoutParams);
    }

    private void addPDImageView() {
        iv_pd = new ImageView(context);
        iv_pd.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(iv_pd, layoutParams);
        // Starts hidden so the card and the titles stay visible until showPD is called.
        iv_pd.setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The children are removed for good. The fields still point to the detached views, so a
        // view that is attached again shows nothing until it is rebuilt.
        this.removeAllViews();
    }

    public void setContainerType(String containerType) {
        // Only the exact string "1" shows the titles and gives a 20-unit corner radius. Any other
        // value, null included, hides the titles and squares the corners.
        mCourseInfo.setCourseTextVisibility("1".equals(containerType) ? VISIBLE : GONE);
        if (mCourseLayout != null) {
            if ("1".equals(containerType)) {
                mCourseLayout.setRadius(20.0F);
            } else {
                mCourseLayout.setRadius(0);
            }
        }
    }

    @Override
    public void setCourseText(String tips) {
        mCourseInfo.setCourseText(tips);
    }

    public VKCourseInfoView getCourseInfoView() {
        return mCourseInfo;
    }
    
    @Override
    public FrameLayout getCourseLayout() {
        if (mCourseLayout != null) {
            // Every call empties the card, so the caller owns whatever it puts in next. CardView
            // is a FrameLayout subclass, so it can be returned as one.
            mCourseLayout.removeAllViews();
        }
        return mCourseLayout;
    }

    @Override
    public void showPD(String url) {
        // The view is shown before the load, so an image loaded earlier stays visible while the
        // new request runs.
        iv_pd.setVisibility(VISIBLE);
        // A reload happens when the URL changes or nothing is displayed, for example after a
        // failed load. Calling showPD("a") twice with the image loaded only makes it visible the
        // second time.
        if (!pdUrl.equals(url) || iv_pd.getDrawable() == null) {
            pdUrl = url;
            Glide.with(context)
                    .load(pdUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            iv_pd.setVisibility(GONE);
                            // Returning false lets Glide carry on with its own failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            iv_pd.setVisibility(VISIBLE);
                            // Returning false lets Glide put the drawable into the ImageView
                            // itself.
                            return false;
                        }
                    })
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(40)))
                    .into(iv_pd);

        }
    }

    @Override
    public void hidePD() {
        iv_pd.setVisibility(GONE);
    }

    @Override
    public void showInfo(VKRoomInfoResp roomInfo) {
        // A null response is ignored, but getData() and getLesson() are used without checks.
        if (roomInfo != null) {
            String courseTitle = roomInfo.getData().getClassroomTitle();
            String topic = roomInfo.getData().getLesson().getTopic();
            mCourseInfo.showTitle(topic, courseTitle);
        }
    }

    @Override
    public void clearView() {
        // Only the card's content is cleared; the titles and the PD image stay as they are.
        if (mCourseLayout != null) {
            mCourseLayout.removeAllViews();
        }
    }

    @Override
    public void setPresenter(IVKRoomCourseWarePresenter presenter) {
        this.presenter = presenter;
    }
}
