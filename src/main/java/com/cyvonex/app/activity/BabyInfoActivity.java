/*
 * Profile screen for one child, chosen by babyId: it reads avatar, names, gender and birthday from
 * per-child preferences, shows them, and lets the user change each one. Avatar and names are
 * edited on a screen reached through the "/user/infoedit" route and return through
 * onActivityResult; gender uses an inline selector and the birthday a year/month/day wheel picker,
 * both shown over a dimming background view. Each change starts an UpdateBabyTask, which calls the
 * matching ApiClient update in the background and, on success, updates the screen and this child's
 * entry in the cached children data. finish and a touch on the background close an open picker
 * first.
 */
package com.cyvonex.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d.a.e.b_2;
import com.google.gson.Gson;
import com.cyvonex.android.router.Router;
import com.cyvonex.api.ApiClient;
import com.cyvonex.app.R;
import com.cyvonex.app.account.FinderCache;
import com.cyvonex.app.config.AppConfig;
import com.cyvonex.app.constant.SpKeys;
import com.cyvonex.app.domain.BabysData;
import com.cyvonex.app.util.CircleTransform;
import com.cyvonex.app.util.GsonUtils;
import com.cyvonex.app.util.ToastUtils;
import com.cyvonex.app.util.prefs.GuideSpUtils;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.Response;
import com.cyvonex.ui.wheelview.view.HeaderBarMultiWheelLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 宝贝资料Activity
 */
public class BabyInfoActivity extends BaseLoadingActivity implements View.OnClickListener, View.OnTouchListener {

    /** 返回 */
    private LinearLayout backButton;
    /** 标题 */
    private TextView titleText;
    /** 头像布局 */
    private RelativeLayout avatarLayout;
    /** 头像 */
    private ImageView avatarImage;
    /** 中文名布局 */
    private RelativeLayout chineseNameLayout;
    /** 中文名 */
    private TextView chineseNameText;
    /** 英文名布局 */
    private RelativeLayout englishNameLayout;
    /** 英文名 */
    private TextView englishNameText;
    /** 性别布局 */
    private RelativeLayout genderLayout;
    /** 生日布局 */
    private RelativeLayout birthdayLayout;
    /** 性别 */
    private TextView genderText;
    /** 生日 */
    private TextView birthdayText;
    /** 生日 选择器 */
    private HeaderBarMultiWheelLayout wheelLayout;
    /** 选择器 背景 */
    private View backgroundView;
    /** 性别 选择器 */
    private LinearLayout genderSelector;
    /** 女 */
    private TextView femaleText;
    /** 男 */
    private TextView maleText;
    /** 取消 */
    private TextView cancelText;

    /**
     * Id of the child shown; set by the companion injector and used as the key for every
     * preference read and update request.
     */
    String babyId;
    /** 头像 地址 */
    private String avatarUrl;
    /** 英文名 */
    private String englishName;
    /** 中文名 */
    private String chineseName;
    /** 性别 */
    private String gender;
    /** 生日 yyyy-MM-dd */
    private String birthday;

    /** 当前年份 */
    private final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    /** 当前月份 */
    private final int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
    /** 当前天 */
    private final int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    /** 出生年份 */
    private int birthYear = -1;
    /** 出生月份 */
    private int birthMonth = -1;
    /** 出生天 */
    private int birthDay = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_babyinfo);

        // initViews must run first, because initListeners loads data into the views it finds and
        // attaches listeners to them.
        initViews();
        initListeners();
    }

    private void initViews() {
        backgroundView = findViewById(R.id.mBackground);
        backButton = (LinearLayout) findViewById(R.id.ll_back);
        avatarLayout = (RelativeLayout) findViewById(R.id.rl_avatar);
        avatarImage = (ImageView) findViewById(R.id.mAvatar);
        chineseNameLayout = (RelativeLayout) findViewById(R.id.rl_chinesename);
        englishNameLayout = (RelativeLayout) findViewById(R.id.rl_englishname);
        genderLayout = (RelativeLayout) findViewById(R.id.rl_babygender);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_babybirthday);
        titleText = (TextView) findViewById(R.id.mTitleText);
        genderText = (TextView) findViewById(R.id.mGenderText);
        birthdayText = (TextView) findViewById(R.id.mBirthdayText);
        chineseNameText = (TextView) findViewById(R.id.mChineseNameText);
        englishNameText = (TextView) findViewById(R.id.mEnglishNameText);
        wheelLayout = (HeaderBarMultiWheelLayout) findViewById(R.id.mWheelViewLayout);
        genderSelector = (LinearLayout) findViewById(R.id.mGenderSelector);
        backButton.setVisibility(View.VISIBLE);
        femaleText = (TextView)findViewById(R.id.female);
        maleText = (TextView)findViewById(R.id.male);
        cancelText = (TextView)findViewById(R.id.cancel);
    }

    private void initListeners() {
        loadBabyInfo();

        backButton.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        chineseNameLayout.setOnClickListener(this);
        englishNameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        femaleText.setOnClickListener(this);
        maleText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        backgroundView.setOnTouchListener(this);

        // Kept in a final local so the wheel selection listeners below reach the same instance
        // that setAdapters receives for the day wheel.
        final com.d.a.a.a_2 adapter = new com.d.a.a.a_2(this);
        wheelLayout.setOnWheelViewInitListener(new HeaderBarMultiWheelLayout.OnWheelViewInitListener() {

            @Override
            public void onInit() {
                // Year position 0 is 1950, so position 74 means 2024; the month wheel position is
                // zero-based, hence the +1. With month position 1 this asks for 2024 month 2 and
                // gives 29 days, so the day list follows leap years.
                wheelLayout.getWheelView(1).setOnWheelItemSelectedListener(new b_2.b_3<String>() {
                    @Override
                    public void a(int index, String item) {
                        adapter.a(buildDayList(1950 + index, wheelLayout.getWheelView(2).getCurrentPosition() + 1));
                        adapter.notifyDataSetChanged();
                    }
                });
                wheelLayout.getWheelView(2).setOnWheelItemSelectedListener(new b_2.b_3<String>() {
                    @Override
                    public void a(int index, String item) {
                        // A month position of 1 with year position 73 gives buildDayList(2023, 2),
                        // which lists 28 days.
                        adapter.a(buildDayList(1950 + wheelLayout.getWheelView(1).getCurrentPosition(), index + 1));
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        });
        // The three instances go to the year, month and day wheels in that order; only the day one
        // is kept for later updates.
        wheelLayout.setAdapters(new com.d.a.a.a_2(this),
                new com.d.a.a.a_2(this),
                adapter);
        // The left header button closes the picker without touching the birth fields.
        wheelLayout.setOnHeaderLeftButtonClickListener(new HeaderBarMultiWheelLayout.OnHeaderButtonClickListener<String>() {
            @Override
            public void onClick(View view, int yearPos, String year, int monthPos, String month, int dayPos, String day) {
                wheelLayout.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
            }
        });
        wheelLayout.setOnHeaderRightButtonClickListener(new HeaderBarMultiWheelLayout.OnHeaderButtonClickListener<String>() {
            @Override
            public void onClick(View view, int yearPos, String year, int monthPos, String month, int dayPos, String day) {
                // setBirthday must run before saveBirthdayIfChanged, which compares those fields
                // with the stored birthday string and sends them.
                setBirthday(yearPos, monthPos, dayPos);
                wheelLayout.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                saveBirthdayIfChanged();
            }
        });

    }

    /**
     * Each value comes from GuideSpUtils with a SpKeys key plus babyId; an empty value leaves the
     * layout's text unchanged. Gender is stored as "MALE" or "FEMALE", and any other value leaves
     * the gender text as it is.
     */
    private void loadBabyInfo() {
        titleText.setText("宝贝资料");

        // 加载头像
        avatarUrl = GuideSpUtils.getBabyString(SpKeys.getInstance(this).avatarKey, babyId);
        // 加载中文名
        chineseName = GuideSpUtils.getBabyString(SpKeys.getInstance(this).chineseNameKey, babyId);
        // 加载英文名
        englishName = GuideSpUtils.getBabyString(SpKeys.getInstance(this).englishNameKey, babyId);
        // 加载性别
        gender = GuideSpUtils.getBabyString(SpKeys.getInstance(this).genderKey, babyId);
        // 加载生日
        birthday = GuideSpUtils.getBabyString(SpKeys.getInstance(this).birthdayKey, babyId);

        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.a(this)
                    .a(avatarUrl).a()
                    .a(new CircleTransform(this))
                    .a(R.drawable.icon_default_round)
                    .c()
                    .a(avatarImage);
        }
        if (!TextUtils.isEmpty(chineseName)) {
            chineseNameText.setText(chineseName);
        }
        if (!TextUtils.isEmpty(englishName)) {
            englishNameText.setText(englishName);
        }
        if (!TextUtils.isEmpty(gender)) {
            if ("MALE".equals(gender)) {
                genderText.setText("男孩");
            } else if ("FEMALE".equals(gender)) {
                genderText.setText("女孩");
            }
        }
        updateBirthdayDisplay();
    }

    /**
     * Splits a stored birthday such as "2015-6-1" into birthYear 2015, birthMonth 6 and birthDay 1
     * and shows the string. A value without exactly three dash-separated parts is skipped, leaving
     * the fields at their last values, and a non-numeric part throws NumberFormatException.
     */
    private void updateBirthdayDisplay() {
        if (!TextUtils.isEmpty(birthday)) {
            String[] split = birthday.split("-");
            if (split.length == 3) {
                birthYear = Integer.parseInt(split[0].trim());
                birthMonth = Integer.parseInt(split[1].trim());
                birthDay = Integer.parseInt(split[2].trim());
                birthdayText.setText(birthday);
            }
        }
    }

    /**
     * The caller shows the background view separately; this only sets the start positions, the
     * lists and the picker's visibility.
     */
    private void showWheel(int yearIndex, List<String> yearList, int monthIndex, List<String> monthList, int dayIndex, List<String> dayList) {
        wheelLayout.setCurrentPositions(yearIndex, monthIndex, dayIndex);
        wheelLayout.setItems(yearList, monthList, dayList);
        wheelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Turns wheel positions back into date parts: year position 65 gives 2015, and the zero-based
     * month and day positions 5 and 0 give June 1.
     */
    private void setBirthday(int yearIndex, int monthIndex, int dayIndex) {
        birthYear = yearIndex + 1950;
        birthMonth = monthIndex + 1;
        birthDay = dayIndex + 1;
    }

    /**
     * Request codes 200, 201 and 202 are also sent as the From value; onActivityResult switches on
     * the result code, so the edit screen has to return the same code for its result to be
     * applied.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_avatar:
                // Only the avatar request carries the current avatar and the child's id.
                Router.getInstance()
                        .build("/user/infoedit")
                        .withString("CurrentAvatar", avatarUrl)
                        .withString("StudentId",babyId)
                        .withInt("From", 200)
                        .navigationForResult(this,200);
                break;
            case R.id.rl_chinesename:
                Router.getInstance()
                        .build("/user/infoedit")
                        .withInt("From", 201)
                        .navigationForResult(this,201);
                break;
            case R.id.rl_englishname:
                Router.getInstance()
                        .build("/user/infoedit")
                        .withInt("From",202)
                        .navigationForResult(this,202);
                break;
            case R.id.rl_babygender:
                genderSelector.setVisibility(View.VISIBLE);
                backgroundView.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_babybirthday:
                // With no known birthday the -1 start values make the index helpers fall back to
                // today's date, and the day list to the current month.
                showWheel(
                        getYearIndex(birthYear), buildYearList(),
                        getMonthIndex(birthMonth), buildMonthList(),
                        getDayIndex(birthDay), buildCurrentDayList());
                backgroundView.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel:
                genderSelector.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                break;
            case R.id.female:
                if (!"FEMALE".equals(gender)) {// 隐藏布局，点击相同性别不往后台发送请求
                    // Gender code 0 stands for female and 1 for male, matching the mapping applied
                    // in handleResponse.
                    new UpdateBabyTask(3, 0).execute();
                }
                genderSelector.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                break;
            case R.id.male:
                if (!"MALE".equals(gender)) {// 隐藏布局，点击相同性别不往后台发送请求
                    new UpdateBabyTask(3, 1).execute();
                }
                genderSelector.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                break;
            case R.id.mBackground:
                genderSelector.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A negative year (no birthday yet) maps to the current year's position; otherwise 2015 gives
     * 65, so a year before 1950 would give a negative position.
     */
    private int getYearIndex(int year) {
        return year < 0 ? (currentYear - 1950) : (year - 1950);
    }

    /**
     * currentMonth is already zero-based from Calendar and is used as is, while a stored month of
     * 6 becomes position 5.
     */
    private int getMonthIndex(int month) {
        return month < 0 ? currentMonth : month - 1;
    }

    /**
     * Both branches turn a 1-based day into a zero-based position.
     */
    private int getDayIndex(int day) {
        return day < 0 ? currentDay - 1 : day - 1;
    }

    /**
     * Lists 1950 through the current year inclusive, so positions line up with getYearIndex and
     * setBirthday; in 2024 that is 75 entries.
     */
    private List<String> buildYearList() {
        List<String> yearList = new ArrayList<>();
        yearList.add(String.valueOf(1950));
        for (int i = 0; i < currentYear - 1950; i++) {
            yearList.add(String.valueOf(i + 1951));
        }
        return yearList;
    }

    private List<String> buildMonthList() {
        List<String> monthList = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            monthList.add(String.valueOf(i + 1));
        }
        return monthList;
    }

    /**
     * Uses the stored birth year and month when both are set, otherwise today's; currentMonth + 1
     * turns the zero-based calendar month into the 1-based month getDaysInMonth expects.
     */
    private List<String> buildCurrentDayList() {
        int year = birthYear < 0 || birthMonth < 0 ? currentYear : birthYear;
        int month = birthYear < 0 || birthMonth < 0 ? currentMonth + 1 : birthMonth;
        List<String> dayList = new ArrayList<>();
        for (int i = 0; i < getDaysInMonth(year, month); i++) {
            dayList.add(String.valueOf(i + 1));
        }
        return dayList;
    }

    private List<String> buildDayList(int year, int month) {
        List<String> dayList = new ArrayList<>();
        for (int i = 0; i < getDaysInMonth(year, month); i++) {
            dayList.add(String.valueOf(i + 1));
        }
        return dayList;
    }

    /**
     * Takes a 1-based month, moves a calendar to day 1 of it and rolls the date back by one; roll
     * wraps within the month without changing the month, so day 1 becomes the last day, giving 28
     * for 2023 month 2 and 29 for 2024 month 2.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * With no stored birthday, or one not in three parts, the picked date always counts as
     * changed; otherwise a request is sent only if one of the three parts differs.
     */
    private void saveBirthdayIfChanged() {
        boolean updated = true;
        if (!TextUtils.isEmpty(birthday)) {
            String[] split = birthday.split("-");
            if (split.length == 3) {
                updated = birthYear != Integer.parseInt(split[0].trim()) || birthMonth != Integer.parseInt(split[1].trim()) || birthDay != Integer.parseInt(split[2].trim());
            }
        }
        if (updated) {
            try {
                // The string is built from unpadded parts such as "2015-6-1", which this pattern
                // still parses because the dashes separate the fields; the Shanghai zone fixes the
                // millisecond value to midnight there. A parse failure only prints the stack trace
                // and sends nothing.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                String birthdayString = birthYear + "-" + birthMonth + "-" + birthDay;
                long birthdayTime = format.parse(birthdayString).getTime();
                new UpdateBabyTask(4, birthdayTime).execute();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Results without extras are ignored. Each branch starts an update only when the returned
     * value differs from the current one, and it calls equals on the current value, so that value
     * must be non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            switch (resultCode) {
                case 200:
                    String currentAvatar = extras.getString("CurrentAvatar");
                    if (!avatarUrl.equals(currentAvatar)) {
                        new UpdateBabyTask(0, currentAvatar).execute();
                    }
                    break;
                case 202:
                    // 更新英文名
                    String englishName = extras.getString("EnglishName");
                    if (!this.englishName.equals(englishName)) {
                        new UpdateBabyTask(2, englishName).execute();
                    }
                    break;
                case 201:
                    // 更新中文名
                    String chineseName = extras.getString("ChineseName");
                    if (!this.chineseName.equals(chineseName)) {
                        new UpdateBabyTask(1, chineseName).execute();
                    }
                    break;
            }
        }
    }

    @Override
    public void onLoadEmpty() {

    }

    /**
     * The title-bar back button calls this, so a call first hides an open gender selector or
     * birthday wheel, and only a call with neither showing closes the activity.
     */
    @Override
    public void finish() {
        if (genderSelector.isShown()) {
            genderSelector.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        }else if(wheelLayout.isShown()) {
            wheelLayout.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        }else {
            super.finish();
        }
    }

    /**
     * Attached to the background view: any release closes all pickers, and returning true consumes
     * every event so touches do not pass to the views beneath it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                wheelLayout.setVisibility(View.GONE);
                genderSelector.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    /**
     * Carries one change: updateType picks the field, and only the value field of the constructor
     * used is set. Overloads are chosen by argument type, so (3, 0) takes the int gender
     * constructor and (4, birthdayTime) the long birthday one. The request runs in doInBackground
     * and the result is applied on the main thread in onPostExecute.
     */
    private class UpdateBabyTask extends AsyncTask<Void, Object, Response> {

        private int updateType; // 0-头像，1-中文名，2-英文名，3-性别 ,4-生日
        private String newValue;
        private int genderCode;// female : 0   male : 1
        private long birthdayMillis;

        public UpdateBabyTask(int updateType, String newValue) {
            this.updateType = updateType;
            this.newValue = newValue;
        }

        public UpdateBabyTask(int updateType, int genderCode) {
            this.updateType = updateType;
            this.genderCode = genderCode;
        }

        public UpdateBabyTask(int updateType, long birthdayMillis) {
            this.updateType = updateType;
            this.birthdayMillis = birthdayMillis;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with hideLoading at the start of handleResponse, which runs for every
            // outcome.
            BabyInfoActivity.this.showLoading(true);
        }

        @Override
        protected Response doInBackground(Void... params) {
            return requestUpdate(params);
        }

        @Override
        protected void onPostExecute(Response response) {
            handleResponse(response);
        }

        /**
         * Creates a fresh ApiClient per call and sends the cached token with babyId. Any thrown
         * error is swallowed and leaves the response null, which handleResponse reports as a
         * failure; an updateType outside 0 to 4 also returns null.
         */
        protected Response requestUpdate(Void... params) {
            Response response = null;
            try {
                switch (updateType) {
                    case 0:
                        response = ApiClient.create(BabyInfoActivity.this, AppConfig.apiHost, AppConfig.apiPort)
                                .updateAvatar(FinderCache.getInstance(BabyInfoActivity.this).getToken(), babyId, newValue);
                        break;
                    case 1:
                        response = ApiClient.create(BabyInfoActivity.this, AppConfig.apiHost, AppConfig.apiPort)
                                .updateChineseName(FinderCache.getInstance(BabyInfoActivity.this).getToken(), babyId, newValue);
                        break;
                    case 2:
                        response = ApiClient.create(BabyInfoActivity.this, AppConfig.apiHost, AppConfig.apiPort)
                                .updateEnglishName(FinderCache.getInstance(BabyInfoActivity.this).getToken(), babyId, newValue);
                        break;
                    case 3:
                        response = ApiClient.create(BabyInfoActivity.this, AppConfig.apiHost, AppConfig.apiPort)
                                .updateGender(FinderCache.getInstance(BabyInfoActivity.this).getToken(), babyId, genderCode);
                        break;
                    case 4:
                        response = ApiClient.create(BabyInfoActivity.this, AppConfig.apiHost, AppConfig.apiPort)
                                .updateBirthday(FinderCache.getInstance(BabyInfoActivity.this).getToken(), babyId, birthdayMillis);
                        break;
                }
            } catch (Throwable e) {
                // ignore
            }
            return response;
        }

        /**
         * Status code 0 means success, 4 triggers a relogin through FinderCache, and any other
         * code or a null response shows the failure toast.
         */
        protected void handleResponse(Response response) {
            hideLoading();
            if (response == null) {
                showUpdateError();
            } else {
                if (response.status.code == 0) {
                    BabysData babysData = null;
                    Gson gson = GsonUtils.getGson();
                    try {
                        // The cached children data is stored as a string that a_2 turns into bytes
                        // holding JSON; if reading or parsing fails the cache entry is cleared.
                        String value = GuideSpUtils.getString(SpKeys.getInstance(BabyInfoActivity.this).babysDataKey);
                        byte[] decode = com.google.a.c.a_2.b().a(value);
                        String jsonString = new String(decode);
                        babysData = gson.fromJson(jsonString, BabysData.class);
                    } catch (Exception e) {
                        GuideSpUtils.putString(SpKeys.getInstance(BabyInfoActivity.this).babysDataKey, "");
                    }
                    // Returning here skips both the screen update and the write-back, so a
                    // successful request is shown only when this child is found in the cache.
                    if (babysData == null || babysData.getData() == null) { return; }
                    List<BabysData.DataBean.BabysBean> babysBeanList = babysData.getData().getBabys();
                    BabysData.DataBean.BabysBean target = null;
                    if (babysBeanList != null && babysBeanList.size() != 0) {
                        for (BabysData.DataBean.BabysBean babysBean : babysBeanList) {
                            if (babysBean == null || babysBean.getBaby() == null) { continue; }
                            String currentId = babysBean.getBaby().getId();
                            // babyId is the receiver, so it must be non-null; entries with a null
                            // baby are skipped above.
                            if (babyId.equals(currentId)) {
                                target = babysBean;
                                break;
                            }
                        }
                    }
                    if (target == null || target.getBaby() == null) { return; }
                    BabysData.DataBean.BabysBean.BabyBean bb = target.getBaby();
                    switch (updateType) {
                        case 0:
                            // 更新头像
                            avatarUrl = newValue;
                            Glide.a(BabyInfoActivity.this)
                                    .a(avatarUrl).a()
                                    .a(new CircleTransform(BabyInfoActivity.this))
                                    .a(R.drawable.icon_default_round)
                                    .c()
                                    .a(avatarImage);
                            bb.setAvatar(avatarUrl);
                            break;
                        case 1:
                            // 更新中文名
                            chineseName = newValue;
                            chineseNameText.setText(chineseName);
                            bb.setChineseName(chineseName);
                            break;
                        case 2:
                            // 更新英文名
                            englishName = newValue;
                            englishNameText.setText(englishName);
                            bb.setEnglishName(englishName);
                            break;
                        case 3:
                            // 更新性别
                            gender = genderCode == 0 ? "FEMALE" : "MALE";
                            if ("MALE".equals(gender)) {
                                genderText.setText("男孩");
                            } else if ("FEMALE".equals(gender)) {
                                genderText.setText("女孩");
                            }
                            bb.setGender(gender);
                            break;
                        case 4:
                            // 更新生日
                            birthday = birthYear + "-" + birthMonth + "-" + birthDay;
                            birthdayText.setText(birthday);
                            bb.setBirthday(birthday);
                            break;
                    }
                    // The whole updated object is serialized and stored back through a_2 under the
                    // same key, so later reads of the cache see the change.
                    byte[] bytes = gson.toJson(babysData).getBytes();
                    GuideSpUtils.putString(SpKeys.getInstance(BabyInfoActivity.this).babysDataKey, com.google.a.c.a_2.b().a(bytes));
                } else if (response.status.code == 4) {
                    FinderCache.getInstance(BabyInfoActivity.this).relogin();
                } else {
                    showUpdateError();
                }
            }
            super.onPostExecute(response);
        }

        /**
         * For a birthday change, the fields set by setBirthday are reset from the unchanged
         * birthday string so the wheel reopens at the saved date; if no valid birthday is stored
         * they keep the picked values.
         */
        private void showUpdateError() {
            ToastUtils.show(BabyInfoActivity.this, "修改失败！");
            if (updateType == 4) {
                updateBirthdayDisplay();
            }
        }
    }
}
