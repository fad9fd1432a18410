/*
 * Shows a consent screen whose text is built from five string resources, two of them clickable
 * links that open the user agreement and the privacy policy through the router. Agree removes the
 * current entry from the login history, resumes the route held under "privacy_policy" and
 * finishes. Disagree only logs a click and shows a notice dialog, so the screen stays. Back is
 * ignored. On destroy, if PrivacyPolicyPrefs records no agreement, interrupt is called on the
 * interceptor center under the same "privacy_policy" key.
 */
package com.cyvonex.app.user.controller;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.user.R;

import app.registration.PrivacyAgreementUrls;

import app.account3.LoginHistoryCache;

import app.nav.RouterInterceptorCenter;

import app.nav.RouterManager;

import app.preferences3.PrivacyPolicyPrefs;

import app.ui2.DialogHelper;

import analytics3.ClickTracker;

@Route(path = "/user/privacy/policy")
public class PrivacyPolicyActivity extends BaseAppCompatActivity {

    public TextView contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_user_activity_privacy_policy);
        // initView must run first, because buildAgreementText writes into contentView.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked after the screen is gone: without recorded agreement, interrupt is called
        // instead of resume.
        if (!PrivacyPolicyPrefs.hasAgreedPrivacyPolicy(this)) {
            RouterInterceptorCenter.getInstance().interrupt("privacy_policy", "");
        }
    }

    @Override
    public void onBackPressed() {
        // the user has to agree or disagree, back is ignored
    }

    public final void initData() {
        buildAgreementText();
    }

    public final void initView() {
        contentView = (TextView) findViewById(R.id.txt_content_1);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());


        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAgree();
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisagree();
            }
        });
    }


    public final void onAgree() {
        // The history entry is removed, the held "privacy_policy" route resumes, and then the
        // screen closes.
        LoginHistoryCache.removeCurrentFromHistory(this);
        RouterInterceptorCenter.getInstance().resume("privacy_policy");
        finish();

    }

    public final void onDisagree() {
        reportDisagreeClick();
        // The screen stays open; only a message dialog with a single acknowledge label is shown.
        DialogHelper.showMessageDialog(this, getResources().getString(R.string.m_user_privacypolicy_notice_content), getResources().getString(R.string.m_user_privacypolicy_notice_know));
    }


    public final void openPrivacyPolicy() {
        // Both links are router postcards built from the URL constants in PrivacyAgreementUrls.
        RouterManager.getInstance().buildPostcard(PrivacyAgreementUrls.privacyAgreementUrl).navigation(this);
    }

    public final void openUserAgreement() {
        RouterManager.getInstance().buildPostcard(PrivacyAgreementUrls.signupAgreementUrl).navigation(this);
    }

    public final void buildAgreementText() {
        // The order is text, user-agreement link, text, privacy-policy link, text. Each span
        // covers its whole link string.
        SpannableStringBuilder content = new SpannableStringBuilder();

        String part1 = getResources().getString(R.string.m_user_privacypolicy_content_1);
        content.append(part1);

        String part2String = getResources().getString(R.string.m_user_privacypolicy_content_detial_link_1);
        SpannableString part2Spannable = new SpannableString(part2String);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after the link from joining the
        // clickable span.
        part2Spannable.setSpan(new UserAgreementSpan(), 0, part2Spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(part2Spannable);

        String part3 = getResources().getString(R.string.m_user_privacypolicy_content_2);
        content.append(part3);

        String part4String = getResources().getString(R.string.m_user_privacypolicy_content_detial_link_2);
        SpannableString part4Spannable = new SpannableString(part4String);
        part4Spannable.setSpan(new PrivacyPolicySpan(), 0, part4Spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(part4Spannable);

        String part5 = getResources().getString(R.string.m_user_privacypolicy_content_3);
        content.append(part5);

        contentView.setText(content);
    }

    public final void reportDisagreeClick() {
        // click event
        ClickTracker.track(this, new ClickTracker.ClickEvent("parent_app_personal_protocol_disagree_click"));
    }

    /**
     * The span opens the user agreement (signup URL). updateDrawState does not call super, so only
     * bold and the fixed orange color are applied, with no underline.
     */
    public class UserAgreementSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {
            openUserAgreement();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(Typeface.DEFAULT_BOLD);
            ds.setColor(Color.parseColor("#FF6422"));
        }
    }

    /**
     * Same styling as UserAgreementSpan, but opens the privacy policy URL.
     */
    public class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void onClick(View view) {
            openPrivacyPolicy();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(Typeface.DEFAULT_BOLD);
            ds.setColor(Color.parseColor("#FF6422"));
        }
    }
}
