/*
 * Shows a live-class screen made of a course area and two floating video cards, one for the
 * teacher and one for the student. On construction it sizes the course area to the largest 16:9
 * rectangle that fits the screen, centers it, and records its size and offsets for every later
 * card placement. Cards start hidden at default spots, stacked near the course's left edge.
 * onAvatarChange then parses a JSON message that hides them, restores defaults, or scales
 * sender-side boxes into the course area. After each placement an optional ShowCircleListener
 * learns whether that role's card is round.
 */
package com.cyvonex.sdk.raptor.jknew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cyvonex.sdk.constant.Role;
import com.cyvonex.sdk.falcon.player.views.GlVideoView;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.jknew.bean.AvatarChangeBean;
import com.cyvonex.sdk.raptor.utils.DensityUtil;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;

public class NewLiveContentView extends RelativeLayout {
    private RelativeLayout layout_course;
    private CardView layout_student;
    private CardView layout_teacher;
    private Context context;
    /**
     * Course area size and its offset from the screen's top-left, all in pixels, set once by
     * initParam. Boxes from onAvatarChange are scaled into courseWidth by courseHeight and shifted
     * by courseLeft and courseTop.
     */
    private int courseWidth;
    private int courseHeight;
    private int courseLeft;
    private int courseTop;
    /**
     * Default card size and gap in dp, converted to pixels with DensityUtil.dip2px at each use.
     */
    private static int videoWidth = 212;
    private static int videoHeight = 159;
    private static int videoMarght = 10;
    /**
     * Aspect weights for the fit test in initParam. The assignments there use the literals 16 and
     * 9, so changing these alone changes only which branch runs.
     */
    private int widthWeight = 16;
    private int heightWeight = 9;
    private ImageView iv_sdefault;
    private TextView tv_sdefault;
    private ImageView iv_tdefault;
    private TextView tv_tdefault;
    private GlVideoView glTeacher;
    private GlVideoView glStudent;
    private ShowCircleListener showCircleListener;
    private RelativeLayout layout_course_error;


    public NewLiveContentView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NewLiveContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NewLiveContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Hides the course error overlay at start and wires its refresh button.
     */
    private void initCourseView() {
        layout_course_error = findViewById(R.id.layout_course_error);
        layout_course_error.setVisibility(GONE);
        LinearLayout errorButton = findViewById(R.id.ppt_error_refresh_button);
        errorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Fits the largest 16:9 rectangle into the screen. On a 2400 by 1080 screen, 2400 * 9 = 21600
     * is at least 1080 * 16 = 17280, so height limits it: 1080 high, 1920 wide, courseLeft 240,
     * courseTop 0. On 1080 by 2400, width limits it: 1080 wide and 1080 * 9 / 16 = 607 high after
     * integer division, giving courseTop (2400 - 607) / 2 = 896.
     */
    private void initParam() {
        int width = DensityUtil.getScreenWidth(context);
        int height = DensityUtil.getScreenHeight(context);
        if (width * heightWeight >= height * widthWeight) {

            courseHeight = height;
            courseWidth = height * 16 / 9;
        } else {

            courseWidth = width;
            courseHeight = width * 9 / 16;
        }
        LayoutParams layoutParams = new LayoutParams(courseWidth, courseHeight);
        // The course is centered in this view, but the offsets below come from the screen size, so
        // they match the course position only when this view spans the screen.
        layoutParams.addRule(CENTER_IN_PARENT);
        layout_course.setLayoutParams(layoutParams);
        courseLeft = (width - courseWidth) / 2;
        courseTop = (height - courseHeight) / 2;
    }

    private void initStudentView() {
        iv_sdefault = findViewById(R.id.iv_sdefault);
        tv_sdefault = findViewById(R.id.tv_sdefault);
    }

    private void initTeacherView() {
        iv_tdefault = findViewById(R.id.iv_tdefault);
        tv_tdefault = findViewById(R.id.tv_tdefault);
    }

    /**
     * Order matters: the layout must be inflated before the findViewById calls, and initParam must
     * run before the default placements because they read courseLeft. No listener is set yet, so
     * the default placements here notify nobody.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.jk_live_content_new, this);
        layout_course = findViewById(R.id.layout_course);
        layout_student = findViewById(R.id.layout_student);
        layout_teacher = findViewById(R.id.layout_teacher);
        initParam();
        setTeacherLocationDefault();
        setstudentLocationDefault();
        // Both cards stay hidden until onAvatarChange receives a type that is neither empty nor
        // "hide".
        layout_teacher.setVisibility(GONE);
        layout_student.setVisibility(GONE);

        initTeacherView();
        initStudentView();
        initCourseView();
    }

    /**
     * Places the student card as the lower of a two-card column centered vertically on the screen,
     * 10 dp right of the course's left edge. At density 1 on a 1080-pixel-high screen, the column
     * is 159 * 2 + 10 = 328 high, so its top is (1080 - 328) / 2 = 376 and the student top is 376
     * + 169 = 545.
     */
    private void setstudentLocationDefault() {
        LayoutParams teacherLayoutParams = new LayoutParams(DensityUtil.dip2px(context, videoWidth), DensityUtil.dip2px(context, videoHeight));
        teacherLayoutParams.leftMargin = courseLeft + DensityUtil.dip2px(context, videoMarght);
        teacherLayoutParams.topMargin = (DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context, videoHeight * 2 + 10)) / 2 + DensityUtil.dip2px(context, videoHeight + 10);
        layout_student.setLayoutParams(teacherLayoutParams);
        layout_student.setRadius(DensityUtil.dip2px(context, 15.0F));
        if (showCircleListener != null) {
            showCircleListener.showCircle(false, Role.STUDENT);
        }
    }

    public ViewGroup getCourseLayout() {
        return layout_course;
    }

    public ViewGroup getStudentLayout() {
        return layout_student;
    }

    public ViewGroup getTeacherLayout() {
        return layout_teacher;
    }


    /**
     * Parses the JSON with Gson and places each card. With typeForClassRoom "other", each
     * styleInfo value is cast to int and scaled by courseWidth or courseHeight over the wrapper
     * size, multiplying before the integer division. For example, top 50 in a 600-high wrapper
     * over a 1080-pixel course gives 50 * 1080 / 600 = 90 pixels, before courseTop is added.
     */
    public void onAvatarChange(String data) {
        AvatarChangeBean userBean = new Gson().fromJson(data, AvatarChangeBean.class);
        String type = userBean.getType();
        if (type.isEmpty()) {
            return;
        }
        if (type.equals("hide")) {
            layout_teacher.setVisibility(GONE);
            layout_student.setVisibility(GONE);
        } else {
            layout_teacher.setVisibility(VISIBLE);
            layout_student.setVisibility(VISIBLE);
            AvatarChangeBean.RoleBean roleBean = userBean.getRole();
            AvatarChangeBean.RoleBean.TeacherBean teacher = roleBean.getTeacher();
            AvatarChangeBean.RoleBean.StudentBean student = roleBean.getStudent();
            // A missing teacher entry resets the teacher card to its default spot.
            if (teacher == null) {
                setTeacherLocationDefault();
            } else {
                if (teacher.getTypeForClassRoom().equals("other")) {
                    String circle = teacher.getType();
                    AvatarChangeBean.RoleBean.TeacherBean.StyleInfoBean styleInfo = teacher.getStyleInfo();
                    int outerWrapperWidth = (int) styleInfo.getOuterWrapperWidth();
                    int outerWrapperHeight = (int) styleInfo.getOuterWrapperHeight();
                    int width = (int) styleInfo.getWidth();
                    int height = (int) styleInfo.getHeight();
                    int left = (int) styleInfo.getLeft();
                    int top = (int) styleInfo.getTop();
                    // Guards the divisions below; returning here also skips the student update for
                    // the same message.
                    if (outerWrapperWidth == 0 || outerWrapperHeight == 0)
                        return;
                    // Only a teacher type of exactly "circle" gives a round card.
                    setTeacherLoaction(left * courseWidth / outerWrapperWidth, top * courseHeight / outerWrapperHeight, width * courseWidth / outerWrapperWidth, height * courseHeight / outerWrapperHeight, circle.equals("circle"));
                } else {
                    setTeacherLocationDefault();
                }
            }

            if (student == null) {
                setstudentLocationDefault();
            } else {
                if (student.getTypeForClassRoom().equals("other")) {
                    String circle = student.getType();
                    AvatarChangeBean.RoleBean.StudentBean.StyleInfoBeanX styleInfo = student.getStyleInfo();
                    int outerWrapperWidth = (int) styleInfo.getOuterWrapperWidth();
                    int outerWrapperHeight = (int) styleInfo.getOuterWrapperHeight();
                    int width = (int) styleInfo.getWidth();
                    int height = (int) styleInfo.getHeight();
                    int left = (int) styleInfo.getLeft();
                    int top = (int) styleInfo.getTop();
                    // Same guard for the student; the teacher has already been placed by this
                    // point.
                    if (outerWrapperWidth == 0 || outerWrapperHeight == 0)
                        return;
                    setStudentLoaction(left * courseWidth / outerWrapperWidth, top * courseHeight / outerWrapperHeight, width * courseWidth / outerWrapperWidth, height * courseHeight / outerWrapperHeight, circle.equals("circle"));
                } else {
                    setstudentLocationDefault();
                }
            }
        }
    }

    public void setSVideo(GlVideoView glVideoView) {
        this.glStudent = glVideoView;
    }

    public void setShowCircleListener(ShowCircleListener showCircleListener) {
        this.showCircleListener = showCircleListener;
    }

    /**
     * Loads the student avatar through Glide, cropped by GlideCircleTransform, with a placeholder
     * while loading and a tenth-size thumbnail requested first.
     */
    public void setStudentInfo(String sidUrl, String sname) {
        GlideCircleTransform transform = new GlideCircleTransform(context);
        Glide.with(context).load(sidUrl).placeholder(R.drawable.jk_new_student_default).transform(transform).thumbnail(0.1f).into(iv_sdefault);
        tv_sdefault.setText(sname);
    }

    /**
     * Left and top are pixels relative to the course area; courseLeft and courseTop turn them into
     * margins within this view. A circle uses half the width as the corner radius, which is fully
     * round only when width equals height; otherwise corners are 15 dp.
     */
    public void setStudentLoaction(int left, int top, int width, int height, boolean isCircle) {
        // 设置整个小窗位置
        LayoutParams teacherLayoutParams = new LayoutParams(width, height);
        layout_student.setLayoutParams(teacherLayoutParams);
        if (isCircle) {
            layout_student.setRadius(width / 2);

        } else {
            layout_student.setRadius(DensityUtil.dip2px(context, 15.0F));
        }
        teacherLayoutParams.leftMargin = left + courseLeft;
        teacherLayoutParams.topMargin = top + courseTop;

        // Reports the student card's shape with Role.STUDENT.
        if (showCircleListener != null) {
            showCircleListener.showCircle(isCircle, Role.STUDENT);
        }


    }

    public void setTVideo(GlVideoView glVideoView) {
        this.glTeacher = glVideoView;
    }

    public void setTeacherInfo(String tidUrl, String tname) {
        GlideCircleTransform transform = new GlideCircleTransform(context);
        Glide.with(context).load(tidUrl).placeholder(R.drawable.jk_new_teacher_default).transform(transform).thumbnail(0.1f).into(iv_tdefault);
        tv_tdefault.setText(tname);
    }


    /**
     * Teacher counterpart of setStudentLoaction: same course-relative coordinates, radius rule,
     * and a listener call with Role.TEACHER.
     */
    public void setTeacherLoaction(int left, int top, int width, int height, boolean isCircle) {

        // 设置整个小窗位置
        LayoutParams teacherLayoutParams = new LayoutParams(width, height);
        layout_teacher.setLayoutParams(teacherLayoutParams);
        if (isCircle) {
            layout_teacher.setRadius(width / 2);
        } else {
            layout_teacher.setRadius(DensityUtil.dip2px(context, 15.0F));
        }
        teacherLayoutParams.leftMargin = left + courseLeft;
        teacherLayoutParams.topMargin = top + courseTop;
        if (showCircleListener != null) {
            showCircleListener.showCircle(isCircle, Role.TEACHER);
        }


    }

    /**
     * Places the teacher card as the upper card of the centered two-card column, with 15 dp
     * corners and the same left margin as the default student card. The student default sits
     * videoHeight + 10 dp lower.
     */
    public void setTeacherLocationDefault() {
        LayoutParams teacherLayoutParams = new LayoutParams(DensityUtil.dip2px(context, videoWidth), DensityUtil.dip2px(context, videoHeight));
        teacherLayoutParams.leftMargin = courseLeft + DensityUtil.dip2px(context, videoMarght);
        teacherLayoutParams.topMargin = (DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context, videoHeight * 2 + 10)) / 2;
        layout_teacher.setLayoutParams(teacherLayoutParams);
        layout_teacher.setRadius(DensityUtil.dip2px(context, 15.0F));

        if (showCircleListener != null) {
            showCircleListener.showCircle(false, Role.TEACHER);
        }

    }

    /**
     * Receives the card shape after every placement. isShow is true only when a message asked for
     * "circle", and false for every default placement.
     */
    public interface ShowCircleListener {
        /**
         * 圆形切换
         */
        void showCircle(boolean isShow, Role role);
    }

}
