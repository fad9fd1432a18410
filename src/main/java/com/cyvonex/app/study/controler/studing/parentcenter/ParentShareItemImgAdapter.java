/*
 * Binds the thumbnails of one share post and sizes each card from the screen width. View type 0 is
 * used when the list holds more than one image and gives equal squares; type 1 is for a single
 * image, whose size depends on its scale value. imageCount is the post's total image count, shown
 * as a badge on the last cell when above 3; callers pass 0 for no badge.
 */
package com.cyvonex.app.study.controler.studing.parentcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import ui.DensityUtils;
import displayutil.ScreenUtils;
import lib.image.loader.ImageLoader;

import java.util.ArrayList;

public class ParentShareItemImgAdapter extends MultiTypeAdapter {
    public int imageCount=0;

    public ParentShareItemImgAdapter(Context context, ArrayList mList,int imageCount) {
        super(context, mList);
        this.imageCount=imageCount;
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.m_study_layout_item_parentshare_img;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the list size, not the position, so all cells of one list share a
        // type.
        if (items.size()>1)
        return 0;
        else
            return 1;
    }

    @Override
    public void convert(ViewHolder holder, int type, Object data) {
        ParentCenterShareModel.ImageList imageList=(ParentCenterShareModel.ImageList)data;
        ImageView mImageView=(ImageView)holder.getView(R.id.m_study_item_img);
        CardView mCardView=(CardView)holder.getView(R.id.m_study_item_card_view);
        ViewGroup.LayoutParams layoutParams=mCardView.getLayoutParams();
        TextView txv_img_count=(TextView)holder.getView(R.id.m_study_item_tag);

        int screenWidth=ScreenUtils.getScreenSize(context)[0];//屏幕的宽度

        if (type==0){//多张图
            // Example: on a 1080px-wide screen at density 3, 80dp is 240px, so each square is
            // (1080 - 240) / 3 = 280px.
            layoutParams.width=(screenWidth-DensityUtils.dp2px(context, 80))/3;
            layoutParams.height=(screenWidth-DensityUtils.dp2px(context, 80))/3;
            // Only the last cell of a list whose post has more than three images shows the count;
            // for example, imageCount 7 gives 7图, and every other cell hides the badge.
            if (imageCount>3 && holder.getAdapterPosition()==items.size()-1){//3张以上的图，最后一个要显示有几张图
                txv_img_count.setText(imageCount+"图");
                txv_img_count.setVisibility(View.VISIBLE);
            }else {
                txv_img_count.setVisibility(View.GONE);
            }
        }else {//单张图
            double scal=0.0;
            // A missing or unparsable scale stays 0, which takes the regular single-image branch.
            if (!TextUtils.isEmpty(imageList.scale)){
                try {
                    scal=Double.parseDouble(imageList.scale);
                }catch (Exception e){}
            }
            // Below 2.0 the card spans the screen minus 64dp and is 160dp tall; at 2.0 or more it
            // is a fixed 230 by 310dp card with a 长图 badge.
            if (scal<2.0){//非长图
                layoutParams.width=screenWidth-DensityUtils.dp2px(context, 64);
                layoutParams.height=DensityUtils.dp2px(context, 160);
                txv_img_count.setVisibility(View.GONE);
            }else {
                layoutParams.width=DensityUtils.dp2px(context, 230);
                layoutParams.height=DensityUtils.dp2px(context, 310);
                txv_img_count.setText("长图");
                txv_img_count.setVisibility(View.VISIBLE);
            }

        }

        try {
            String url = imageList.url;
            // A null url becomes an empty string, a failed load shows the error banner, and any
            // exception from the load chain is ignored.
            ImageLoader.with(context).load(url == null ? "" : url).centerCrop().placeholder(R.drawable.m_study_error_banner).error(R.drawable.m_study_error_banner).into(mImageView);
        } catch (Exception e) {

        }
    }
}
