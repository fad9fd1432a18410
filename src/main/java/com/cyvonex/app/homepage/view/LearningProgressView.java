/*
 * Shows one learning-plan stage as a title, a progress bar with either progress text or a finished
 * icon, an optional action button and side dividers, all inflated from one layout into this
 * vertical LinearLayout. Callers feed data through setProgressAndButton, which scales the stage's
 * fractions to bar units and passes them to setProgress, which picks between the text and the
 * finished icon; it then styles the button. The button styling reads the bar's progress, so
 * progress must be set first, which setProgressAndButton does.
 */
package com.cyvonex.app.homepage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.type.Learningplan.LearnPlanInfo;
import com.cyvonex.app.sensor.tracker.SensorTracker;

public class LearningProgressView extends LinearLayout {
    private TextView mTitle;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private LinearLayout mProgressLayout;
    private ImageView mFinishImg;
    private TextView mGoalText;
    private TextView mButton;
    private View mLeftDivider;
    private View mRightDivider;

    public LearningProgressView(Context context) {
        super(context);
        init();
    }

    public LearningProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LearningProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this; the layout is inflated with this view as root before the
     * lookups, so each findViewById resolves inside that layout.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_progress_view, this);
        setOrientation(VERTICAL);
        mTitle = (TextView) findViewById(R.id.title);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        mProgressText = (TextView) findViewById(R.id.mProgressText);
        mFinishImg = (ImageView) findViewById(R.id.finishImg);
        mProgressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        mGoalText = (TextView) findViewById(R.id.mGoalText);
        mButton = (TextView) findViewById(R.id.button);
        mLeftDivider = findViewById(R.id.leftDivider);
        mRightDivider = findViewById(R.id.rightDivider);
    }

    /**
     * @param currentPro 进度
     * @param secondPro  已完成进度
     */
    private void setProgress(int currentPro, int secondPro, String proText, String goalText) {
        // The bar clamps values to its range, so finished state is judged from the bar's own value
        // against its max rather than from the raw argument; a value above max still counts as
        // finished.
        mProgressBar.setProgress(currentPro);
        mProgressBar.setSecondaryProgress(secondPro);
        if (mProgressBar.getProgress() == mProgressBar.getMax()) {
            finishTask();
        } else {
            setProgressText(proText, goalText);
        }
    }

    public void setTitle(String text) {
        mTitle.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    private void setProgressText(String proText, String goalText) {
        mFinishImg.setVisibility(GONE);
        mProgressLayout.setVisibility(VISIBLE);
        mProgressText.setText(TextUtils.isEmpty(proText) ? "" : proText);
        mGoalText.setText(TextUtils.isEmpty(goalText) ? "" : goalText);
    }

    private void finishTask() {
        mFinishImg.setVisibility(VISIBLE);
        mProgressLayout.setVisibility(GONE);
    }

    private void setButton(final String title, final LearnPlanInfo.ButtonBean button) {
        if (button == null) {
            return;
        }
        // Text is set before the type check, so it is applied even when the button ends up hidden.
        mButton.setText(button.getText());
        // Any type other than SHOW or GRAY falls to the last branch and hides the button.
        LearnPlanInfo.ButtonBean.ShowType buttonType = LearnPlanInfo.ButtonBean.ShowType.parseType(button.getType());
        if (buttonType == LearnPlanInfo.ButtonBean.ShowType.SHOW) {
            mButton.setVisibility(VISIBLE);
            // Color and background are set again here because the GRAY branch may have replaced
            // them on an earlier bind.
            mButton.setTextColor(getResources().getColorStateList(R.color.m_homepage_color_selector_button_subclass));
            mButton.setBackgroundResource(R.drawable.m_homepage_subclass_bg_selector);
            mButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = button.getUrl();
                    // The click is tracked before the URL check, so a tap with an empty URL is
                    // still recorded but navigates nowhere.
                    SensorTracker.INSTANCE.event("click_home_studyplan_task").put("$url", url).put("$title", title).put("content_title", button.getText()).build().send(getContext());
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Router.getInstance().build(url).navigation();
                }
            });
        } else if (buttonType == LearnPlanInfo.ButtonBean.ShowType.GRAY) {
            mButton.setVisibility(VISIBLE);
            mButton.setClickable(false);
            // Reads the bar state left by setProgress: a full bar gets the finished gray style,
            // anything less gets the plain gray style.
            if (mProgressBar.getProgress() == mProgressBar.getMax()) {
                mButton.setBackgroundResource(R.drawable.m_homepage_subclass_unable_finish_bg_shape);
                mButton.setTextColor(getResources().getColor(R.color.m_homepage_base_normal_color));
            } else {
                mButton.setBackgroundResource(R.drawable.m_homepage_subclass_unable_bg_shape);
                mButton.setTextColor(getResources().getColor(R.color.m_homepage_button_gray_color));
            }
        } else {
            mButton.setVisibility(GONE);
        }
    }

    public void setLeftDividerVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the divider's space, so toggling it does not shift the
        // row.
        if (visible)
            mLeftDivider.setVisibility(View.VISIBLE);
        else
            mLeftDivider.setVisibility(View.INVISIBLE);
    }

    public void setRightDividerVisible(boolean visible) {
        if (visible)
            mRightDivider.setVisibility(View.VISIBLE);
        else
            mRightDivider.setVisibility(View.INVISIBLE);
    }

    public void setProgressAndButton(String title, LearnPlanInfo.LearnPlanStage item) {
        // A null stage leaves the view showing whatever it displayed last.
        if (item == null) {
            return;
        }
        // Fractions are scaled by 100 and truncated, e.g. progress 0.5 gives 50 and 0.999 gives
        // 99, which falls short of a max of 100 and so shows text instead of the finished icon;
        // the stage code is shown as the goal text.
        setProgress((int) (item.getProgress() * 100.0), (int) (item.getRatio() * 100.0), item.getDescription(), item.getCode());
        // Runs after setProgress because the GRAY style depends on the progress just set.
        setButton(title, item.getButton());
    }
}
