/*
 * Shows the mark dialog over the given activity, or nothing when that activity is null or going
 * away.
 */
package score;

import android.app.Activity;

import com.cyvonex.aichat.base.bean.practice.GaltaFenScoreBean;

import java.util.ArrayList;

import galtafen.mark.ExamMarkDialog;

/**
 * Opens the score report of the answered questions (the mark dialog with one tab per question).
 */
public class ExamScoreNavigator {

    public static void open(Activity activity, ArrayList<GaltaFenScoreBean> scoreList) {
        // A dialog on a finishing or destroyed activity has no valid window to attach to and would
        // fail to show.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new ExamMarkDialog(activity, scoreList).show();
    }
}
