/*
 * Shows the course card for a class that is not yet booked: a panel with a background image, an
 * upper-left label, the current and original price, a center tag that can widen, a bottom title
 * and description, and an action button. Construction inflates the layout, caches the child views
 * and computes two sizes: a content width taken from the screen and a minimum width for the center
 * tag. setData scales each margin and height from that content width and fills in the texts. It
 * then loads the panel and tag backgrounds through Glide, with a default drawable if loading
 * fails, and makes the button route to its URL and record the click.
 */
package com.cyvonex.app.homepage.unpayTrial;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.track.HomepageTracker;
import com.cyvonex.app.homepage.net.bean.unpaytrial.NoBookBean;
import com.cyvonex.app.utils.screen.ScreenUtils;
import com.cyvonex.app.utils.ui.DensityUtils;

/**
 * @desc 课程状态：未约课(带背景图)
 */
public class Status1NoBookView extends FrameLayout {
    /**
     * Set in initViews and used for inflation, Glide requests and navigation.
     */
    private Context mContext;

    private TextView upperLeftText;
    private LinearLayout priceLl;
    private TextView currentPrice;
    private TextView centerText;
    private TextView bottomTitle;
    private TextView bottomDesc;
    private LinearLayout statusLlBg;
    private TextView button;
    private TextView primeCost;

    public Status1NoBookView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public Status1NoBookView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Each constructor calls this. The two cached sizes at the end need centerText, so they must
     * be computed after the findViewById calls.
     */
    private void initViews() {
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.m_homepage_unpay_trial_status1_nobook, this);

        priceLl = findViewById(R.id.priceLl);
        button = findViewById(R.id.button);
        primeCost = findViewById(R.id.primeCost);
        statusLlBg = findViewById(R.id.statusLlBg);
        bottomDesc = findViewById(R.id.bottomDesc);
        centerText = findViewById(R.id.centerText);
        bottomTitle = findViewById(R.id.bottomTitle);
        currentPrice = findViewById(R.id.currentPrice);
        upperLeftText = findViewById(R.id.upperLeftText);

        // 宽度：优先展示5个字
        centerTextMinWidth = getCenterTextMinWidth("默认五个字");

        // Computed only here, so the content width stays fixed for the life of this view.
        contentWidthByScreen = getContentWidthByScreen();
    }

    /**
     * A null bean leaves the view unchanged. Each call sets the layout params again, so the view
     * can be refilled with new data.
     */
    public void setData(final NoBookBean bean) {
        if (null == bean)
            return;

        // 等比例换算（px）

        // 左上角
        LinearLayout.LayoutParams upperLeftTextLayoutParams = (LinearLayout.LayoutParams) upperLeftText.getLayoutParams();
        // Each size is contentWidthByScreen * n / 136, with the multiply done first so integer
        // division truncates only once. For example, a content width of 387 gives topMargin
        // 387*20/136 = 56 and height 387*23/136 = 65.
        upperLeftTextLayoutParams.topMargin = contentWidthByScreen * 20 / determinate;
        upperLeftTextLayoutParams.height = contentWidthByScreen * 23 / determinate;
        upperLeftText.setLayoutParams(upperLeftTextLayoutParams);
        upperLeftText.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams priceLlParams = (LinearLayout.LayoutParams) priceLl.getLayoutParams();
        priceLlParams.topMargin = contentWidthByScreen * 10 / determinate;
        priceLl.setLayoutParams(priceLlParams);

        // 中间文案（可左右扩展）
        LinearLayout.LayoutParams centerTextLayoutParams = (LinearLayout.LayoutParams) centerText.getLayoutParams();
        centerTextLayoutParams.topMargin = contentWidthByScreen * 10 / determinate;
        centerTextLayoutParams.height = contentWidthByScreen * 19 / determinate;
        // 宽度赋值（注意：填充值也要算进去，否则会截断）
        float actualCenterTextWidth = centerText.getPaint().measureText(TextUtils.isEmpty(bean.getCenterText()) ? "" : bean.getCenterText().toString());
        // For example, a 60px minimum, 90px of text and 10px padding on each side gives 90+10+10 =
        // 110px. If the padding were left out, the text would be cut off.
        centerTextLayoutParams.width = (int) (Math.max(centerTextMinWidth, actualCenterTextWidth)) + centerText.getPaddingLeft() + centerText.getPaddingRight();
        centerText.setLayoutParams(centerTextLayoutParams);

        // 底部标题
        LinearLayout.LayoutParams bottomTitleLayoutParams = (LinearLayout.LayoutParams) bottomTitle.getLayoutParams();
        bottomTitleLayoutParams.topMargin = contentWidthByScreen * 5 / determinate;
        bottomTitleLayoutParams.height = contentWidthByScreen * 22 / determinate;
        bottomTitle.setLayoutParams(bottomTitleLayoutParams);

        // 底部描述
        LinearLayout.LayoutParams bottomDescLayoutParams = (LinearLayout.LayoutParams) bottomDesc.getLayoutParams();
        bottomDescLayoutParams.topMargin = contentWidthByScreen * 8 / determinate;
        bottomDescLayoutParams.height = contentWidthByScreen * 17 / determinate;
        bottomDescLayoutParams.bottomMargin = contentWidthByScreen * 12 / determinate;
        bottomDesc.setLayoutParams(bottomDescLayoutParams);

        // 左上角
        upperLeftText.setText(bean.getUpperLeftText());
        // 当前售价
        currentPrice.setText(bean.getCurrentPrice());
        // 底部标题
        bottomTitle.setText(bean.getBottomTitle());
        // 底部描述
        bottomDesc.setText(bean.getBottomDesc());
        // 按钮文案
        button.setText(bean.getButtonText());
        // 背景图
        Glide.with(mContext).load(bean.getBackgroundUrl()).into(new SimpleTarget<GlideDrawable>() {
            // The loaded drawable becomes the panel background as soon as it arrives.
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                statusLlBg.setBackground(resource);
            }

            // On failure the panel uses the local rounded-rectangle drawable instead of having no
            // background. The super call keeps SimpleTarget's default failure handling.
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                statusLlBg.setBackgroundResource(R.drawable.m_homepage_default_rectangle_radius10_bg);
            }
        });
        // 原价
        if (TextUtils.isEmpty(bean.getPrimeCost())) {
            // When there is no original price the text is cleared, so a refilled view shows no old
            // value. INVISIBLE, unlike GONE, keeps its space in the price row.
            primeCost.setText("");
            primeCost.setVisibility(View.INVISIBLE);
        } else {
            primeCost.setText(bean.getPrimeCost());
            // The strike-through marks this as the original price next to the current price.
            primeCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            primeCost.setVisibility(View.VISIBLE);
        }
        // 中间文案
        if (TextUtils.isEmpty(bean.getCenterText())) {
            // The center tag follows the same rule. Its background image is requested only when it
            // has text.
            centerText.setText("");
            centerText.setVisibility(View.INVISIBLE);
        } else {
            centerText.setText(bean.getCenterText());
            centerText.setVisibility(View.VISIBLE);
            // The tag background is loaded separately from the panel's and falls back to the same
            // default drawable on failure.
            Glide.with(mContext).load(bean.getCenterTextBgUrl()).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    centerText.setBackground(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    centerText.setBackgroundResource(R.drawable.m_homepage_default_rectangle_radius10_bg);
                }
            });
        }
        // 按钮点击
        button.setOnClickListener(new OnClickListener() {
            // The URL is read when the button is clicked. An empty URL means no navigation and no
            // tracking.
            @Override
            public void onClick(View v) {
                // 按钮地址为空，不可点击
                if (TextUtils.isEmpty(bean.getButtonUrl()))
                    return;

                // 跳转地址
                Router.getInstance().build(bean.getButtonUrl()).navigation(mContext);

                // Tracking is recorded only after routing was attempted, with status "1", the
                // button text and the URL.
                HomepageTracker.trackClick(getContext(), "1", bean.getButtonText(), bean.getButtonUrl());
            }
        });
    }

    /**
     * Usable content width in px, set once in initViews. All scaled sizes in setData are based on
     * it.
     */
    private int contentWidthByScreen;
    /**
     * Screen width minus 60dp is divided by this ratio. For example, 1080px at density 3 gives
     * (1080-180)/2.32 = 387.9, truncated to 387.
     */
    private static final double widthRatio = 2.32;
    /**
     * Common divisor for the scaled sizes: a value n in setData becomes n/136 of the content
     * width.
     */
    private static final int determinate = 136;

    // 根据屏幕宽度计算内容宽度
    private int getContentWidthByScreen() {
        // Element 0 of getScreenSize is taken as the screen width in px; the dp margin is
        // converted to px before subtracting.
        return (int) ((ScreenUtils.getScreenSize(getContext())[0] - DensityUtils.dip2px(getContext(), 60)) / widthRatio);
    }

    /**
     * 获取文字宽度（最小宽度）
     */
    private float centerTextMinWidth;

    /**
     * Returns the width in px of the given text in centerText's paint. It is called with a
     * five-character sample, so the tag is at least that wide even when its text is shorter.
     */
    private float getCenterTextMinWidth(String text) {
        return centerText.getPaint().measureText(text);
    }
}
