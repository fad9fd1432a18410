/*
 * A sliding panel with three buttons that choose whether the PPT, the teacher or the student fills
 * the main window. init(width, height) must run before anything else, because it inflates the
 * buttons the other methods touch. A tap calls the listener with the new position and true,
 * records it in currentSelect and highlights only that button. changePPT and changeRecovery report
 * with false instead and leave currentSelect untouched, so a temporary switch to the PPT can later
 * be undone.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.view.utils.TranslationView;

public class ChangeWindowLayout extends TranslationView {

    public static final int PPT_MAIN = 0;
    public static final int TEASHER_MAIN = 1;
    public static final int STUDENT_MAIN = 2;

    private Context context;
    private View view;
    private Button teacher;
    private Button ppt;
    private Button student;
    /**
     * Starts at PPT_MAIN, which matches the PPT button that initView preselects.
     */
    private int currentSelect = 0;
    private OnMainWindowChange onMainWindowChange;

    public ChangeWindowLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ChangeWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChangeWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initView() {
        teacher = view.findViewById(R.id.btn_change_teacher);
        ppt = view.findViewById(R.id.btn_change_ppt);
        student = view.findViewById(R.id.btn_change_student);
        teacher.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                teacherMain();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ppt.setSelected(true);
        ppt.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                pptMain();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        student.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                studentMain();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Without a listener a tap does nothing, not even the highlight. Tapping the current choice
     * again returns early, so the listener sees each change once.
     */
    private void pptMain(){
        if (onMainWindowChange != null){
            if (currentSelect == PPT_MAIN) return;
            onMainWindowChange.onChange(PPT_MAIN, true);
            currentSelect = PPT_MAIN;
            teacher.setSelected(false);
            student.setSelected(false);
            ppt.setSelected(true);
        }
    }

    private void studentMain(){
        if (onMainWindowChange != null){
            if (currentSelect == STUDENT_MAIN) return;
            onMainWindowChange.onChange(STUDENT_MAIN, true);
            currentSelect = STUDENT_MAIN;
            teacher.setSelected(false);
            ppt.setSelected(false);
            student.setSelected(true);
        }
    }

    private void teacherMain(){
        if (onMainWindowChange != null){
            if (currentSelect == TEASHER_MAIN) return;
            onMainWindowChange.onChange(TEASHER_MAIN, true);
            currentSelect = TEASHER_MAIN;
            ppt.setSelected(false);
            student.setSelected(false);
            teacher.setSelected(true);
        }
    }

    /**
     * Takes the same path as a tap on the teacher button, for callers that switch from code.
     */
    public void clickTeacher(){
        teacherMain();
    }


    //非点击切换PPT窗口
    public void changePPT(){
        // Reports the PPT with false but changes neither currentSelect nor the highlights, which
        // lets changeRecovery restore the earlier choice.
        if (onMainWindowChange != null && currentSelect != PPT_MAIN){
            onMainWindowChange.onChange(PPT_MAIN, false);
        }
    }

    //恢复上一次窗口
    public void changeRecovery(){
        // Does nothing while the PPT is the recorded choice, because no other window was active to
        // restore.
        if (onMainWindowChange != null && currentSelect != PPT_MAIN){
            onMainWindowChange.onChange(currentSelect, false);
        }
    }

    public void init(int width, int height){
        view = LayoutInflater.from(context).inflate(R.layout.m_playback_change_window_layout, null);
        setContentView(view);
        // The panel width is 285/667 of the given width, and multiplying first keeps integer
        // division from losing more than a fraction: width 1334 gives 1334*285/667 = 570.
        setSize(width * 285 / 667, height, width, height);
        initView();
    }

    public void setOnMainWindowChange(OnMainWindowChange onMainWindowChange){
        this.onMainWindowChange = onMainWindowChange;
    }

    public interface OnMainWindowChange{
        void onChange(int position, boolean extra);
    }

    /**
     * Clears the highlights only. currentSelect keeps its value, so tapping the button of the
     * recorded choice still returns early.
     */
    public void setSelectFalse(){
        teacher.setSelected(false);
        ppt.setSelected(false);
        student.setSelected(false);
    }
}
