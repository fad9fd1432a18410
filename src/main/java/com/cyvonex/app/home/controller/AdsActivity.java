/*
 * Full-screen ad page that loads the image at adUrl through Glide and closes when the cancel
 * button or the image is tapped. An image tap with a non-empty action first records a click event
 * carrying that action and then routes to it. Every close goes through finish, which sends a local
 * DIALOG_DISMISS broadcast before the activity ends and turns off the transition animation.
 */
package com.cyvonex.app.home.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.home.R;
import com.cyvonex.app.sensor.SensorTracker;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/app/ads")
public class AdsActivity extends BaseActivity {

    private ImageView adImage;
    @Autowired(name = "url")
    String adUrl;
    @Autowired(name = "action")
    String adAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_home_activity_ads);
        initViews();
        loadImage();
    }

    private void initViews() {
        adImage = (ImageView) findViewById(R.id.mAdsImage);
        ImageButton closeBtn = (ImageButton) findViewById(R.id.mCancelButton);
        closeBtn.setOnClickListener(closeClickListener);
        // 若adAction不为空，则显示点击，跳转
        adImage.setOnClickListener(adClickListener);
    }

    private void loadImage() {
        Glide.a(this)
                .a(adUrl)
                .a(R.drawable.m_home_icon_default)
                .c()
                .a(adImage);
    }

    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without an action, taps on the image do nothing and the screen stays open.
            if (TextUtils.isEmpty(adAction)) {
                return;
            }
            // 闪屏点击事件跟踪
            JSONObject properties = new JSONObject();
            // A JSONException from put is swallowed, and the event is still sent with whatever
            // properties were set.
            try {
                properties.put("click_id", "parent_app_launchpage_click");
                properties.put("click_content", adAction);
            } catch (JSONException e) {
            }
            SensorTracker.track(AdsActivity.this, "app_click", properties);

            // adAction itself is used as the route path.
            Router.getInstance()
                    .build(adAction)
                    .navigation(AdsActivity.this);
            finish();
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    @Override
    public void finish() {
        // Sending the broadcast here covers every close path: the cancel button, the image tap and
        // any other call to finish.
        LocalBroadcastManager.a(this).a(new Intent("com.cyvonex.app.launch.action.DIALOG_DISMISS"));
        super.finish();
        // Zero for both resource ids means no exit animation is played.
        overridePendingTransition(0, 0);
    }
}
