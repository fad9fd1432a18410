/*
 * Builds and shows the user-agreement dialog. The constructor inflates the layout, styles five
 * text blocks with spans, wraps the view in a full-width dialog and wires the two buttons, so the
 * dialog exists as soon as the object does and show() only displays it. Two of the text blocks
 * open agreement pages through the router when tapped; the others use spans only for dark, bold
 * text. Accepting stores the agreement flag, runs application initialisation and closes the
 * dialog, while declining only records a click event and closes it.
 */
package com.cyvonex.app.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvonex.app.application.BaseApplication;

import app.config6.GuidePrefs;
import app.config6.ProtocolUrls;
import app.ui2.DialogHelper;
import app.nav.RouterManager;
import tracking.ClickTrackEvent;
import tracking2.PageTriggerEvent;

/**
 * 用户协议弹窗
 */
public class ProtocolView {

    public Context context;
    public View contentView;
    /**
     * Created once in initView and shared by show() and both button handlers.
     */
    public Dialog dialog;

    /**
     * The context must be an Activity, because initView casts it when creating the dialog; it is
     * also used for routing and tracking.
     */
    public ProtocolView(Context context) {
        this.context = context;

        initView();
    }

    /**
     * Runs once from the constructor, and every view lookup below depends on the layout being
     * inflated first.
     */
    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.m_guide_protocol_view, null);

        TextView txvContent1 = contentView.findViewById(R.id.txv_content1);
        TextView txvContent2 = contentView.findViewById(R.id.txv_content2);
        TextView txvContent3 = contentView.findViewById(R.id.txv_content3);
        TextView txvContent4 = contentView.findViewById(R.id.txv_content4);
        TextView txvContent5 = contentView.findViewById(R.id.txv_content5);
        SpannableString spannable1 = new SpannableString("感谢您下载并使用VIPKID应用程序，我们非常重视您的个人信息和隐私保护。在您使用VIPKID产品或服务前，请您仔细阅读、充分理解协议中的条款内容后再点击同意（尤其是以粗体标识的条款，因为这些条款可能会明确您应履行以的义务或对您的权利有所限制）：");
        // 第54个字符之后的内容加粗显示
        spannable1.setSpan(new ClickableSpan() {
            // The span only styles the text here, making it dark grey, not underlined and fake
            // bold; txvContent1 gets no LinkMovementMethod, so the empty onClick never receives
            // taps.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF333333"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }

            @Override
            public void onClick(View view) {

            }
        }, 54, spannable1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txvContent1.setText(spannable1);

        SpannableString spannable2 = new SpannableString("《VIPKID用户协议》");
        spannable2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Orange underlined text marks the tappable agreement title.
                ds.setColor(Color.parseColor("#FFF85415"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty also covers null, so a missing URL makes the tap do nothing
                // instead of routing to an empty path.
                if (!TextUtils.isEmpty(ProtocolUrls.signUpAgreementUrl)){
                    RouterManager.getInstance().buildPostcard(ProtocolUrls.signUpAgreementUrl)
                            .navigation(context);
                }
            }
        }, 0, spannable2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the title
        // would be styled but would not respond.
        txvContent2.setMovementMethod(LinkMovementMethod.getInstance());
        txvContent2.setText(spannable2);

        SpannableString spannable3 = new SpannableString("《隐私政策》");
        spannable3.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FFF85415"));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(ProtocolUrls.privacyAgreementUrl)){
                    RouterManager.getInstance().buildPostcard(ProtocolUrls.privacyAgreementUrl)
                            .navigation(context);
                }
            }
        }, 0, spannable3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txvContent3.setMovementMethod(LinkMovementMethod.getInstance());
        txvContent3.setText(spannable3);

        SpannableString spannable4 = new SpannableString("如果您是未满18周岁的未成年人，请通知您的监护人共同阅读以上协议并特别关注未成年人信息保护部分，并在使用我们的产品、服务或提交个人信息之前，寻求他们的同意和指导。");
        // The whole paragraph is made bold with the same inert styling span as the first block.
        spannable4.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF333333"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }

            @Override
            public void onClick(View view) {

            }
        }, 0, spannable4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txvContent4.setText(spannable4);

        SpannableString spannable5 = new SpannableString("如您继续使用VIPKID 的产品或服务，请您点击同意后登陆。如您对以上协议内容有任何疑问，您可以随时与客服联系。");
        // Only characters 0 to 29 are bolded, since the end index 30 is exclusive; the rest of the
        // sentence keeps the default style.
        spannable5.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF333333"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }

            @Override
            public void onClick(View view) {

            }
        }, 0, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txvContent5.setText(spannable5);

        // The cast requires the constructor's context to be an Activity; any other Context throws
        // ClassCastException here.
        dialog = DialogHelper.createCustomDialog((Activity) context, contentView, R.style.m_guide_transparent_dialog);
        // MATCH_PARENT width and WRAP_CONTENT height make the dialog span the screen horizontally
        // while fitting its content; the step is skipped when the dialog has no window.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(layoutParams);
        }

        contentView.findViewById(R.id.txv_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTrackEvent.Builder.create("parent_app_click_guide_protocol")
                        .put("content", "不同意")
                        .build().track(context);

                // Declining writes no preference, so the stored agreement flag keeps whatever
                // value it had.
                dialog.dismiss();
            }
        });

        contentView.findViewById(R.id.txv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement flag is written before initialisation runs and before the dialog
                // closes.
                GuidePrefs.setAgreeUserProtocol(context, true);
                // With the protocol agreed, the app completes the init it held back at start.
                BaseApplication.getApplication().init();

                ClickTrackEvent.Builder.create("parent_app_click_guide_protocol")
                        .put("content", "同意")
                        .build().track(context);

                dialog.dismiss();
            }
        });

        // Taps outside the dialog do not dismiss it, so outside taps cannot bypass the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Each call records a page-trigger event after displaying, so repeated calls log repeated
     * exposures.
     */
    public void show() {
        dialog.show();

        PageTriggerEvent.Builder.create("parent_app_trigger_guide_protocol")
                .build().track(context);
    }
}
