/*
 * View binding for the login-authorize layout. inflate builds the layout and passes its root to
 * bind, which looks up each required child by id in a fixed order and either returns a binding
 * holding all six plus the LinearLayout root, or throws on the first one not found. The fields are
 * public and final, so callers use them directly once binding succeeds.
 */
package com.cyvonex.app.lib_loginauthorize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cyvonex.app.lib_loginauthorize.R;

/**
 * Binds activity_login_authorize: the status bar placeholder, close button, title, agreement
 * check box and text, and the confirm button. All are required.
 */
public final class ActivityLoginAuthorizeBinding implements ViewBinding {
    /**
     * Root of the layout; bind casts it, so the layout's top-level view must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView agreementText;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final CheckBox chatBoxAgreement;
    @NonNull
    public final ImageView imgClose;
    @NonNull
    public final TextView txvTitle;
    @NonNull
    public final View viewStatusBar;

    private ActivityLoginAuthorizeBinding(@NonNull LinearLayout rootView, @NonNull TextView agreementText,
            @NonNull TextView btnConfirm, @NonNull CheckBox chatBoxAgreement, @NonNull ImageView imgClose,
            @NonNull TextView txvTitle, @NonNull View viewStatusBar) {
        this.rootView = rootView;
        this.agreementText = agreementText;
        this.btnConfirm = btnConfirm;
        this.chatBoxAgreement = chatBoxAgreement;
        this.imgClose = imgClose;
        this.txvTitle = txvTitle;
        this.viewStatusBar = viewStatusBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent: the root is inflated without container layout parameters and left unattached.
     */
    @NonNull
    public static ActivityLoginAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginAuthorizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false and adding afterward makes the returned view the inflated
        // root rather than the parent, which bind needs; attachToParent true with a null parent
        // throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_login_authorize, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing view is reported by its resource name.
     */
    @NonNull
    public static ActivityLoginAuthorizeBinding bind(@NonNull View rootView) {
        // id is updated just before each lookup, so when the chain breaks it still names the view
        // that was missing, e.g. a layout without btn_confirm leaves id at R.id.btn_confirm.
        int id = R.id.agreement_text;
        TextView agreementText = ViewBindings.findChildViewById(rootView, id);
        if (agreementText != null) {
            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm != null) {
                id = R.id.chatBox_agreement;
                CheckBox chatBoxAgreement = ViewBindings.findChildViewById(rootView, id);
                if (chatBoxAgreement != null) {
                    id = R.id.img_close;
                    ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
                    if (imgClose != null) {
                        id = R.id.txv_title;
                        TextView txvTitle = ViewBindings.findChildViewById(rootView, id);
                        if (txvTitle != null) {
                            id = R.id.view_status_bar;
                            View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
                            if (viewStatusBar != null) {
                                return new ActivityLoginAuthorizeBinding((LinearLayout) rootView, agreementText,
                                        btnConfirm, chatBoxAgreement, imgClose, txvTitle, viewStatusBar);
                            }
                        }
                    }
                }
            }
        }
        // The thrown message ends with the full resource name, in the form package:id/btn_confirm
        // for that example; views after the missing one are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
