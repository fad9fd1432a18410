/*
 * Home-page header view that shows the current student's avatar, name and course type name, plus
 * an arrow. These are filled from UserManager and BabyInfoManager each time refreshView is called.
 * Every constructor first runs init, which inflates the layout and looks up its child views.
 * mLocation chooses between a white and a dark scheme for the name color and the arrow image.
 * setLocation stores it and reapplies both, and setArrowUp swaps the arrow to its up image in the
 * same scheme.
 */
package com.cyvonex.app.homepage.babycenter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.user.manager.UserManager;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.app.utils.ui.CircleTransformation;

import java.util.List;

public class CurrentBabyInfoViewForHomePage extends FrameLayout {

    /**
     * The constructor's context, reused by refreshView for UserManager and BabyInfoManager.
     */
    private Context mContext;

    private ImageView mBabyHeadPortrait;// 宝贝头像
    private TextView mBabyName;//宝贝姓名
    private TextView mBabyCourseTypeNameView;
    private ImageView babyArrow;
    /**
     * Scheme selector: 2 picks the dark variants, while 1 and any other value pick the white ones.
     */
    private int mLocation = 1;

    public CurrentBabyInfoViewForHomePage(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CurrentBabyInfoViewForHomePage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * This constructor also applies the name color and down arrow for the current mLocation right
     * after inflation.
     */
    public CurrentBabyInfoViewForHomePage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setBabyNameColor();
        setArrowDown();
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.m_homepage_layout_current_baby_info_home_page, this);
        mBabyHeadPortrait = (ImageView) findViewById(R.id.baby_head_portrait);
        mBabyName = (TextView) findViewById(R.id.baby_name);
        babyArrow = (ImageView) findViewById(R.id.baby_arrow);
        mBabyCourseTypeNameView = (TextView)findViewById(R.id.courseTypeName);

    }

    /**
     * When UserManager has no user id, the view shows a default avatar and a fixed name, hides the
     * arrow and course type, and returns before any student lookup.
     */
    public void refreshView() {
        final UserManager userManager = UserManager.getInstance(mContext);
        if (TextUtils.isEmpty(userManager.getUserId())) {
            mBabyHeadPortrait.setImageResource(R.drawable.m_homepage_icon_default_head);
            setBabyName("CYVONEX");
            babyArrow.setVisibility(View.GONE);
            mBabyCourseTypeNameView.setVisibility(View.INVISIBLE);
            return;
        }
        String current = userManager.getCurrentStudentId();
        String albumUrl = userManager.getStudentAvatar(current);
        String babyName = userManager.getStudentName(current);
        StudentInfo info = userManager.getStudentInfo(current);
        String courseTypeName = info == null ? null : info.getCourseTypeName();
        // An empty or null avatar URL is passed on as an empty string.
        i.b(mContext)
                .a((TextUtils.isEmpty(albumUrl) ? "" : albumUrl))
                .a().b(R.drawable.m_homepage_default_circle_radius15_bg)
                .e(R.drawable.m_homepage_default_circle_radius15_bg)
                .c()
                .a(new CircleTransformation(mContext))
                .a(mBabyHeadPortrait);
        setBabyName(babyName);
        // INVISIBLE rather than GONE keeps the course type's space in the layout, so neighbouring
        // views do not shift.
        if (TextUtils.isEmpty(courseTypeName)) {
            mBabyCourseTypeNameView.setVisibility(View.INVISIBLE);
        }else{
            mBabyCourseTypeNameView.setText(courseTypeName);
            mBabyCourseTypeNameView.setVisibility(View.VISIBLE);
        }
        // The arrow shows only when the cached list has at least two entries. The single empty
        // placeholder that BabyInfoManager stores when there are no ids counts as one entry, so it
        // hides the arrow.
        List<String> list = BabyInfoManager.getInstance(mContext).getBabyList();
        if (list == null || list.size() <= 1) {
            babyArrow.setVisibility(View.GONE);
        } else {
            babyArrow.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Names longer than 12 characters are cut to their first 12 followed by "...", so a
     * 15-character name shows 12 characters and the ellipsis. Null goes to setText unchanged.
     */
    private void setBabyName(String name) {
        if (name != null && name.length() > 12) {
            mBabyName.setText(name.substring(0, 12) + "...");
        } else {
            mBabyName.setText(name);
        }
    }

    //设置姓名，箭头的接口
    public void setLocation(int location) {
        // Reapplies the color and arrow at once, so an arrow that was showing up is reset to down.
        mLocation = location;
        setBabyNameColor();
        setArrowDown();
    }

    public void setBabyNameColor() {
        if (mLocation == 1) {
            mBabyName.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (mLocation == 2) {
            mBabyName.setTextColor(Color.parseColor("#333333"));
        } else {
            mBabyName.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    public void setArrowDown() {
        if (mLocation == 1) {
            babyArrow.setImageResource(R.drawable.m_homepage_icon_arrow_down_white);
        } else if (mLocation == 2) {
            babyArrow.setImageResource(R.drawable.m_homepage_icon_arrow_down_black);
        } else {
            babyArrow.setImageResource(R.drawable.m_homepage_icon_arrow_down_white);
        }
    }

    /**
     * Uses the same scheme rule as setArrowDown, with the up images.
     */
    public void setArrowUp() {
        if (mLocation == 1) {
            babyArrow.setImageResource(R.drawable.m_homepage_icon_arrow_up_white);
        } else if (mLocation == 2) {
            babyArrow.setImageResource(R.drawable.m_homepage_icon_arrow_up_black);
        } else {
            babyArrow.setImageResource(R.drawable.m_homepage_icon_arrow_up_white);
        }
    }

}
