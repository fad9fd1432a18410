package com.cyvonex.aichat.base.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cyvonex.aichat.zalrera.ketpetchoose.dialog.MarkDialog;
import com.cyvonex.zalrera.aichat.R;

/**
 * Route path /app/aipractice; ARouter creates this provider and calls init with a context before
 * method is used.
 */
@Route(path = "/app/aipractice")
public class AiExamScoreRouter implements IProvider {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @SuppressLint("CheckResult")
    public void method(@Parameter(name = "examId") long examId) {
        // A dialog needs an Activity context, so any other context silently skips showing the
        // score report.
        if (context instanceof Activity) {
            MarkDialog dialog = new MarkDialog(context, R.style.CommonDialogTheme);
            // The dialog is shown first and the report loads into it afterwards.
            dialog.show();
            dialog.loadReport(examId);
        }
    }
}
