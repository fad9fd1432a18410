package com.cyvonex.aichat.base.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cyvonex.aichat.zalrera.ketpetchoose.dialog.MarkDialog;

import app.core.TopActivityHolder;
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
    public void method(@Parameter(name = "examId") String examId) {
        // The router hands a link's parameters over as text. ARouter inits this provider with the
        // application, so the dialog goes on the activity in front; without one it is not shown.
        Context context = this.context instanceof Activity ? this.context : TopActivityHolder.getCurrentActivity();
        if (context instanceof Activity) {
            long id;
            try {
                id = Long.parseLong(examId);
            } catch (NumberFormatException e) {
                return;
            }
            MarkDialog dialog = new MarkDialog(context, R.style.CommonDialogTheme);
            // The dialog is shown first and the report loads into it afterwards.
            dialog.show();
            dialog.loadReport(id);
        }
    }
}
