/*
 * Hosts a hybrid web page. onCreate hands the nav bar and HybridWebView to a WebViewPresenter, and
 * loadContent picks a display mode from enterFrom, then loads inline data or a title and URL. A
 * repeated launch reaches onNewIntent, which resets the presenter, rereads the extras and loads
 * again. A phone call the page asks for goes through a confirm dialog, and the number is kept so
 * the call can be placed once the permission result arrives.
 */
package com.cyvonex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cyvonex.app.R;
import com.cyvonex.app.base.BaseActivity;
import com.cyvonex.app.controller.WebViewPresenter;
import com.cyvonex.app.util.PhoneCallHelper;
import com.cyvonex.app.util.RequestException;
import com.cyvonex.app.util.ToastUtils;
import com.cyvonex.app.view.BaseNavBar;
import com.cyvonex.app.view.hybridview.HybridWebView;
import com.cyvonex.app.view.hybridview.HybridWebView2;

public class BaseWebViewActivity extends BaseActivity implements HybridWebView2.HybridListener {
    /**
     * Mode code read by loadContent: 1 is dialog, 2 is full screen and 3 is embedded; 0 or any
     * other value applies no mode.
     */
    public int enterFrom = 0;
    public String url;
    public String title;
    public String data;
    private String phoneNumber;
    private WebViewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        BaseNavBar navbar = (BaseNavBar) findViewById(R.id.webview_navbar);
        HybridWebView webview = (HybridWebView) findViewById(R.id.webview_content);
        webview.setHybridListener(this);
        this.presenter = new WebViewPresenter(navbar, webview);
        this.presenter.attach(this);
        loadContent();
    }

    private void loadContent() {
        if (this.enterFrom == 2) {
            this.presenter.applyFullScreenMode();
        } else if (this.enterFrom == 1) {
            this.presenter.applyDialogMode();
        } else if (this.enterFrom == 3) {
            this.presenter.applyEmbeddedMode();
        }
        // Non-empty data takes priority; title and url are loaded only when data is null or empty.
        if (TextUtils.isEmpty(this.data)) {
            this.presenter.load(this.title, this.url);
        } else {
            this.presenter.loadData(this.data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.presenter.reset(this);
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // getInt returns 0 both when the extra is missing and when it was stored as a String, so
        // this branch tries the String form. For example, "2" gives enterFrom 2, while a missing
        // or non-numeric value throws, is caught, and leaves enterFrom unchanged.
        if (bundle.getInt("enter_from") == 0) {
            String from = bundle.getString("enter_from");
            try {
                this.enterFrom = Integer.parseInt(from);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.enterFrom = bundle.getInt("enter_from", this.enterFrom);
        }
        // Extras that are missing set these fields to null instead of keeping the previous page's
        // values.
        this.url = bundle.getString("url");
        this.title = bundle.getString("title");
        this.data = bundle.getString("data");
        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter decides every key, Back included, and its return value says whether the
        // key was consumed.
        return this.presenter.onKeyDown(keyCode, event);
    }

    @Override
    public void onPhoneCall(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Kept for onRequestPermissionsResult, which places the call after permission is
            // granted.
            this.phoneNumber = phoneNumber;
            PhoneCallHelper.showCallDialog(this, phoneNumber, getResources().getString(R.string.phone_call), getResources().getString(R.string.cancel));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Request code 1 is the call-permission request. A value of 0 is PERMISSION_GRANTED,
            // so an empty result array or a denial shows a failure toast.
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                ToastUtils.show(this, "权限开通失败");
            } else {
                PhoneCallHelper.call(this, this.phoneNumber);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RequestException.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
