/*
 * Multi-type list adapter for discovery cards. Each item is a KeyedValue whose string key selects
 * a view type in getItemViewType; that type picks a layout in getLayoutId, and in convert it picks
 * the layout's content view, which is bound with the value cast to TemplateWithTitleInfo. Items
 * are replaced wholesale through replaceItems.
 */
package com.cyvonex.app.study.controler.discovering;

import android.content.Context;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.discovering.template.TemplateWithTitleInfo;
import com.cyvonex.app.study.controler.discovering.template.recommendcourse.RecommendCourseLayout;
import com.cyvonex.app.study.controler.discovering.template.recommendnew.RecommendNewLayout;
import com.cyvonex.app.study.controler.discovering.template.recommendteacher.RecommendTeacherLayoutView;
import com.cyvonex.app.study.controler.discovering.template.vclass.VClassLayoutView;
import com.cyvonex.app.study.controler.discovering.template.video.VideoLayoutView;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import app.types.KeyedValue;

import java.util.ArrayList;

public class DiscoveringAdapter extends MultiTypeAdapter {

    /**
     * Type ids produced from item keys; -1, used for unrecognised keys, falls outside these.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_CLASS = 2;
    public static final int TYPE_TRIAL = 3;
    public static final int TYPE_RECOMMEND_COURSE = 4;
    public static final int TYPE_RECOMMEND_TEACHER = 5;
    public static final int TYPE_RECOMMEND_NEW = 6;



    public DiscoveringAdapter(Context context) {
        super(context, new ArrayList<>());
    }

    /**
     * Every layout named here except the unknown one must have a root view with id layout_content
     * of the class that convert casts it to.
     */
    @Override
    public int getLayoutId(int type) {
        int layoutId=0;
        switch (type){
            case TYPE_VIDEO: //精彩视频
                layoutId= R.layout.m_study_layout_type_video;
                break;
            case TYPE_CLASS: //线上对课
                layoutId= R.layout.m_study_layout_type_vclass;
                break;
            case TYPE_TRIAL: //体验课程
                // The trial type reuses the recommend-course layout and is bound with the same
                // RecommendCourseLayout view.
                layoutId= R.layout.m_study_layout_type_recommend_course;
                break;
            case TYPE_RECOMMEND_COURSE:
                layoutId= R.layout.m_study_layout_type_recommend_course;
                break;
            case TYPE_RECOMMEND_TEACHER:
                layoutId= R.layout.m_study_layout_recommend_teacher;
                break;

            case TYPE_RECOMMEND_NEW: //推荐新课
                layoutId= R.layout.m_study_layout_type_recommend_new;
                break;
            // Type -1, from a null item or an unmatched key, lands here and gets the placeholder
            // layout.
            default:
                layoutId= R.layout.m_study_layout_item_type_unkown;
                break;
        }
        return layoutId;
    }

    @Override
    public void convert(ViewHolder viewHolder, int viewType, Object object) {
        // A null item is left unbound.
        if (object == null) {
            return;
        }
        // The unchecked cast assumes every item is a KeyedValue; any other object type throws a
        // ClassCastException here.
        KeyedValue<Object> data = (KeyedValue<Object>) object;
        Object content = data.value;
        switch (viewType){
            case TYPE_VIDEO: //精彩视频
                VideoLayoutView  videoLayoutView = viewHolder.getView(R.id.layout_content);
                videoLayoutView.setData((TemplateWithTitleInfo) content);
                break;
            case TYPE_CLASS: //线上对课
                VClassLayoutView vClassLayoutView = viewHolder.getView(R.id.layout_content);
                vClassLayoutView.setData((TemplateWithTitleInfo) content);
                break;
            case TYPE_TRIAL://体验课程
                RecommendCourseLayout recommendCourseLayout = viewHolder.getView(R.id.layout_content);
                recommendCourseLayout.setData((TemplateWithTitleInfo) content);
                break;
            case TYPE_RECOMMEND_COURSE:
                RecommendCourseLayout recommendCourseLayout1 = viewHolder.getView(R.id.layout_content);
                recommendCourseLayout1.setData((TemplateWithTitleInfo) content);
                break;
            case TYPE_RECOMMEND_TEACHER:
                RecommendTeacherLayoutView recommendTeacherLayoutView=viewHolder.getView(R.id.layout_content);
                recommendTeacherLayoutView.setData((TemplateWithTitleInfo)content);
                break;
            case TYPE_RECOMMEND_NEW: //推荐新课
                RecommendNewLayout recommendNewLayout = viewHolder.getView(R.id.layout_content);
                recommendNewLayout.setData((TemplateWithTitleInfo) content);
                break;
            // Unknown types show the placeholder layout with nothing bound.
            default:
                break;
        }
    }

    /**
     * A null list empties the adapter. No notify call is made here, so the caller has to trigger
     * the refresh.
     */
    public void replaceItems(ArrayList<KeyedValue> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    /**
     * Maps an item key to a type id; for example, the key "trial" gives 3, which getLayoutId sends
     * to the recommend-course layout. A null item, a null key or an unmatched key returns -1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        KeyedValue<Object> data = (KeyedValue) items.get(position);
        if (data != null) {
            String key = data.key;
            if (key != null) {
                switch (key) {
                    case "video": //精彩视频
                        type = TYPE_VIDEO;
                        break;
                    case "class": //线上对课
                        type = TYPE_CLASS;
                        break;
                    case "trial": //体验课程
                        type = TYPE_TRIAL;
                        break;
                    case "recommendCourse":
                        type = TYPE_RECOMMEND_COURSE;
                        break;
                    case "recommendNew": //推荐新课
                        type = TYPE_RECOMMEND_NEW;
                        break;
                    case "recommendTeacher": //推荐线上外教
                        type=TYPE_RECOMMEND_TEACHER;
                        break;
                }
            }
        }
        return type;
    }
}
