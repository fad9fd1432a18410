/*
 * Full-screen, non-cancelable dialog that shows the privacy notice and waits for agree or
 * disagree. onCreate inflates the layout and finds the text and the two buttons, then
 * setupPrivacySpans styles the fixed text: bold dark runs, shrunken blank lines and two tappable
 * agreement titles that pass their URLs to the listener. Both buttons dismiss the dialog before
 * calling the listener. All span positions come from indexOf on privacyContent, so the search
 * strings must stay exact substrings of it.
 */
package com.cyvonex.app.splash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.R;

import app.registration.PrivacyAgreementUrls;

public class PrivacyDialog extends Dialog {

    /**
     * Implemented by the caller; onUrlClick receives the agreement or privacy URL of the tapped
     * title.
     */
    public interface OnPrivacyDialogListener {
        void onAgreeClick();

        void onDisagreeClick();

        void onUrlClick( String url);
    }

    public final String privacyContent;
    /**
     * Must appear verbatim inside privacyContent, since its position there is found with indexOf.
     */
    public final String minorNoticeText = "如果您是未满18周岁的未成年人，请通知您的监护人共同阅读以上协议并特别关注未成年人信息保护部分，并在使用我们的产品、服务或提交个人信息之前，寻求他们的同意和指导。";
    /**
     * A space followed by a newline marks each spacer line in privacyContent.
     */
    public final String lineBreakText = " \n";

    public final OnPrivacyDialogListener listener;
    public TextView privacyTextView;
    public TextView disagreeButton;
    public TextView agreeButton;

    public PrivacyDialog(@NonNull Context context, OnPrivacyDialogListener listener) {
        super(context, R.style.CommonDialogTheme);
        this.listener = listener;
        // Every indexOf in setupPrivacySpans and the fixed span lengths 18 and 6 depend on this
        // exact text.
        this.privacyContent = "感谢您下载并使用VIPKID英语应用程序，我们非常重视您的个人信息和隐私保护。在您使用VIPKID英语产品或服务前，请您仔细阅读、充分理解协议中的条款内容后再点击" +
                "同意（尤其是以粗体标示的条款，因为这些条款可能会明确您应履行的义务或对您的权利有所限制）:\n" +
                " \n" +
                "《VIPKID英语用户中心服务协议》\n" +
                "《隐私政策》\n" +
                " \n" +
                "如果您是未满18周岁的未成年人，请通知您的监护人共同阅读以上协议并特别关注未成年人信息保护部分，并在使用我们的产品、服务或提交个人信息之前，寻求他们的同意和指导。" +
                "\n" +
                " \n" +
                "如您继续使用VIPKID英语的产品或服务，请您点击同意后登陆。如您对以上协议内容有任何疑问，您可以随时与客服联系。";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_privacy);

        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
        }

        privacyTextView = findViewById(R.id.dialog_privacy_text);
        disagreeButton = findViewById(R.id.dialog_privacy_disagree);
        agreeButton = findViewById(R.id.dialog_privacy_agree);

        // With both set to false the back key and outside taps cannot close the dialog, so only
        // the two buttons do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setupPrivacySpans();
    }

    /**
     * Must run after onCreate has bound the views. If a search string is missing, indexOf gives -1
     * and setSpan throws rather than skipping that span.
     */
    public final void setupPrivacySpans() {
        SpannableString spannableString = new SpannableString(privacyContent);
        int boldStart;
        int boldEnd;
        int startIndex;

        // 第一段加粗（"请您仔细阅读" 到 " ）" 结束）
        boldStart = privacyContent.indexOf("请您仔细阅读");
        // Adding 1 ends the span just after the closing full-width bracket, leaving the colon
        // unstyled.
        boldEnd = privacyContent.indexOf("）:") + 1;
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第二段加粗（"如您继续使用" 到 " 登陆" 结束）
        boldStart = privacyContent.indexOf("如您继续使用");
        // Adding 2 makes the span cover both characters of 登陆.
        boldEnd = privacyContent.indexOf("登陆") + 2;
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 未成年人提示加粗
        boldStart = privacyContent.indexOf(minorNoticeText);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldStart + minorNoticeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), boldStart, boldStart + minorNoticeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 使用 lineHeight
        startIndex = privacyContent.indexOf(lineBreakText);
        // Shrinks each space-plus-newline to 5dp so the blank lines act as small gaps; the text
        // holds three of them.
        while (startIndex >= 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(5, true), startIndex, startIndex + lineBreakText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex = privacyContent.indexOf(lineBreakText, startIndex + lineBreakText.length());
        }

        // 《VIPKID英语用户中心服务协议》 设置为可点击链接
        startIndex = privacyContent.indexOf("《VIPKID英语用户中心服务协议》");
        // Span length 18 is the title's length: 2 brackets, 6 Latin letters and 10 Chinese
        // characters.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onUrlClick(PrivacyAgreementUrls.signupAgreementUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6422"));
                ds.setUnderlineText(true);
                // Paints the link background white.
                ds.bgColor = Color.parseColor("#FFFFFF");
            }
        }, startIndex, startIndex + 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 《隐私政策》 设置为可点击链接
        startIndex = privacyContent.indexOf("《隐私政策》");
        // Span length 6 is the length of 《隐私政策》: 2 brackets and 4 characters.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onUrlClick(PrivacyAgreementUrls.privacyAgreementUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF6422"));
                ds.setUnderlineText(true);
                ds.bgColor = Color.parseColor("#FFFFFF");
            }
        }, startIndex, startIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyTextView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // 同意按钮
        agreeButton.setOnClickListener(this::handleAgree);

        // 不同意按钮
        disagreeButton.setOnClickListener(this::handleDisagree);
    }

    @SensorsDataInstrumented
    private void handleAgree(View view) {
        // Dismisses before notifying the listener; with no listener only the click tracking runs.
        if (listener != null) {
            dismiss();
            listener.onAgreeClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void handleDisagree(View view) {
        // Same order as handleAgree: dismiss first, then notify.
        if (listener != null) {

            dismiss();
            listener.onDisagreeClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
