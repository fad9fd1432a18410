/*
 * A five-level slider: a 0 to 100 SeekBar drives the label animation, a TextSwitcher shows the
 * chosen level, and tapping the switcher reports the result. Each progress change passes through
 * onProgressChanged into updateAllLevelStatus. That method raises and enlarges labels near the
 * thumb and, when the nearest level changes, pushes new text to the listener. Releasing the thumb
 * snaps progress to the closest tag. currentSelectedIndex is the shared state: it picks the label
 * text and the levels value that the submit click sends to the callback.
 */
package com.cyvonex.app.user.register.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.FloatRange;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.register.chat.bean.BackInfo;

import uikit.DensityUtils;

import rx.Observable;
import rx.functions.Action1;

/**
 * @description : 英语水平选择器
 * <p>包含5个等级选择范围</p>
 */
public class EnglishLevelSelector extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, IOperateView<BackInfo> {

    //每个按钮的对应的id,保证了顺序
    private static final int[] levelIds = {R.id.tv_level_0, R.id.tv_level_1, R.id.tv_level_2, R.id.tv_level_3, R.id.tv_level_4};

    //每个按钮在SeekBar上的触发位置
    private static final int[] levelTags = {6, 28, 50, 72, 94};

    /**
     * Labels within 20 units of their tag use the FROM colour and grow from the FROM size toward
     * the TO size; labels farther away use the TO colour.
     */
    private static final int TEXT_COLOR_FROM = 0xFF333333;
    private static final int TEXT_COLOR_TO = 0xFF666666;
    private static final float TEXT_SIZE_FROM = 14;
    private static final float TEXT_SIZE_TO = 16;

    //最大升起按钮高度
    private int MAX_RAISE_HEIGHT = 0;

    /**
     * 各等级的回传值及选中的position
     */
    private static final String[] levels = new String[]{"none", "little", "one", "two", "three"};
    /**
     * Starts at the middle level, matching lastProgress 50, which equals levelTags[2].
     */
    private int currentSelectedIndex = 2;

    private TextView[] levelLableList;
    private TextSwitcher tvCurrentChoosen;
    private SeekBar seekBar;

    private OnLevelChoosenChangedListener listener;

    /**
     * Last progress handled; a repeated value is skipped so the labels are not recomputed.
     */
    private int lastProgress = 50;

    private OperationCallback<BackInfo> callback;

    public EnglishLevelSelector(Context context) {
        super(context);
        init();
    }

    public EnglishLevelSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EnglishLevelSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 计算当前progress处于哪个lable区域内
     *
     * @param progress 当前的SeekBar进度
     */
    private int caculateProgressIndex(int progress) {
        if (progress <= levelTags[0]) {  //等于最小值或者小于最小值
            return 0;
        } else if (progress >= levelTags[levelTags.length - 1]) {  //等于最大值或者大于最大值
            return levelTags.length - 1;
        } else {  //处于中间位置
            // The boundaries are the midpoints between neighbouring tags: 17, 39, 61 and 83, each
            // belonging to the higher level; e.g. 16 maps to 0, 17 to 1, 60 to 2 and 61 to 3.
            if (progress >= levelTags[0] && progress < (levelTags[1] + levelTags[0]) / 2) {
                return 0;
            } else if (progress >= (levelTags[1] + levelTags[0]) / 2 && progress < (levelTags[2] + levelTags[1]) / 2) {
                return 1;
            } else if (progress >= (levelTags[2] + levelTags[1]) / 2 && progress < (levelTags[3] + levelTags[2]) / 2) {
                return 2;
            } else if (progress >= (levelTags[3] + levelTags[2]) / 2 && progress < (levelTags[4] + levelTags[3]) / 2) {
                return 3;
            } else {
                return 4;
            }
        }
    }

    private void init() {
        // The largest bottom padding a label gets when the thumb sits exactly on its tag, 10dp
        // converted to pixels.
        MAX_RAISE_HEIGHT = DensityUtils.dp2px(getContext(), 10);

        // Inflates into this view, so the ids looked up below must exist in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.m_user_view_english_level_selector, this, true);
        levelLableList = new TextView[levelIds.length];
        for (int i = 0; i < levelIds.length; i++) {
            levelLableList[i] = findViewById(levelIds[i]);
        }
        seekBar = findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        // A range of 0 to 100 is what the tag positions 6 to 94 are laid out against.
        seekBar.setMax(100);

        tvCurrentChoosen = findViewById(R.id.textswitcher);
        tvCurrentChoosen.setBackgroundResource(R.drawable.m_user_btn_selector_oragin);
        tvCurrentChoosen.setInAnimation(getContext(), R.anim.m_user_vertical_up_in_animation);
        tvCurrentChoosen.setOutAnimation(getContext(), R.anim.m_user_vertical_up_out_animation);
        tvCurrentChoosen.setAnimateFirstView(true);
        tvCurrentChoosen.setOnClickListener(onSubmitListener);

        // The factory must be set before setCurrentText, because the switcher builds its child
        // TextViews from it.
        tvCurrentChoosen.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextColor(getResources().getColor(R.color.m_user_textcolor_selector_white_tranparent));
                textView.setHeight(DensityUtils.dp2px(getContext(), 50));
                textView.setWidth(DensityUtils.dp2px(getContext(), 150));
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);
                return textView;
            }
        });
        // The initial text is the middle label's plain text, set before the listener exists, so it
        // does not go through the labelling in updateAllLevelStatus.
        tvCurrentChoosen.setCurrentText(levelLableList[currentSelectedIndex].getText().toString());
        //默认监听器,将选中的文字显示到TextSwitcher上
        listener = new OnLevelChoosenChangedListener() {
            @Override
            public void onLevelChoosenChanged(String text) {
                // Default listener; setText runs the up-in and up-out animations set above.
                tvCurrentChoosen.setText(text);
            }
        };
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Keeps the thumb between the first and last tags by calling setProgress for values at or
        // below 6 or at or above 94.
        if (progress <= 6) {
            seekBar.setProgress(6);
        } else if (progress >= 94) {
            seekBar.setProgress(94);
        }
        if (progress == lastProgress) {  //进度未变化时不更新
            return;
        }
        lastProgress = progress;
        updateAllLevelStatus(progress);


    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * 停止触控,自动四舍五入放置到跟目前位置最近的一个级别上
     */
    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Snapping happens only on release, so while dragging the labels follow the thumb
        // continuously.
        slidingToClosestLevel(seekBar.getProgress());
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * 滑动到 离现在位置最近的level等级上,通过Rx逐步设置进度
     */
    private void slidingToClosestLevel(final int targetProgress) {
        // Progress already on a tag needs no snapping; this also keeps raiseLength nonzero for the
        // division below.
        boolean isCurrentProgressOk = false;
        for (int levelTag : levelTags) {
            if (targetProgress == levelTag) {
                isCurrentProgressOk = true;
                break;
            }
        }
        if (isCurrentProgressOk) {
            return;
        }

        int raiseLength = Integer.MAX_VALUE;
        for (int levelTag : levelTags) {
            int caculateTemp = levelTag - targetProgress;
            // Keeps the signed distance to the nearest tag, and a tie goes to the lower tag
            // because the comparison is strict. E.g. progress 40 gives distances -34, -12, 10, 32
            // and 54, so raiseLength is 10; progress 17 ties at -11 and 11 and keeps -11.
            if (Math.abs(raiseLength) > Math.abs(caculateTemp)) {
                raiseLength = caculateTemp;
            }
        }
        // step is +1 or -1 and range emits 1 up to |raiseLength|, so progress moves one unit at a
        // time onto the tag; e.g. 40 passes through 41 to 50. No scheduler is given, so every step
        // runs before this method returns.
        final int step = raiseLength / Math.abs(raiseLength);
        Observable.range(1, Math.abs(raiseLength))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        seekBar.setProgress(targetProgress + step * count);
                    }
                });
    }


    /**
     * 通过progress动态更新文字的大小和颜色
     *
     * @param progress 当前的SeekBar进度
     */
    private void updateAllLevelStatus(int progress) {
        TextView textView;
        for (int i = 0; i < levelLableList.length; i++) {
            textView = levelLableList[i];
            // E.g. progress 40: label 2 is 10 away, so percent is 0.5 and it gets half the raise
            // height at 15sp; label 1 is 12 away, so percent is 0.4.
            int distance = Math.abs(progress - levelTags[i]);
            if (distance >= 20) {
                updateLevelStatus(textView, 0);
                textView.setTextColor(TEXT_COLOR_TO);
            } else {
                float percent = 1 - distance * 1f / 20;
                updateLevelStatus(textView, percent);
                textView.setTextColor(TEXT_COLOR_FROM);
            }
        }

        int index = caculateProgressIndex(progress);
        // The listener fires only when the nearest level changes, not on every progress step.
        if (currentSelectedIndex != index) {
            //在此处同步callback,并将TextSwitcher滑动动画
            currentSelectedIndex = index;
            String currentLabel;
            // The two end levels use fixed texts; the middle levels put a prefix before the
            // label's own text.
            if (index == 0) {
                currentLabel = "完全没学过";
            } else if (index == 4) {
                currentLabel = "学过3年以上";
            } else {
                currentLabel = "学过" + levelLableList[index].getText().toString();
            }
            if (listener != null) {
                listener.onLevelChoosenChanged(currentLabel);
            }

        }
    }

    /**
     * 更新标签状态
     *
     * @param percent 当正向动画时,0-1f 表现动画进度; 当反向动画时,1-0f 表现动画进度
     */
    private void updateLevelStatus(TextView textView, @FloatRange(from = 0, to = 1) float percent) {
        // If the pixel padding already equals the target, both the padding and the text size are
        // left unchanged.
        int target = (int) (MAX_RAISE_HEIGHT * Math.abs(percent));
        if (target == textView.getPaddingBottom()) {
            return;
        }
        // Left, top and right padding are taken from the selector itself; only the bottom padding
        // carries the raise.
        textView.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), target);
        textView.setTextSize(TEXT_SIZE_FROM + (TEXT_SIZE_TO - TEXT_SIZE_FROM) * percent);
    }


    /**
     * Receives the display text each time the selected level changes.
     */
    public interface OnLevelChoosenChangedListener {
        void onLevelChoosenChanged(String text);
    }

    /**
     * Assigned as a field initializer, so it exists before the constructors call init and attach
     * it to the switcher.
     */
    private OnClickListener onSubmitListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Sends the levels value at the selected index together with the text now shown; e.g.
            // index 2 sends levels[2] and that label's text.
            String text = ((TextView) tvCurrentChoosen.getCurrentView()).getText().toString();
            BackInfo backInfo = new BackInfo(levels[currentSelectedIndex], text);
            if (callback != null) {
                callback.onOperateComplete(backInfo);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public void setOperateCallback(OperationCallback<BackInfo> callback) {
        this.callback = callback;
    }
}
