/*
 * Adapter for the mixed AI class list, where the class of each entry in the inherited mData
 * decides the view type and each view type picks a layout. Binding casts the holder's view to the
 * matching custom view and hands it the bean through refreshData. Course, stage, survey and
 * evaluation beans each have their own type constant, and anything else falls through to an empty
 * item layout.
 */
package com.cyvonex.app.subclass.aiclass;

import android.content.Context;

import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.aiclass.model.CourseListViewBean;
import com.cyvonex.app.subclass.aiclass.model.EvaluationInfoViewBean;
import com.cyvonex.app.subclass.aiclass.model.ItemViewBean;
import com.cyvonex.app.subclass.aiclass.model.StageInfoViewBean;
import com.cyvonex.app.subclass.aiclass.model.SurveyInfoViewBean;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AIClassListAdapter extends MultiTypeAdapter {
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_STAGE = 1;
    public static final int TYPE_SURVEY = 2;
    public static final int TYPE_EVALUATION = 3;

    public AIClassListAdapter(Context context, List<ItemViewBean> list) {
        // The list is cast to the raw ArrayList that the base adapter takes, so callers must pass
        // an actual ArrayList or the cast fails.
        super(context, (ArrayList) list);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any view type outside the four constants, including the -1 returned for unrecognised
        // entries, falls back to the empty item layout.
        switch (viewType) {
            case TYPE_COURSE:
                return R.layout.m_sub_layout_aiclass;
            case TYPE_STAGE:
                return R.layout.m_sub_layout_stage;
            case TYPE_SURVEY:
                return R.layout.m_sub_layout_survey;
            case TYPE_EVALUATION:
                return R.layout.m_sub_layout_evaluation;
        }
        return R.layout.m_sub_layout_empty_item;
    }

    @Override
    public void convert(ViewHolder holder, int position, Object dat) {
        // Each branch casts both the bean and the holder's convert view to the paired classes, so
        // a mismatched pair throws ClassCastException.
        if (position == TYPE_COURSE) {
            CourseListViewBean bean = (CourseListViewBean)dat;
            AIClassItemView view = (AIClassItemView)holder.getConvertView();
            view.refreshData(bean);
        } else if (position == TYPE_STAGE) {
            StageInfoViewBean bean = (StageInfoViewBean)dat;
            AiClassStageView view = (AiClassStageView)holder.getConvertView();
            view.refreshData(bean);
        } else if (position == TYPE_SURVEY) {
            SurveyInfoViewBean bean = (SurveyInfoViewBean)dat;
            AiClassSurveyView view = (AiClassSurveyView)holder.getConvertView();
            view.refreshData(bean);
        }  else if (position == TYPE_EVALUATION) {
            EvaluationInfoViewBean bean = (EvaluationInfoViewBean)dat;
            EvaluationView view = (EvaluationView)holder.getConvertView();
            view.refreshData(bean);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries and objects of any other class fail every instanceof check and get -1.
        Object obj = mData.get(position);
        if (obj instanceof CourseListViewBean) {
            return TYPE_COURSE;
        } else if (obj instanceof StageInfoViewBean) {
            return TYPE_STAGE;
        } else if (obj instanceof SurveyInfoViewBean) {
            return TYPE_SURVEY;
        }else if (obj instanceof EvaluationInfoViewBean) {
            return TYPE_EVALUATION;
        }
        return -1;
    }
}
