/*
 * Shows a popup built from a FirmInfo. onCreate inflates the layout, looks up its views, makes the
 * dialog the click listener of the root layout, the bind button and the close button, then calls
 * bindViews to fill the title, text, image and button label. A tap on the button or on the root
 * layout logs a save event and opens info.jumpUrl through the router without closing the dialog.
 * The close button logs a cancel event and dismisses it. Build it with the three-argument
 * constructor, because the other two leave context and info unset and both methods read them.
 */
package com.cyvonex.app.study.popup.firm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;

import app.tracking3.ParentTracking;

import app.nav.RouterManager;

public class FirmDialog extends Dialog  implements View.OnClickListener {
    public Context context;
    public TextView titleView;
    public TextView contentView;
    public ImageView contentImage;
    public TextView bindButton;
    public ImageButton closeButton;
    public FirmInfo info;
    public RelativeLayout rootLayout;

    public FirmDialog(@NonNull Context context) {
        super(context);
    }

    public FirmDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only constructor that stores context and info; bindViews uses them for image loading and
     * text, and onClick uses them for tracking and navigation.
     */
    public FirmDialog(@NonNull Context context, int themeResId, FirmInfo info) {
        super(context, themeResId);
        this.context = context;
        this.info = info;
    }

    /**
     * Must run after the view lookups in onCreate, since every view field is null until then.
     * Title and text keep the layout's own text when the info value is empty, but the button label
     * is always overwritten, even with null.
     */
    public final void bindViews() {
        contentImage.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundResource(R.drawable.firm_brackgroud);
        rootLayout.setEnabled(true);
        Glide.with(context).load(info.imageUrl).into(contentImage);
        if(!TextUtils.isEmpty(info.title)) {
            titleView.setText(info.title);
        }
        if(!TextUtils.isEmpty(info.textContent)) {
            contentView.setText(info.textContent);
        }
        bindButton.setText(info.btnName);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if((view.getId() == R.id.dialog_button_bind) || (view.getId() == R.id.dialog_firm_rela)){
            ParentTracking.trackHomePopupNewSave(context, info.title);
            RouterManager.getInstance().buildPostcard(info.jumpUrl).navigation(context);
        } else if(view.getId() == R.id.dialog_button_close) {
            ParentTracking.trackHomePopupNewCancel(context, info.title);
            FirmDialog.this.dismiss();
        }
        // Reached on every click, including ids that match neither branch, so the analytics helper
        // records each one.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_dialog_firm);
        titleView = findViewById(R.id.dialog_text_title);
        contentView = findViewById(R.id.dialog_text_content);
        contentImage = findViewById(R.id.dialog_firm_image_content);
        bindButton = findViewById(R.id.dialog_button_bind);
        closeButton = findViewById(R.id.dialog_button_close);
        rootLayout = findViewById(R.id.dialog_firm_rela);
        rootLayout.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        bindViews();
    }
}
