/*
 * Binds recommended-teacher items into rows: each row gets a circular avatar from the item's image
 * URL, a title, and a subtitle rendered from HTML. It also gets a click handler that forwards the
 * title, detail URL and login flag to the listener set through setOnTypeItemClickListener. A null
 * item is bound as an empty RecommendTeacherInfo so the row still renders.
 */
package com.cyvonex.app.homepage.type.recommendteacher;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.i;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.d;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.type.OnTypeItemClickListener;
import com.cyvonex.app.utils.ui.CircleTransformation;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

public class RecommedTeacherAdapter extends SimpleAdapter<RecommendTeacherInfo> {

    /**
     * May be null, and then taps are ignored; it is read at tap time, so it can be set after rows
     * are bound.
     */
    private OnTypeItemClickListener itemClickListener;

    public RecommedTeacherAdapter(Context context, ArrayList<RecommendTeacherInfo> n, int id) {
        super(context, n, id);
    }

    @Override
    protected void convert(ViewHolder holder, RecommendTeacherInfo n) {
        // Replaces a null item with a fresh instance so the getter calls below have an object to
        // work on.
        if (n == null) {
            n = new RecommendTeacherInfo();
        }
        i.b(mContext)
                .a(n.getImageUrl())
                .b(R.drawable.m_homepage_default_circle_radius35_bg)
                .e(R.drawable.m_homepage_default_circle_radius35_bg)
                .a(new Transformation[]{new d(mContext), new CircleTransformation(mContext)})
                .a(((ImageView) holder.getView(R.id.img_avatar)));
        // A null title shows as an empty name.
        holder.setText(R.id.txt_name, n.getTitle() == null ? "" : n.getTitle());

        // A null subtitle is written back into the item as an empty string before Html.fromHtml. A
        // subtitle like "<b>Math</b> tutor" shows "Math" in bold.
        if (n.getSubTitle() == null) {
            n.setSubTitle("");
        }
        CharSequence str = Html.fromHtml(n.getSubTitle());
        holder.setText(R.id.txt_desc, str);


        // Copied into finals because the anonymous listener needs final values; a rebind sets a
        // new listener that holds the new item's values.
        final String detailUrl = n.getDetailUrl();
        final String title = n.getTitle();
        final boolean needLogin = n.isNeedLogin();
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onTypeItemClick(title, null, detailUrl, needLogin);
                }
            }
        });
    }

    /**
     * Set once by RecommendTeacherView, which passes itself.
     */
    public void setOnTypeItemClickListener(OnTypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
