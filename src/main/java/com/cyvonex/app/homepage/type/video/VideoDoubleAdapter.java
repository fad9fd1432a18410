/*
 * Binds each TemplateOfVideo to a stacked card row holding margins, a rounded card, a cover image,
 * a title led by a colored tag, a subtitle and a description. SimpleAdapter supplies the holders
 * and calls bindItem for each position, and this class only fills them. Clicks go to the
 * OnTypeItemClickListener set after construction. The cover and the play button open the video
 * through openVideo, and taps elsewhere on the row report the item's detail link. With no listener
 * set, every click does nothing.
 */
package com.cyvonex.app.homepage.type.video;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.i;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.data.TemplateOfVideo;
import com.cyvonex.app.homepage.type.OnTypeItemClickListener;
import com.cyvonex.app.homepage.utils.TagSpan;
import com.cyvonex.app.utils.ui.DensityUtils;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

public class VideoDoubleAdapter extends SimpleAdapter<TemplateOfVideo> {
    /**
     * Null until setOnTypeItemClickListener is called. Each handler reads it at click time, so it
     * may be set after rows are bound.
     */
    private OnTypeItemClickListener clickListener;

    private Context context;
    public VideoDoubleAdapter(Context context, ArrayList<TemplateOfVideo> dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.context = context;
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void bindItem(final ViewHolder holder, final TemplateOfVideo item) {

        if (item == null) {
            return;
        }

        // The last row gets 15dp side margins and no bottom margin, and every other row also gets
        // a 20dp bottom margin that separates it from the next. The root view's params are changed
        // and then applied to fl_videodouble.
        if (holder.getAdapterPosition() == getItemCount() - 1 ) {
            //设置margin
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            params.setMargins(DensityUtils.dp2px(context, 15.0F),
                    0, DensityUtils.dp2px(context, 15.0F), 0);
            View view_videodouble = holder.getView(R.id.fl_videodouble);

            view_videodouble.setLayoutParams(params);

        }else {
            //设置margin
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.getConvertView().getLayoutParams();
            params.setMargins(DensityUtils.dp2px(context, 15.0F),
                    0, DensityUtils.dp2px(context, 15.0F),
                    DensityUtils.dp2px(context, 20.0F));

            View view_videodouble = holder.getView(R.id.fl_videodouble);
            view_videodouble.setLayoutParams(params);
        }

        CardView cardView = (CardView) holder.getView(R.id.card_content);
        cardView.setRadius(30);

        // Posting queues the image load on the main thread, so it runs after this bind returns
        // instead of inside it.
        holder.getView(R.id.img_cover).post(new Runnable() {
            @Override
            public void run() {
                i.b(context.getApplicationContext())
                        .a(item.getImageUrl())
                        .a()
                        .b(R.drawable.m_homepage_default_rectangle_radius10_bg)
                        .e(R.drawable.m_homepage_default_rectangle_radius10_bg)
                        .d()
                        .a((ImageView) holder.getView(R.id.img_cover));
            }
        });


        final TemplateOfVideo.VideoInfo videoInfo = item.getVideo();
        // Holders are recycled, so each branch sets both the play button's visibility and the
        // cover's clickability. Only a VideoInfo with a non-empty URL shows the button and wires
        // both views to openVideo.
        if (videoInfo == null) {
            holder.setVisible(R.id.btn_video_play, false);
            holder.getView(R.id.img_cover).setClickable(false);
        } else {
            if (TextUtils.isEmpty(videoInfo.getUrl())) {
                holder.setVisible(R.id.btn_video_play,false);
                holder.getView(R.id.img_cover).setClickable(false);
            }else {
                holder.setVisible(R.id.btn_video_play, true);
                holder.getView(R.id.img_cover).setClickable(true);
                holder.setOnClickListener(R.id.img_cover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideo(videoInfo, item);
                    }
                });
                holder.setOnClickListener(R.id.btn_video_play, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVideo(videoInfo, item);
                    }
                });
            }
        }


        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(item.getTag())) {
            // Tags longer than 7 characters are cut to 7 plus "..." and written back into the
            // item. For example, "ABCDEFGHIJ" becomes "ABCDEFG...", which is still 10 long on a
            // later bind and truncates to the same string.
            if(item.getTag().length()>7){
                item.setTag(item.getTag().substring(0,7)+"...");
            }
            builder.append(item.getTag());
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            builder.append(item.getTitle());
        }
        // The text is the tag followed directly by the title with no separator. The title view is
        // hidden only when both are empty.
        if (builder.length()>0) {
            holder.setVisible(R.id.txt_title, true);
            SpannableString spannableString = new SpannableString(builder.toString());
            if (!TextUtils.isEmpty(item.getTag())) {
                int backColor;
                // Color.parseColor throws when it cannot read the color string, and any exception
                // here falls back to the default tag color resource.
                try {
                    backColor = Color.parseColor(item.getTagColour());
                }catch (Exception e){
                    backColor = context.getResources().getColor(R.color.m_homepage_tag_bg_defualt_type_videodouble_homepage);
                }
                TagSpan span = new TagSpan(context, backColor, item.getTag());
                // The span covers exactly the tag characters. For tag "News" and title "Today" it
                // marks 0 to 4 of "NewsToday" and leaves the title plain.
                spannableString.setSpan(span, 0, item.getTag().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.setText(R.id.txt_title, spannableString);
        } else {
            holder.setVisible(R.id.txt_title, false);
        }

        if (TextUtils.isEmpty(item.getSubTitle())) {
            holder.setVisible(R.id.txt_subtitle, false);
        } else {
            holder.setVisible(R.id.txt_subtitle, true);
            holder.setText(R.id.txt_subtitle, item.getSubTitle());
        }
        if (TextUtils.isEmpty(item.getDescription())) {
            holder.setVisible(R.id.txt_desc, false);
        } else {
            holder.setVisible(R.id.txt_desc, true);
            holder.setText(R.id.txt_desc, item.getDescription());
        }

        // A tap on the row root reports the title, a null image and the detail URL with the item's
        // login flag.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTypeItemClick(item.getTitle(), null, item.getDetailUrl(), item.isNeedLogin());
                }
            }
        });
    }

    /**
     * Passes the video URL, cover image and title to the listener, taking the login flag from the
     * VideoInfo and not from the item.
     */
    private void openVideo(TemplateOfVideo.VideoInfo videoInfo,TemplateOfVideo homepageItem) {
        if (clickListener != null) {
            clickListener.onVideoClick(videoInfo.getUrl(), homepageItem.getImageUrl(), homepageItem.getTitle(),videoInfo.isNeedLogin());
        }

    }
}
