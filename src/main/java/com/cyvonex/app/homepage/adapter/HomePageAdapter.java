/*
 * Maps homepage template contents onto item views in a multi-type list. getItemViewType turns each
 * content's type string into an integer code. getLayoutId picks the layout for that code. convert
 * casts the content's data to the shape that code expects and hands it, with the content's service
 * id, to the matching custom view. Adding a template type means adding the same code to all three
 * switches. If a code is missing from getLayoutId, the unknown-type layout is used. If it is
 * missing from convert, the row is left unbound.
 */
package com.cyvonex.app.homepage.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.data.TemplateContent;
import com.cyvonex.app.homepage.data.TemplateCountDownInfo;
import com.cyvonex.app.homepage.data.TemplateWithTitleInfo;
import com.cyvonex.app.homepage.data.TemplateWithTitleInfoDoubleData;
import com.cyvonex.app.homepage.type.TypeWithTitleLayout;
import com.cyvonex.app.homepage.type.broadwisewideo.BroadWiseVideolayout;
import com.cyvonex.app.homepage.type.countdown.CountDownView;
import com.cyvonex.app.homepage.type.essential.unpay.EssentialUnpayView;
import com.cyvonex.app.homepage.type.pic.HomePicView;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends MultiTypeAdapter {
    public HomePageAdapter(Context context, ArrayList<TemplateContent> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // Codes with no case, including -1 and 4, fall through to this unknown-type layout.
        @LayoutRes int resId = R.layout.m_homepage_layout_item_unkown_type_homepage;
        switch (viewType) {
            case 0:
                resId = R.layout.m_homepage_layout_item_home_page_pic;
                break;
            case 1:
                resId = R.layout.m_homepage_layout_item_type_single_video_homepage;
                break;
            case 2:
                resId = R.layout.m_homepage_layout_item_type_double_video_homepage;
                break;
            case 3:
                resId = R.layout.m_homepage_layout_item_type_recommend_teacher;
                break;
            case 5:
                resId = R.layout.m_homepage_layout_item_type_v_class;
                break;
            case 6:
                resId = R.layout.m_homepage_layout_item_type_learning_plan;
                break;
            case 7:
                resId = R.layout.m_homepage_layout_item_count_down_pic;
                break;
            case 8:
                resId = R.layout.m_homepage_layout_item_type_broadbook;
                break;
            case 9:
                resId = R.layout.m_homepage_layout_item_type_broadwisevideo;
                break;
            case 10:
                resId = R.layout.m_homepage_layout_essential_unpay_wrapper;
                break;
        }
        return resId;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is kept for null content, a null type or any unrecognised type string, such as
        // "Banner". That code gets the unknown-type layout and no binding in convert.
        int viewType = -1;
        TemplateContent content = (TemplateContent) mDatas.get(position);
        if(content != null && content.getType() != null) {
            switch (content.getType()) {
                case "Pic":
                    viewType = 0;
                    break;
                case "VideoSingle":
                    viewType = 1;
                    break;
                case "VideoDouble":
                    viewType = 2;
                    break;
                case "Gallery":
                    viewType = 3;
                    break;
                case "VClass":
                    viewType = 5;
                    break;
                case "LearningPlan":
                    viewType = 6;
                    break;
                case "CountDown":
                    viewType = 7;
                    break;
                case "BroadBook":
                    viewType = 8;
                    break;
                case "BroadWiseVideo":
                    viewType = 9;
                    break;
                case "EssentialUnpay":
                    viewType = 10;
                    break;
            }

        }
        return viewType;
    }

    @Override
    protected void convert(ViewHolder holder, int viewType, Object item) {
        // Null items are skipped, so a null entry shows the unknown-type layout with nothing
        // bound.
        if(item == null)
            return;
        TemplateContent homeContentItem = (TemplateContent) item;
        Object data = homeContentItem.getData();
        switch (viewType) {
            case 0:
                HomePicView homePicView = holder.getView(R.id.layout_home_pic);
                // Pic data is passed on as a raw List without checking it, so it must be a list of
                // whatever HomePicView expects.
                homePicView.setData((List) data, homeContentItem.getServiceId());
                break;
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
                // The double-data check comes first, so data that matches both types takes the
                // BroadWiseVideolayout path. Data that matches neither leaves the row unbound.
                if(data instanceof TemplateWithTitleInfoDoubleData) {
                    TemplateWithTitleInfoDoubleData dataDouble = (TemplateWithTitleInfoDoubleData) data;
                    // This relies on the root view of the chosen layout being a
                    // BroadWiseVideolayout. The same applies to TypeWithTitleLayout in the next
                    // branch.
                    BroadWiseVideolayout broadWiseVideolayout = holder.getConvertView();
                    // The activity list is set before the main data.
                    broadWiseVideolayout.setActivityData((ArrayList) dataDouble.getActivityList());
                    broadWiseVideolayout.setData(dataDouble, homeContentItem.getServiceId());

                }else if(data instanceof TemplateWithTitleInfo){
                    TypeWithTitleLayout typeWithTitleLayout = holder.getConvertView();
                    TemplateWithTitleInfo dataSingle = (TemplateWithTitleInfo) data;
                    typeWithTitleLayout.setData(dataSingle, homeContentItem.getServiceId());

                }
                break;
            case 7:
                CountDownView countDownView = holder.getView(R.id.layout_home_count_down_pic);
                // The loop keeps the last non-null entry. For [a, null, b, null], b is shown. For
                // a null or empty list, or one holding only nulls, null is passed to setData.
                TemplateCountDownInfo templateCountDownInfo = null;
                List<TemplateCountDownInfo> listData = (List<TemplateCountDownInfo>) data;
                if(listData != null){
                    for(TemplateCountDownInfo info : listData){
                        if(info == null){
                            continue;
                        }
                        templateCountDownInfo = info;
                    }
                }

                countDownView.setData(templateCountDownInfo, homeContentItem.getServiceId());
                break;
            case 10:
                EssentialUnpayView essentialUnpayView = holder.getView(R.id.essentialUnpayView);
                // The service id is set before the content list.
                essentialUnpayView.setServiceId(homeContentItem.getServiceId());
                essentialUnpayView.setContentData((List) data);
                break;
        }
    }
}
