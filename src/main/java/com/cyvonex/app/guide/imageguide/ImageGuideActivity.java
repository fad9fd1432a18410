/*
 * Shows a four-page image walkthrough in a ViewPager with a page indicator. The last page carries
 * a button that leads on from the guide. onCreate fills the shared drawables list, and both the
 * adapter and the page listener read it for the page count and the last-page check. On the last
 * page, a tap routes to the home screen if a login token is stored. Without a token, it starts the
 * legacy login and closes the guide when a result arrives. The status bar is set to white, and a
 * launch pageview is tracked.
 */
package com.cyvonex.app.guide.imageguide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.account.supervisor.model.LoginResult;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.guide.R;

import java.util.ArrayList;

import app.nav.RouterManager;

import app.tracking6.LaunchTracker;

import statusbar.StatusBarUtils2;

import account.AccountManager2;

@Route(path = "/app/imageguide")
public class ImageGuideActivity extends BaseAppCompatActivity {
    public static final int REQUEST_CODE_SIGNUP = 102;

    public ViewPager viewPager;
    public ViewPagerIndicator indicator;
    /**
     * Filled once in onCreate before the adapter is attached. Its size drives getCount, the
     * indicator count and the last-page test in both the adapter and the listener.
     */
    public ArrayList<Drawable> drawables = new ArrayList<>();

    /**
     * True only for a non-empty stored token; TextUtils.isEmpty treats null as empty too.
     */
    public final boolean hasLoginToken(Context context) {
        return !TextUtils.isEmpty(AccountManager2.getInstance(context).getToken());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_guide_static_guide_activity);
        viewPager = findViewById(R.id.guide_viewpager);
        // The order of these adds is the page order, so the fourth drawable becomes the page with
        // the button.
        drawables.add(getResources().getDrawable(R.drawable.m_guide_guide_0));
        drawables.add(getResources().getDrawable(R.drawable.m_guide_guide_1));
        drawables.add(getResources().getDrawable(R.drawable.m_guide_guide_2));
        drawables.add(getResources().getDrawable(R.drawable.m_guide_guide_3));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to two pages on each side alive. From page 1 of four, pages 0 to 3 all stay
        // instantiated.
        viewPager.setOffscreenPageLimit(2);
        indicator = findViewById(R.id.view_pager_indicator);
        // The indicator is sized from the same list and set to index 0 here, because the listener
        // only updates it when the page changes.
        indicator.setIndicatorViewNum(drawables.size());
        indicator.setCurrentIndex(0);

        StatusBarUtils2.setTranslucent(this,false);
        StatusBarUtils2.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils2.setLightMode(this,true);

        LaunchTracker.trackPageviewLaunch(this);
    }

    /**
     * Records the launch start, then routes to /app/home. It finishes this activity both on
     * arrival and on interruption, so the guide is closed either way.
     */
    public final void toLogin() {
        LaunchTracker.trackLaunchStart(getApplicationContext());
        //进入主页
        RouterManager.getInstance().buildPostcard("/app/home").navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                super.onInterrupt(postcard);
                finish();
            }
        });
    }

    public PagerAdapter adapter = new PagerAdapter() {
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the view that instantiateItem returned, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return drawables.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Keeps PagerAdapter's default of POSITION_UNCHANGED, so existing pages are not
            // rebuilt on a data set change.
            return super.getItemPosition(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching, then added to the container below, as PagerAdapter
            // requires instantiateItem to do.
            View view = LayoutInflater.from(ImageGuideActivity.this).inflate(R.layout.m_guide_adapter, container, false);
            ImageView imageView = view.findViewById(R.id.img_guide_view);
            imageView.setImageDrawable(drawables.get(position));
            // Only the last index shows the guide layout and the home text with its click handler;
            // with four drawables that is index 3. Every other page hides the layout.
            if (position == drawables.size() - 1) {
                view.findViewById(R.id.mGuideLayout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.mShowHomeText).setVisibility(View.VISIBLE);
                view.findViewById(R.id.mShowHomeText).setOnClickListener(new View.OnClickListener() {

                    // Any login result just closes the guide; this path does not route home
                    // itself.
                    private void onLoginSuccess(LoginResult result) {
                        finish();
                    }

                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // The token is checked on each tap, so a login done elsewhere is picked
                        // up.
                        if (hasLoginToken(ImageGuideActivity.this.getApplicationContext())) {
                            toLogin();
                        } else {
                            AccountController.getInstance(getApplicationContext())
                                    .loginLegacy(getApplicationContext(), null, null, "right")
                                    .subscribe(result -> onLoginSuccess(result));
                        }
                        // The analytics click is recorded after whichever branch ran.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                view.findViewById(R.id.mGuideLayout).setVisibility(View.GONE);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Matches by identity because instantiateItem returns the inflated view itself as the
            // key.
            return view == object;
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The indicator is hidden on the last page
            if (position == drawables.size() - 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
            // The index is updated even while the indicator is hidden, so it is correct when the
            // user swipes back from the last page.
            indicator.setCurrentIndex(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
