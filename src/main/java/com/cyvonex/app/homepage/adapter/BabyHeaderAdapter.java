/*
 * Binds one row of a baby picker list, where each item is a user id. The avatar, name, course type
 * and current-baby state are all looked up from UserManager by that id, and the row is filled with
 * them.
 */
package com.cyvonex.app.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.i;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.user.manager.UserManager;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.app.utils.ui.CircleTransformation;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

public class BabyHeaderAdapter extends SimpleAdapter<String> {

    public BabyHeaderAdapter(Context context, ArrayList<String> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, String userId) {
        String avatar =UserManager.getInstance(mContext).getAvatarUrl(userId);
        String name = UserManager.getInstance(mContext).getBabyName(userId);
        // A missing name becomes an empty string, so the name view is cleared instead of showing a
        // stale value.
        if(name == null){
            name ="";
        }
        String userCurrent = UserManager.getInstance(mContext).getCurrentBabyId();
        // An empty avatar URL is replaced by an empty string, and the default circle drawable is
        // supplied for the request.
        i.b(mContext).a(TextUtils.isEmpty(avatar) ? "" : avatar)
                .a()
                .b(R.drawable.m_homepage_default_circle_radius31_5_bg)
                .e(R.drawable.m_homepage_default_circle_radius31_5_bg)
                .c()
                .a(new CircleTransformation(mContext))
                .a((ImageView) holder.getView(R.id.baby_head_portrait));

        holder.setText(R.id.txt_name, name);

        StudentInfo studentInfo =UserManager.getInstance(mContext).getStudentInfo(userId);
        // With no student info or an empty course type name, the course label is hidden rather
        // than left showing a recycled value.
        String courseTypeName = studentInfo == null ? null :studentInfo.getCourseTypeName();

        if(TextUtils.isEmpty(courseTypeName)){
            holder.setVisible(R.id.courseTypeName,false);
        }else{
            holder.setText(R.id.courseTypeName,courseTypeName);
            holder.setVisible(R.id.courseTypeName,true);
        }
        // The check mark shows only on the row whose id equals the current baby id, so at most one
        // row in a list of distinct ids is marked.
        holder.setVisible(R.id.baby_isChecked, TextUtils.equals(userCurrent,userId));
    }


}
