/*
 * Shows an about screen with a title, the app version and a back button, and sends a tap on the
 * about-us row to the "/app/browser" route with a page address built from AppConfig.webUrl.
 * onCreate finds the views and registers the activity itself as the click listener for both
 * clickable rows, so onClick tells them apart by view id.
 */
package com.cyvonex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.R;
import com.cyvonex.app.base.BaseActivity;
import com.cyvonex.app.config.AppConfig;
import com.cyvonex.app.util.AppUtils;
import com.cyvonex.app.util.StatusBarUtils;

public class AboutCyvonexActivity extends BaseActivity implements View.OnClickListener {

    /** 返回 */
    private LinearLayout backButton;
    /** 标题 */
    private TextView titleText;
    /** 关于我们 */
    private RelativeLayout aboutUsLayout;
    /** 版本号 */
    private TextView versionText;
    /** 关于vipkid */
    private String aboutUrl = AppConfig.webUrl+"/about";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_aboutvipkid);

        StatusBarUtils.setColor(this, R.color.status_color);

        backButton = (LinearLayout) findViewById(R.id.ll_back);
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.mTitleText);
        titleText.setText("关于VIPKID");

        aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_aboutUs);
        versionText = (TextView) findViewById(R.id.mVersionTxt);

        backButton.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);

        // The version name from AppUtils is shown with a leading "V" added in front of it.
        versionText.setText("V" + AppUtils.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_aboutUs:
                // The browser route gets the page address under the "url" key and the about-us
                // string resource under "title"; the back button simply finishes instead.
                Router.getInstance()
                        .build("/app/browser")
                        .withString("url", aboutUrl)
                        .withString("title",getString(R.string.about_us_text))
                        .navigation(this);
                break;

        }
    }
}
