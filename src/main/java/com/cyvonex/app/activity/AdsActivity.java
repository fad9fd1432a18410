/*
 * Full-screen advert that shows the image at url and, when the image is tapped, records an
 * "app_click" analytics event and opens the route held in action before closing. Both fields are
 * read here but set from intent extras by the companion Autowired class. Closing through either
 * the cancel button or the image tap goes through the finish override, which drops the exit
 * animation.
 */
package com.cyvonex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvonex.analytics.Analytics;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.R;
import com.cyvonex.app.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsActivity extends BaseActivity implements View.OnClickListener {


    private ImageView adsImage;
    /** 图片路径 */
    String url;
    /** 跳转的路径 */
    String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        initViews();
        loadImage();
    }

    private void initViews() {
        adsImage = (ImageView) findViewById(R.id.mAdsImage);
        ImageButton cancelBtn = (ImageButton) findViewById(R.id.mCancelButton);
        cancelBtn.setOnClickListener(this);
        adsImage.setOnClickListener(this);
    }

    private void loadImage() {
        Glide.a(this)
                .a(url)
                .a(R.drawable.icon_default)
                .c()
                .a(adsImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mCancelButton:
                finish();
                break;
            case R.id.mAdsImage:
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("click_id", "parent_app_launchpage_click");//点击位置
                    jsonObject.put("click_content", action);//点击跳转链接
                } catch (JSONException e) {}
                Analytics.track(this, "app_click", jsonObject);
                // finish follows navigation so the advert leaves the back stack once the target
                // screen is opened.
                Router.getInstance().build(action).navigation(this);
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations replaces the default exit transition with none.
        overridePendingTransition(0, 0);
    }
}
