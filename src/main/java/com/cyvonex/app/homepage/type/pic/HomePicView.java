/*
 * Shows up to three promotional images, picking one of three inflated layouts by how many non-null
 * items are left after filtering. setData removes old children, filters the list through
 * handleData, and then either hides the frame or fills the matching layout. For each item it
 * passes the image URL, action and login flag, plus the shared service id, to one PicView. Each
 * PicView does its own loading and click handling, so this class only lays out and wires data.
 * Items beyond the third are not shown.
 */
package com.cyvonex.app.homepage.type.pic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.data.TemplatePicInfo;

import java.util.ArrayList;
import java.util.List;

public class HomePicView extends FrameLayout {

    public HomePicView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public HomePicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, and its body is empty, so the frame has no children until
     * setData runs.
     */
    private void init(Context context) {}

    /**
     * Builds new children on every call, even for the same list. serviceId goes unchanged to every
     * image, and PicView uses it when it reports a click.
     */
    public void setData(List<TemplatePicInfo> data,String serviceId) {
        // The layouts below are inflated with attachToRoot true, so they are added to this frame;
        // without this clear, each call would stack another layout on the old one.
        removeAllViews();

        final List<TemplatePicInfo> finalList = handleData(data);
        // A null list, an empty list, or a list holding only nulls all end here and collapse the
        // frame with GONE.
        if (finalList == null || finalList.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Exactly one item: a single-image layout with only img_1.
            if (finalList.size() == 1) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_pic_home_page_1, this, true);
                PicView imageView = contentView.findViewById(R.id.img_1);
                imageView.setImageUrl(finalList.get(0).getImageUrl());
                imageView.setAction(finalList.get(0).getAction());
                imageView.setNeedLogin(finalList.get(0).isNeedLogin());
                imageView.setServiceId(serviceId);
            } else if (finalList.size() == 2) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_pic_home_page_2, this, true);
                PicView imageView = contentView.findViewById(R.id.img_1);
                imageView.setAction(finalList.get(0).getAction());
                imageView.setImageUrl(finalList.get(0).getImageUrl());
                imageView.setNeedLogin(finalList.get(0).isNeedLogin());
                imageView.setServiceId(serviceId);
                imageView = contentView.findViewById(R.id.img_2);
                imageView.setAction(finalList.get(1).getAction());
                imageView.setImageUrl(finalList.get(1).getImageUrl());
                imageView.setNeedLogin(finalList.get(1).isNeedLogin());
                imageView.setServiceId(serviceId);
            } else {
                // 暂时只展示最多3张图片
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_pic_home_page_3, this, true);
                // Three or more items: with five non-null items, indexes 0 to 2 fill img_1 to
                // img_3 and indexes 3 and 4 are dropped.
                PicView imageView = contentView.findViewById(R.id.img_1);
                imageView.setImageUrl(finalList.get(0).getImageUrl());
                imageView.setAction(finalList.get(0).getAction());
                imageView.setNeedLogin(finalList.get(0).isNeedLogin());
                imageView.setServiceId(serviceId);
                imageView = contentView.findViewById(R.id.img_2);
                imageView.setImageUrl(finalList.get(1).getImageUrl());
                imageView.setAction(finalList.get(1).getAction());
                imageView.setNeedLogin(finalList.get(1).isNeedLogin());
                imageView.setServiceId(serviceId);
                imageView = contentView.findViewById(R.id.img_3);
                imageView.setImageUrl(finalList.get(2).getImageUrl());
                imageView.setAction(finalList.get(2).getAction());
                imageView.setNeedLogin(finalList.get(2).isNeedLogin());
                imageView.setServiceId(serviceId);
            }
        }
        // Requests a redraw after the children were swapped.
        invalidate();
    }

    /**
     * 处理数据,过滤空数据
     */
    private List<TemplatePicInfo> handleData(List<TemplatePicInfo> data) {
        // Copies the non-null entries in order into a new list, so the caller's list is left as it
        // was and the result is never null. For example, [a, null, b] becomes [a, b], which
        // selects the two-image layout.
        List<TemplatePicInfo> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        for (TemplatePicInfo info : data) {
            if (info == null) {
                continue;
            }
            list.add(info);
        }
        return list;
    }
}
