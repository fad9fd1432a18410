/*
 * Shows the personal-centre header for one child: avatar, English name, course type, membership
 * state and the child's course slots. A caller passes the header to setBabyInfos and then calls
 * fillDatas, which fills the child details first and then hands the same header to
 * MeBabyCourseView. Taps on the change-child area are passed to a listener the caller registers.
 */
package com.cyvonex.app.me.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.i;
import com.bumptech.glide.load.resource.bitmap.c;
import com.cyvonex.app.me.R;
import com.cyvonex.app.me.net.bean.local.MineBabyHeader;
import com.cyvonex.app.utils.ui.CircleTransformation;

/**
 * 个人中心--孩子信息视图
 */
public class MeBabyInfoView extends RelativeLayout {

    /**
     * Stays null until setBabyInfos is called, and fillDatas reads it on each call.
     */
    private MineBabyHeader mBabyHeader;

    private TextView memberTv;
    private ImageView memberIcon;
    private ImageView babyAvatar;
    private LinearLayout babyInfoLayout;
    private TextView babyEnglishName;
    private TextView babyExcellent;
    private MeBabyCourseView babyCourseView;
    private RelativeLayout mChangeChlid;
    /**
     * Implemented by the host to react when the change-child area is tapped.
     */
    public interface IChangeChildClickListener{
        void onChangeChildClick();
    }

    private IChangeChildClickListener mIChangeChildClickListener;

    public MeBabyInfoView(Context context) {
        super(context);
        init(context);
    }

    public MeBabyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.m_me_item_mine_baby, this);
        memberTv = view.findViewById(R.id.member_text);
        memberIcon = view.findViewById(R.id.icon_member);

        babyAvatar = view.findViewById(R.id.baby_avatar);
        babyInfoLayout = view.findViewById(R.id.baby_info);
        babyEnglishName = view.findViewById(R.id.baby_englishName);
        babyCourseView = view.findViewById(R.id.baby_course);
        babyExcellent = view.findViewById(R.id.txv_excellent);

        mChangeChlid = view.findViewById(R.id.rl_change_chlid);
        // The click does nothing while no listener has been set through setOnChildChangeListener.
        mChangeChlid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mIChangeChildClickListener!=null){
                    mIChangeChildClickListener.onChangeChildClick();
                }
            }
        });
    }

    public void setBabyInfos(MineBabyHeader babyInfos) {
        this.mBabyHeader = babyInfos;
    }

    /**
     * A null header makes the whole view invisible. It still takes up its space in the layout
     * because INVISIBLE keeps the layout slot.
     */
    public void fillDatas() {
        if (mBabyHeader == null) {
            setVisibility(View.INVISIBLE);
            return;
        }

        setVisibility(View.VISIBLE);

        // 填充孩子信息
        fillBabyInfo();

        // 填充课程信息
        fillCourseInfo();

    }

    /**
     * When the header has no baby, only the info block is hidden. fillDatas still goes on to
     * fillCourseInfo, so the course slots can appear without child details.
     */
    private void fillBabyInfo() {
        MineBabyHeader.BabyInfo babyInfo = mBabyHeader.getBaby();

        if (babyInfo == null) {
            babyInfoLayout.setVisibility(View.INVISIBLE);
            return;
        }

        babyInfoLayout.setVisibility(View.VISIBLE);

        String englishName = babyInfo.getEnglishName();
        if (englishName != null) {
            // Names longer than 11 characters are cut to 11 and given "..."; a 14-character name
            // shows 11 characters plus the dots. A null name leaves the previous text in place.
            if (englishName.length() > 11) {
                babyEnglishName.setText(englishName.substring(0, 11) + "...");
            } else {
                babyEnglishName.setText(englishName);
            }
        }

        String courseTypeName = babyInfo.getCourseTypeName();
        if (!TextUtils.isEmpty(courseTypeName)) {
            babyExcellent.setVisibility(VISIBLE);
            babyExcellent.setText(courseTypeName);
        } else {
            babyExcellent.setVisibility(GONE);
        }

        // The avatar url, a CircleTransformation and the lib_framework_icon_default_round drawable
        // go through the call chain on i, ending at babyAvatar.
        i.b(getContext())
                .a(babyInfo.getAvatar())
                .a()
                .a(new c[]{new CircleTransformation(getContext())})
                .b(R.drawable.lib_framework_icon_default_round)
                .c()
                .a(babyAvatar); //加载头像

        // A leaguer value of 1 enables both member views; any other value disables them, which
        // lets their drawables show a different state.
        memberTv.setEnabled(babyInfo.getLeaguer() == 1);
        memberIcon.setEnabled(babyInfo.getLeaguer() == 1);
    }

    public void setChangeChlidVisiable(boolean isVisiable){
        if(isVisiable){
            mChangeChlid.setVisibility(VISIBLE);
        }else{
            mChangeChlid.setVisibility(GONE);
        }
    }

    public void setOnChildChangeListener(IChangeChildClickListener iChangeChildClickListener){
        this.mIChangeChildClickListener = iChangeChildClickListener;
    }

    /**
     * Passes the whole header on, since the course view reads the baby id as well as the course
     * list from it.
     */
    private void fillCourseInfo() {
        babyCourseView.setCourses(mBabyHeader);
        babyCourseView.fillDatas();
    }

}
