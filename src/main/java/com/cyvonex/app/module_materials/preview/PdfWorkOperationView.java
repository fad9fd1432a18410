/*
 * Bottom bar for exam mode with two buttons, each of which reports exam status 2 for the work's
 * serial number through MaterialStatusReporter. The left button shows the work title and, after a
 * successful save, navigates to data.jumplink; the right one opens the local file for materialUrl
 * at once. setData must come before either button is used, because the click handlers and the
 * report read data. The hasSaveStatus flag stops repeated non-jump saves, and SaveStatusListener
 * lets the host show and hide a busy indicator around each request.
 */
package com.cyvonex.app.module_materials.preview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module_materials.R;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import ui.ToastUtils;

import app.nav.RouterManager;

import app.material.MaterialFileUtils;
import app.material.track.MaterialTracker;

import account.AccountManager2;

public class PdfWorkOperationView extends LinearLayout {

    private static final String TO_PRINT = "";
    private static final String SYSTEM_ERROR = "";
    private static final String NET_ERROR_TEXT = "";

    /**
     * Set when a save begins and cleared only on failure, so after a success further non-jump
     * saves are skipped while jump saves still go through.
     */
    private boolean hasSaveStatus = false;

    private WorkOperationData data;
    private TextView tv_work_left;
    private TextView tv_work_right;
    private String materialUrl;
    private SaveStatusListener saveStatusListener;

    /**
     * startSaveStatus is called before the request is sent; endSaveStatus is called after a
     * success or after either kind of failure.
     */
    public interface SaveStatusListener {
        void startSaveStatus();
        void endSaveStatus();
    }

    public PdfWorkOperationView(Context context) {
        this(context, null);
    }

    public PdfWorkOperationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PdfWorkOperationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.m_materials_pdf_work_operation_view, this);
        tv_work_left = (TextView) findViewById(R.id.tv_work_left);
        tv_work_left.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // jump is true, so this sends even after an earlier save and navigates when the
                // save succeeds.
                saveExamStatus(2, true, data.title);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tv_work_right = (TextView) findViewById(R.id.tv_work_right);
        tv_work_right.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The file opens on the next line right away, without waiting for the save; the
                // save itself is skipped if one has already started.
                saveExamStatus(2, false, TO_PRINT);
                MaterialFileUtils.openFile(context, MaterialFileUtils.getFilePath(materialUrl));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Example: a first right-button press sets the flag and sends, a second one returns at once,
     * and a left-button press still sends because jump bypasses the flag.
     */
    public void saveExamStatus(int status, final boolean jump, final String title) {
        if (hasSaveStatus && !jump) {
            return;
        }
        hasSaveStatus = true;
        if (saveStatusListener != null) {
            saveStatusListener.startSaveStatus();
        }
        AccountManager2 manager = AccountManager2.getInstance(getContext());
        MaterialStatusReporter.reportExamStatus(manager.getStudentId(), data.serialNumber, status,
                new ParentResultProcessor<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Navigates only for jump saves, and only when the link is not empty.
                        if (jump && !TextUtils.isEmpty(data.jumplink)) {
                            RouterManager.getInstance().buildPostcard(data.jumplink).navigation();
                        }
                        if (saveStatusListener != null) {
                            saveStatusListener.endSaveStatus();
                        }
                        // The button-click event is tracked only when a non-empty title was passed
                        // in.
                        if (!TextUtils.isEmpty(title)) {
                            MaterialTracker.trackMaterialButtonClick(getContext(), data.title, null);
                        }

                    }

                    @Override
                    public boolean onBusinessError(int i, ParentBusinessException e) {
                        // Clearing the flag lets the next press try again.
                        hasSaveStatus = false;
                        if (!TextUtils.isEmpty(title)) {
                            MaterialTracker.trackMaterialButtonClick(getContext(), data.title, SYSTEM_ERROR);
                        }
                        if (saveStatusListener != null) {
                            saveStatusListener.endSaveStatus();
                        }
                        ToastUtils.show(getContext(), NET_ERROR_TEXT);
                        return false;
                    }

                    @Override
                    public boolean onException(int i, Throwable throwable) {
                        hasSaveStatus = false;
                        if (!TextUtils.isEmpty(title)) {
                            MaterialTracker.trackMaterialButtonClick(getContext(), data.title, NET_ERROR_TEXT);
                        }
                        if (saveStatusListener != null) {
                            saveStatusListener.endSaveStatus();
                        }
                        ToastUtils.show(getContext(), NET_ERROR_TEXT);
                        return false;
                    }
                });
    }

    /**
     * Stores the work data and file URL; the left label is replaced only when the data has a
     * non-empty title, so otherwise the layout's own text stays.
     */
    public void setData(WorkOperationData data, String materialUrl) {
        this.data = data;
        this.materialUrl = materialUrl;
        if (data != null && !TextUtils.isEmpty(data.title)) {
            tv_work_left.setText(data.title);
        }
    }

    public void setSaveStatusListener(SaveStatusListener saveStatusListener) {
        this.saveStatusListener = saveStatusListener;
    }

}
