/*
 * Shows exactly two cards, each with a title, a description, a background picture and a click
 * target. setContentData checks the list and fills both cards, or hides the whole view when the
 * data does not fit. Filling a card sets its texts, passes the card's image URL, a default
 * rounded-rectangle drawable and a transformation array through a builder chain that ends on the
 * card's background view, and attaches a click listener. A click opens the card's route through
 * the Router and records it with HomepageTracker, tagged with the service id the view holds.
 */
package com.cyvonex.app.homepage.type.essential.unpay;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.d;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.tracker.HomepageTracker;
import com.cyvonex.app.homepage.net.bean.EssentialCardInfo;
import com.cyvonex.app.utils.ui.RoundedCornersTransformation;

import java.util.List;

public class EssentialUnpayView extends FrameLayout {
    private RelativeLayout essentianUnpayCardRl1;
    private ImageView essentianUnpayCard1Bg;
    private TextView essentianUnpayCard1Title;
    private TextView essentianUnpayCard1Desc;
    private RelativeLayout essentianUnpayCardRl2;
    private ImageView essentianUnpayCard2Bg;
    private TextView essentianUnpayCard2Title;
    private TextView essentianUnpayCard2Desc;
    /**
     * Read when a card is clicked, not when it is filled, so setServiceId may come before or after
     * setContentData and the latest value is used.
     */
    private String mServiceId;

    public EssentialUnpayView(Context context) {
        super(context);
        init();
    }

    public EssentialUnpayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both cards' views are looked up once here; fillCard1 and fillCard2 use them without null
     * checks.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_essential_unpay, this);

        essentianUnpayCardRl1 = view.findViewById(R.id.essentian_unpay_card_rl1);
        essentianUnpayCard1Bg = view.findViewById(R.id.essentian_unpay_card1_bg);
        essentianUnpayCard1Title = view.findViewById(R.id.essentian_unpay_card1_title);
        essentianUnpayCard1Desc = view.findViewById(R.id.essentian_unpay_card1_desc);

        essentianUnpayCardRl2 = view.findViewById(R.id.essentian_unpay_card_rl2);
        essentianUnpayCard2Bg = view.findViewById(R.id.essentian_unpay_card2_bg);
        essentianUnpayCard2Title = view.findViewById(R.id.essentian_unpay_card2_title);
        essentianUnpayCard2Desc = view.findViewById(R.id.essentian_unpay_card2_desc);

    }

    public void setServiceId(String s) {
        mServiceId = s;
    }

    /**
     * A list that is null, not exactly two long, or holding a null entry hides the view; a list of
     * three is hidden too rather than cut down to two.
     */
    public void setContentData(List<EssentialCardInfo> content) {
        if (null == content || 2 != content.size() || null == content.get(0) || null == content.get(1)) {
            setVisibility(GONE);
            return;
        }
        fillCard1(content.get(0));
        fillCard2(content.get(1));
        setVisibility(VISIBLE);

    }

    /**
     * The info is final because the click listener keeps it; refilling the card replaces the
     * listener, so later clicks use the new data.
     */
    private void fillCard1(final EssentialCardInfo info) {
        essentianUnpayCard1Title.setText(info.title);
        essentianUnpayCard1Desc.setText(info.desc);
        i.b(getContext())
                .a(info.imageUrl)
                .a()
                .b(R.drawable.m_homepage_default_rectangle_radius10_bg)
                .e(R.drawable.m_homepage_default_rectangle_radius10_bg)
                .a(new Transformation[]{new d(getContext()), new RoundedCornersTransformation(getContext(), 10)})
                .d().a(essentianUnpayCard1Bg);
        essentianUnpayCardRl1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation and tracking both need a non-empty route, so a card without one
                // ignores the click and records nothing.
                if (!TextUtils.isEmpty(info.route)) {
                    Router.getInstance().build(info.route).navigation(getContext());
                    HomepageTracker.trackCardClick(getContext(), info.title, info.desc, info.route, info.imageUrl, mServiceId);
                }
            }
        });
    }

    /**
     * Same steps as fillCard1, applied to the second card's views.
     */
    private void fillCard2(final EssentialCardInfo info) {
        essentianUnpayCard2Title.setText(info.title);
        essentianUnpayCard2Desc.setText(info.desc);
        i.b(getContext())
                .a(info.imageUrl)
                .a()
                .b(R.drawable.m_homepage_default_rectangle_radius10_bg)
                .e(R.drawable.m_homepage_default_rectangle_radius10_bg)
                .a(new Transformation[]{new d(getContext()), new RoundedCornersTransformation(getContext(), 10)})
                .d().a(essentianUnpayCard2Bg);
        essentianUnpayCardRl2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.route)) {
                    Router.getInstance().build(info.route).navigation(getContext());
                    HomepageTracker.trackCardClick(getContext(), info.title, info.desc, info.route, info.imageUrl, mServiceId);
                }
            }
        });
    }

}
