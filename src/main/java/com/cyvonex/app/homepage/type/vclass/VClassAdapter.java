/*
 * Binds class items into rows: a tagged title line, a formatted time, a circular avatar, the
 * teacher name, a sign-up count and a click handler. The title is cut to seven characters and
 * drawn as a colored TagSpan ahead of the subtitle. A click sends only the detail URL and login
 * flag to the listener. A null item is skipped entirely.
 */
package com.cyvonex.app.homepage.type.vclass;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.i;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.type.OnTypeItemClickListener;
import com.cyvonex.app.homepage.utils.TagSpan;
import com.cyvonex.app.utils.ui.CircleTransformation;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VClassAdapter extends SimpleAdapter<VClassInfo> {
    private OnTypeItemClickListener itemClickListener;

    public VClassAdapter(Context context, ArrayList<VClassInfo> n, int id) {
        super(context, n, id);
    }

    @Override
    protected void convert(ViewHolder holder, final VClassInfo n) {
        // Returns before touching any view, so a reused row keeps whatever its earlier item put
        // there.
        if (n == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(n.getTitle())) {
            // Titles longer than 7 characters are cut to the first 7 plus "..." and the result is
            // written back into the item. For example, "Advanced Algebra" (16) becomes
            // "Advance..." (10). Binding the same item again cuts it to the same string, because
            // its first 7 characters do not change.
            if (n.getTitle().length() > 7) {
                n.setTitle(n.getTitle().substring(0,7) + "...");
            }
            stringBuilder.append(n.getTitle());
        }
        // The subtitle follows after one space; with an empty title the text starts with that
        // space.
        if (!TextUtils.isEmpty(n.getSubTitle())) {
            stringBuilder.append(" ");
            stringBuilder.append(n.getSubTitle());
        }
        // When both title and subtitle are empty, the title view is hidden instead of showing
        // blank text.
        if (stringBuilder.length() > 0) {
            holder.setVisible(R.id.txt_title, true);
            SpannableString spannableString = new SpannableString(stringBuilder.toString());
            // The span runs from 0 to the length of the shortened title, so only the title is
            // tagged. In "Advance... Live" it covers positions 0 to 10.
            if (!TextUtils.isEmpty(n.getTitle())) {
                int color;
                try {
                    // Any parse failure of the tag color, including a bad format, uses the default
                    // color resource instead.
                    color = Color.parseColor(n.getTagColor());
                } catch (Exception e) {
                    color = mContext.getResources().getColor(R.color.m_homepage_tag_v_class_bg_default_color);
                }
                spannableString.setSpan(new TagSpan(mContext, color, n.getTitle()), 0, n.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.setText(R.id.txt_title, spannableString);
        } else {
            holder.setVisible(R.id.txt_title, false);
        }

        // The time is treated as epoch milliseconds. Locale.CHINA makes EEE print a Chinese
        // weekday, and a new formatter is created on each bind.
        long time = n.getTime();
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd EEE HH:mm", Locale.CHINA);
        String dateString = dateFormat.format(date);
        if (dateString == null) {
            dateString = "";
        }
        holder.setText(R.id.txt_desc, dateString);

        // A null image URL is replaced with an empty string before it is passed to the chain
        // below.
        String imageUrl = n.getImageUrl();
        if (imageUrl == null) {
            imageUrl = "";
        }
        i.b(mContext)
                .a(imageUrl)
                .a()
                .b(R.drawable.m_homepage_default_circle_radius14_bg)
                .e(R.drawable.m_homepage_default_circle_radius14_bg)
                .c()
                .a(new com.bumptech.glide.load.resource.bitmap.c[]{new CircleTransformation(mContext)})
                .a(((ImageView) holder.getView(R.id.img_avatar)));
        // A null teacher name shows as empty text.
        String teacherName = n.getTeacherName();
        if (teacherName == null) {
            teacherName = "";
        }
        holder.setText(R.id.txt_teacherName, teacherName);

        // A negative count hides the label, while zero still shows. A count of 12 displays
        // "12人报名".
        int studentNum = n.getStudentNum();
        if (studentNum < 0) {
            holder.setVisible(R.id.txt_student_num, false);
        } else {
            holder.setVisible(R.id.txt_student_num, true);
            holder.setText(R.id.txt_student_num, studentNum + "人报名");
        }

        // The listener captures the final item and passes null for the title.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onTypeItemClick(null, null, n.getDetailUrl(), n.isNeedLogin());
                }
            }
        });
    }

    /**
     * Casts to SimpleAdapter's ViewHolder, so every holder given to this adapter must be of that
     * type or a ClassCastException follows.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((ViewHolder) holder);
    }

    /**
     * Runs the base class's recycling for the given holder.
     */
    public void recycleHolder(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * May be null, and then row taps are ignored.
     */
    public void setOnTypeItemClickListener(OnTypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
