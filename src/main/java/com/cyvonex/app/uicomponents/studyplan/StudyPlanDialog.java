/*
 * Shows a bottom-anchored study plan dialog for the current user. onCreate sets the layout, starts
 * the study plan request through NetService, sets up the window and looks up every view. When the
 * request succeeds, assignData copies the response sections into fields, and refreshData binds
 * each section to its views, builds a date-sorted list of assessment rows for a RecyclerView and
 * then may show a one-time guide overlay. The bind methods write to view fields set by initViews,
 * so they depend on the response arriving after onCreate has finished. A failed or empty response
 * records a failure event and shows a toast instead of binding.
 */
package com.cyvonex.app.uicomponents.studyplan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.AccountManager2;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.uicomponents.R;
import com.cyvonex.app.uicomponents.net.NetService;
import com.cyvonex.app.uicomponents.view.BlurView;
import com.cyvonex.app.uicomponents.view.NumberTextView;
import com.cyvonex.app.uicomponents.view.RingProgressBarView;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.model.SpanUtils;
import app.model.TrackingMetric;

import popup.PopupCache;

import statistics.StatisticsUtil;

import ui.ToastUtils;

/**
 * View references and response sections are public fields shared by the bind methods. The board,
 * vocabulary, lexile and performance binders return early when their section is null, which leaves
 * that part of the layout as inflated.
 */
public class StudyPlanDialog extends Dialog {
    public TextView mTextFrequency;
    public TextView mTextClass;
    public TextView mTextPractice;
    public RelativeLayout mRelaEmpty;
    public RelativeLayout mRelaRecy;
    public RecyclerView mRecyView;
    public Context context;
    public TextView mTitle;
    public TextView mText_day;
    public TextView mText_time;
    public NumberTextView mTextNum;
    public TextView mTextTarget;
    public NumberTextView mTextStudy;
    public TextView mTextName;
    public RingProgressBarView mProgress;
    public NumberTextView mTextNum2;
    public TextView mTextTarget2;
    public NumberTextView mTextStudy2;
    public TextView mTextName2;
    public RingProgressBarView mProgress2;
    public ImageView mImage2;
    public ViewFlipper mViewflipper;
    public RelativeLayout mRelaGuide;
    public ImageView mImageGuide;
    public LinearLayout mLinearClass;

    //学习效果数据录入
    public StudyDataEnter.BoardBaseInfo boardBaseInfo;
    public StudyDataEnter.Vocabulary vocabulary;
    public StudyDataEnter.Lexile lexile;
    public StudyDataEnter.Student student;
    public List<StudyDataEnter.RecentClass> recentClassList;
    public StudyDataEnter.Performance performance;
    public StudyDataEnter.Assessment assessment;
    /**
     * Rebuilt from assessment by initTrackData on every exeData call, then sorted in place by
     * exeDataSort and handed to the adapter.
     */
    public List<TrackingMetric> mDataList;

    /**
     * Position of the guide page on screen. It only ever counts up and is never reset, so the
     * guide runs through its pages once per dialog instance.
     */
    public int mIndex = 0;
    public List<Integer> mResIds;

    /**
     * Runs at most once per user. The PopupCache flag is checked and then set before the overlay
     * appears, so a later call for the same user returns at once. The overlay appears one second
     * later from the timer's onFinish; onTick does nothing.
     */
    public final void showGuide() {
        String userId = AccountManager2.getInstance(context).getUserId();
        if (PopupCache.isFirstStudyPopup(context, userId)) return;
        PopupCache.setFirstStudyPopup(context, userId, true);
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mRelaGuide.setVisibility(View.VISIBLE);

                mResIds = new ArrayList<>();

                mResIds.add(R.drawable.dialog_study_plan_guide_one);
                mResIds.add(R.drawable.dialog_study_plan_guide_two);
                mResIds.add(R.drawable.dialog_study_plan_guide_three);
                mImageGuide.setImageResource(mResIds.get(mIndex));
                // Each tap moves to the next of the three pages, and the tap after the last page
                // hides the overlay. With mIndex at 2, a tap raises it to 3, which equals the list
                // size, so the overlay goes GONE.
                mRelaGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        mIndex++;
                        if (mIndex < mResIds.size()) {
                            mImageGuide.setImageResource(mResIds.get(mIndex));
                        } else {
                            mRelaGuide.setVisibility(View.GONE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }.start();
    }

    /**
     * Flattens both assessment lists into one TrackingMetric list, with unit assessments first and
     * level exams after them. The display date goes into title, which exeDataSort later parses.
     * The caller must ensure assessment is non-null; exeData only calls this after that check.
     */
    public final void initTrackData() {
        mDataList = new ArrayList<>();

        TrackingMetric metric;
        for (StudyDataEnter.Assessment.UaAssessment item : assessment.getUaList() != null ? assessment.getUaList() : new ArrayList<StudyDataEnter.Assessment.UaAssessment>()) {
            metric = new TrackingMetric();
            metric.setCreateTime(item.getClassTime());
            metric.setTitle(item.getClassTimeShow());
            metric.setRatio(item.getRanking());
            metric.setContent(item.getSerialNumber());
            metric.setType(item.getScore());
            metric.setIndex(1);
            mDataList.add(metric);
        }
        for (StudyDataEnter.Assessment.LevelExam item : assessment.getLevelExamList() != null ? assessment.getLevelExamList() : new ArrayList<StudyDataEnter.Assessment.LevelExam>()) {
            metric = new TrackingMetric();
            metric.setCreateTime(item.getExamTime());
            metric.setTitle(item.getExamTimeShow());
            metric.setRatio(item.getRanking());
            metric.setType(item.getScore());
            metric.setContent(item.getSerialNumber());
            metric.setCount(item.getCountdown());
            metric.setLevel(item.getExamStatus());
            // Level exams with examStatus 0 get index 3 and all others get index 2, while unit
            // assessments always get index 1.
            if (item.getExamStatus() == 0) {
                metric.setIndex(3);
            } else {
                metric.setIndex(2);
            }
            mDataList.add(metric);
        }
    }

    /**
     * Drops a trailing ".0" so whole values show as integers: 85.0 becomes "85", while 92.5 stays
     * "92.5". The intValue truncation only runs when the text already ends in ".0", so it never
     * cuts off a fraction.
     */
    public String formatNumber(double number) {
        String numbString = String.valueOf(number);

        if (numbString.endsWith(".0")) {
            Double aDouble = new Double(number);
            return String.valueOf(aDouble.intValue());
        }
        return numbString;
    }

    /**
     * 获取数据
     */
    public void loadStudyPlan() {
        // Requests the plan for the current user id. Only a non-null result reaches assignData. A
        // null result, a business error and an exception all take the same path: a failure event
        // and a toast.
        NetClientFactory.getClient()
            .create(NetService.class)
            .getStudyPlan(AccountManager2.getInstance(context).getUserId())
            .subscribe(new  ParentResultProcessor<StudyDataEnter>() {

                @Override
                public void onSuccess(StudyDataEnter data) {
                    if (data == null) {
                        StatisticsUtil.trackEvent(context, "falt");
                        ToastUtils.show(context, "数据加载失败");
                    } else {
                        StatisticsUtil.trackEvent(context, "success");
                        assignData(data);
                    }
                }

                @Override
                public boolean onBusinessError(int code, ParentBusinessException e) {
                    StatisticsUtil.trackEvent(context, "falt");
                    ToastUtils.show(context, "数据加载失败");
                    return false;
                }

                @Override
                public boolean onException(int code, Throwable e) {
                    StatisticsUtil.trackEvent(context, "falt");
                    ToastUtils.show(context, "数据加载失败");
                    return false;
                }
            });
    }

    /**
     * The recent class block shows only when student is present and the list has entries;
     * otherwise it is hidden and nothing is inflated. Each recent class becomes one inflated row
     * in the ViewFlipper, which then cycles through them.
     */
    public final void fillRecentClass() {
        if (student == null || recentClassList == null || recentClassList.size() == 0) {
            mLinearClass.setVisibility(View.GONE);
            return;
        } else {
            mLinearClass.setVisibility(View.VISIBLE);
        }
        // Without an avatar URL, mImage2 keeps whatever the layout gave it.
        if (!TextUtils.isEmpty(student.getAvatar())) {
            Glide.with(context).load(student.getAvatar()).centerCrop().transform(new GlideCircleTransform(context)).into(mImage2);
        }
        View view;
        TextView text_name_a, text_time_a, text_words, text_lexile;
        for (int i = 0; i < recentClassList.size(); i++) {
            StudyDataEnter.RecentClass temp = recentClassList.get(i);
            view = LayoutInflater.from(context).inflate(R.layout.m_dialog_plan_class_info, null);
            text_time_a = view.findViewById(R.id.dialog_plan_class_text_time);
            text_name_a = view.findViewById(R.id.dialog_plan_class_text_name);
            text_words = view.findViewById(R.id.dialog_plan_class_text_words_study);
            text_lexile = view.findViewById(R.id.dialog_plan_class_text_lexile_study);

            if (!TextUtils.isEmpty(temp.getCourseName())) {
                text_name_a.setText(temp.getCourseName());
            }
            if (!TextUtils.isEmpty(temp.getClassTimeShow())) {
                text_time_a.setText(temp.getClassTimeShow());
            }
            // The colored range starts at index 4, the plus sign after the three-character label
            // and space, and runs to the end. For a gain of 12 the text is "核心词 +12" and "+12" is
            // colored.
            String spanString = "核心词 +" + temp.getVocabularyAdd();
            text_words.setText(SpanUtils.buildColoredText(spanString, 4, spanString.length(), context.getResources().getColor(R.color.color_ff6)));

            // The range uses the same start at index 4, and the trailing L falls inside it, so for
            // 30 the colored part is "+30L".
            spanString = "蓝思值 +" + temp.getLexileAdd() + "L";
            text_lexile.setText(SpanUtils.buildColoredText(spanString, 4, spanString.length(), context.getResources().getColor(R.color.color_06b)));

            mViewflipper.addView(view);
            mViewflipper.setAutoStart(true);
        }
        mViewflipper.startFlipping();
    }

    /**
     * Every constructor stores context, which the network call and the views rely on.
     */
    public StudyPlanDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public StudyPlanDialog(@NonNull Context context, int styleResId) {
        super(context, styleResId);
        this.context = context;
    }

    public StudyPlanDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Reads only a leading yyyy-MM-dd prefix, and any text after it is ignored. With a
     * ParsePosition, SimpleDateFormat returns null on non-matching text instead of throwing.
     */
    public static Date parseDate(String dateString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition p = new ParsePosition(0);
        return format.parse(dateString, p);
    }

    //考试数据排序
    public final List<TrackingMetric> exeDataSort() {
        // Exchange sort over mDataList by the date parsed from each title. Whenever a slot holds
        // an older date than a later slot, the two swap, so the list ends newest first. Equal
        // dates are never swapped. Sorting is in place and the same list is returned; exeData
        // ignores the return value.
        TrackingMetric firstEven = new TrackingMetric();
        for (int i = 0; i < mDataList.size() - 1; i++) {
            for (int j = i + 1; j < mDataList.size(); j++) {
                if (parseDate(mDataList.get(i).getTitle()).before(parseDate(mDataList.get(j).getTitle()))) {
                    firstEven = mDataList.get(i);
                    mDataList.set(i, mDataList.get(j));
                    mDataList.set(j, firstEven);
                }
            }
        }
        return mDataList;
    }

    public final void exeData() {
        // A null list counts as empty, both here and in initTrackData.
        if (assessment == null || ((assessment.getUaList() == null || assessment.getUaList().size() == 0) && (assessment.getLevelExamList() == null || assessment.getLevelExamList().size() == 0))) {
            mRelaEmpty.setVisibility(View.VISIBLE);
        } else {
            mRelaEmpty.setVisibility(View.GONE);
            mRelaRecy.setVisibility(View.VISIBLE);
            // Vertical scrolling is switched off, so the RecyclerView never scrolls by itself
            // inside the dialog.
            LinearLayoutManager linear = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mRecyView.setLayoutManager(linear);
            // The order matters: the list must be built before it is sorted, and sorted before the
            // adapter receives it.
            initTrackData();

            exeDataSort();

            StudyRecyAdapter adapter = new StudyRecyAdapter(context);
            mRecyView.setAdapter(adapter);
            adapter.updateItems(mDataList);
        }
    }

    public final void bindBoardInfo() {
        if (boardBaseInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(boardBaseInfo.getShowName())) {
            mTitle.setText(boardBaseInfo.getShowName());
        }
        if (!TextUtils.isEmpty(boardBaseInfo.getEndTime())) {
            mText_time.setText(boardBaseInfo.getEndTime() + " 结束");
        }

        // More than five days left shows plain text. Five or fewer colors the range from index 2
        // up to the last character, which is just the number: for 3 days, "剩余3天" has length 4 and
        // only index 2, the "3", is colored.
        String text = "剩余" + boardBaseInfo.getLeftDay() + "天";

        if (boardBaseInfo.getLeftDay() > 5) {
            mText_day.setText(text);
        } else {
            mText_day.setText(SpanUtils.buildColoredText(text, 2, text.length() - 1, context.getResources().getColor(R.color.color_ff6)));
        }
    }

    public final void bindVocabulary() {
        if (vocabulary == null) {
            return;
        }

        if (!TextUtils.isEmpty(vocabulary.getShowName())) {
            mTextName.setText(vocabulary.getShowName());
        }
        mTextTarget.setText(String.valueOf(vocabulary.getTarget()));
        mTextNum.setNumberString(String.valueOf(vocabulary.getCurrent()));
        mTextStudy.setPrefixString("+");
        mTextStudy.setNumberString(String.valueOf(vocabulary.getLastWeekAdd()));
        mProgress.setProgressColor(context.getResources().getColor(R.color.color_f64), context.getResources().getColor(R.color.color_ffb));
        // divideScaled rounds to three decimals before scaling, so the progress moves in steps of
        // 0.1. For example, 2/3 gives 0.667, so 66.7. A target of 0 shows no progress.
        float mProgressTextWordsStudy = vocabulary.getTarget() == 0 ? 0 : (float) (divideScaled(vocabulary.getCurrent(),
            vocabulary.getTarget(), 3)
            * 100);
        Log.i("GPRS", "mProgressTextWordsStudy+++" + mProgressTextWordsStudy);
        // A reading strictly between 97 and 100, such as 98.5, is shown as 97. Exactly 100 and
        // anything at or below 97 pass through unchanged.
        if (mProgressTextWordsStudy > 97 && mProgressTextWordsStudy < 100) {
            mProgressTextWordsStudy = 97;
        }
        mProgress.setProgress(mProgressTextWordsStudy);
    }

    public final void bindLexile() {
        if (this.lexile == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.lexile.getShowName())) {
            mTextName2.setText(this.lexile.getShowName());
        }
        // The text views receive the raw current and target, before the shift below.
        mTextTarget2.setText(String.valueOf(this.lexile.getTarget()) + "L");
        mTextNum2.setPostfixString("L");
        mTextNum2.setNumberString("-300", String.valueOf(this.lexile.getCurrent()));
        mTextStudy2.setPrefixString("+");
        mTextStudy2.setPostfixString("L");
        mTextStudy2.setNumberString(String.valueOf(this.lexile.getLastWeekAdd()));
        mProgress2.setProgressColor(context.getResources().getColor(R.color.color_00b), context.getResources().getColor(R.color.color_6cd));

        // Both values are shifted by 300 before the ratio is taken, and the shifted values are
        // written back into lexile itself. For current 200 and target 700 the ratio is 500/1000,
        // giving 50, where the raw 200/700 would give 28.6.
        this.lexile.setCurrent(this.lexile.getCurrent() + 300);
        this.lexile.setTarget(this.lexile.getTarget() + 300);

        float mProgressTextLexileStudy = (float) (divideScaled(this.lexile.getCurrent(), this.lexile.getTarget(), 3) * 100);
        Log.i("GPRS", "progress+++" + mProgressTextLexileStudy);
        // Uses the same 97 cap as bindVocabulary.
        if (mProgressTextLexileStudy > 97 && mProgressTextLexileStudy < 100)
            mProgressTextLexileStudy = 97;
        mProgress2.setProgress(mProgressTextLexileStudy);
    }

    /**
     * Each figure gets the highlight color when its flag is set. Numbers go through formatNumber,
     * so a rate of 95.0 shows as "95%". Class frequency goes through setFrequencyText to get its
     * unit and text styles.
     */
    public final void bindPerformance() {
        if (this.performance == null) {
            return;
        }
        if (performance.isAttendanceRateHighlight()) {
            mTextClass.setTextColor(context.getResources().getColor(R.color.color_f85));
        } else {
            mTextClass.setTextColor(context.getResources().getColor(R.color.color_00d));
        }
        setHighlightColor(performance.isClassFrequencyHighlight(), mTextFrequency);
        setFrequencyText(formatNumber(performance.getClassFrequency()));
        setHighlightColor(performance.isAttendanceRateHighlight(), mTextClass);

        mTextClass.setText(formatNumber(performance.getAttendanceRate()) + "%");

        setHighlightColor(performance.isCompletionRateHighlight(), mTextPractice);
        mTextPractice.setText(formatNumber(performance.getCompletionRate()) + "%");
    }

    /**
     * Binds the sections in a fixed order and calls showGuide last, so the guide's one-second
     * timer starts only after data is bound. Every step writes to view fields, so initViews must
     * already have run.
     */
    public final void refreshData() {
        bindBoardInfo();
        bindVocabulary();
        bindLexile();
        fillRecentClass();
        bindPerformance();
        exeData();
        showGuide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_dialog_study_plan);
        loadStudyPlan();
        setupWindow();
        initViews();
    }

    /**
     * 初始化View
     */
    public final void initViews() {
        mTitle = findViewById(R.id.dialog_plan_title_text_title);
        mText_day = findViewById(R.id.dialog_plan_title_text_day);
        mText_time = findViewById(R.id.dialog_plan_title_text_time);
        ImageView mImageClose = findViewById(R.id.dialog_plan_image_close);

        mTextNum = findViewById(R.id.dialog_plan_progress_text_words_num);
        mTextTarget = findViewById(R.id.dialog_plan_progress_text_words_target);
        mTextStudy = findViewById(R.id.dialog_plan_progress_text_words_study);
        mTextName = findViewById(R.id.dialog_plan_progress_text_words_name);
        mProgress = findViewById(R.id.dialog_plan_progress_words);

        mLinearClass = findViewById(R.id.dialog_plan_progress_class_linear);

        mTextNum2 = findViewById(R.id.dialog_plan_progress_text_lexile_num);
        mTextTarget2 = findViewById(R.id.dialog_plan_progress_text_lexile_target);
        mTextStudy2 = findViewById(R.id.dialog_plan_progress_text_lexile_study);
        mTextName2 = findViewById(R.id.dialog_plan_progress_text_lexile_name);
        mProgress2 = findViewById(R.id.dialog_plan_progress_lexile);
        mImage2 = findViewById(R.id.dialog_plan_progress_image_icon);

        mViewflipper = findViewById(R.id.dialog_plan_progress_viewflipper);

        mTextFrequency = findViewById(R.id.dialog_plan_study_manifestation_text_frequency);
        mTextClass = findViewById(R.id.dialog_plan_study_manifestation_text_class);
        mTextPractice = findViewById(R.id.dialog_plan_study_manifestation_text_practice);

        mRelaEmpty = findViewById(R.id.dialog_plan_exam_rela_empty);
        mRelaRecy = findViewById(R.id.dialog_plan_exam_rela_recy);
        mRecyView = findViewById(R.id.dialog_plan_exam_recyview);

        //新手导航
        mRelaGuide = findViewById(R.id.dialog_plan_rela_guide);
        mImageGuide = findViewById(R.id.dialog_plan_image_guide);
        // Shows "0节/周" until data arrives. This has to come after mTextFrequency is assigned,
        // because setFrequencyText writes to it.
        setFrequencyText("0");

        //模糊处理
        BlurView mBlurView = (BlurView) findViewById(R.id.blurview);
        mBlurView.setDialog(this);

        //关闭
        mImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 根据数据解析设置View
     */
    public final void assignData(StudyDataEnter data) {
        // Every section is replaced, with null when the response lacks it. refreshData then treats
        // each null section as absent.
        this.boardBaseInfo = data.boardBaseInfo;
        this.vocabulary = data.vocabulary;
        this.lexile = data.lexile;
        this.student = data.student;
        this.recentClassList = data.recentClassList;
        this.performance = data.performance;
        this.assessment = data.assessment;

        refreshData();
    }

    /**
     * 设置窗口大小
     */
    public final void setupWindow() {
        // The dialog sits at the bottom of the screen, full width and as tall as its content, with
        // the fullscreen flag and the show animation style.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.dialog_show_animation);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setFrequencyText(String str) {
        // Appends the unit and styles the two parts separately: for "3" the text is "3节/周", with
        // indices 0 to 1 in the big style and 1 to 4 in the normal style. Spans are measured from
        // str's length, so an empty str styles only the unit.
        SpannableString sp = new SpannableString(str + "节/周");
        sp.setSpan(new TextAppearanceSpan(context, R.style.dialog_plan_text_big), 0, str.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
        sp.setSpan(new TextAppearanceSpan(context, R.style.dialog_plan_text_normal),
            str.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体
        mTextFrequency.setText(sp, TextView.BufferType.SPANNABLE);
    }

    public void setHighlightColor(boolean highlight, TextView textView) {
        // Uses the same two colors bindPerformance sets by hand for attendance: color_f85 when
        // highlighted, color_00d otherwise.
        if (highlight) {
            textView.setTextColor(context.getResources().getColor(R.color.color_f85));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_00d));
        }
    }

    /**
     * double精确运算
     * 提供精确的除法运算方法divide
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divideScaled(int v1, int v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Each int goes through its decimal string, for example "2.0", so each BigDecimal holds
        // the exact value.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Divides with HALF_UP rounding at the given scale: 1/8 at scale 3 gives 0.125 and 2/3
        // gives 0.667. A zero divisor makes BigDecimal.divide throw ArithmeticException, which is
        // why bindVocabulary checks for a zero target first.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
