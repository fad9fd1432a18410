/*
 * Lets the user pick a topic from a three-column grid and then one of that topic's levels from a
 * wrapping row, and hands the pair to a TopicChooseListener on confirm. onCreate sets up the
 * window and calls initViews, which finds the views and sets both layout managers. setData must
 * come after that, because updateTopics and updateLevelList write to those views. setData stores
 * the preselected topic id and level; updateTopics resolves the topic, fills levelList and calls
 * updateLevelList, which resolves the level and enables or disables confirm. Clicks in either list
 * change selectedTopic, levelList and selectedLevel, which onClick reads.
 */
package com.cyvonex.aichat.zalrera.chooselevel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.utils.AITopicChooseHelper;
import com.cyvonex.aichat.zalrera.chatlist.view.NestedScrollableRecyclerView;
import com.cyvonex.aichat.zalrera.chooselevel.adapter.ChooseLevelAdapter;
import com.cyvonex.aichat.zalrera.chooselevel.adapter.ChooseTopicAdapter;
import com.cyvonex.zalrera.aichat.R;

import java.util.List;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

public class ChooseLevelDialog extends Dialog implements View.OnClickListener {
    public TextView     mTextConfirm;

    public NestedScrollableRecyclerView mTopicRecyclerView;
    public RecyclerView mLevelRecyclerView;
    public Context                      context;
    public ChooseTopicAdapter           topicAdapter;
    public ChooseLevelAdapter           levelAdapter;
    public List<ChatCommonBean.TopicListBean> topicList;
    public TextView mLevelTitle;

    /**
     * The current choice that onClick reads; confirm reaches the listener only when both are
     * non-null.
     */
    public ChatCommonBean.TopicListBean                   selectedTopic;
    public ChatCommonBean.TopicListBean.TopicLevelListBean selectedLevel;
    public AITopicChooseHelper.TopicChooseListener        listener;

    /**
     * Inputs from setData: the topic id to preselect, and the level tried for that first topic.
     * Later topic clicks use each topic's own defaultLevel instead.
     */
    public int  topicId;
    public int  defaultLevel;
    public int  selectedTopicIndex;
    /**
     * Results of the last search in updateTopics and updateLevelList; levelFound is left unchanged
     * when levelList is null or empty.
     */
    public boolean                                    topicFound;
    public boolean                                    levelFound;
    /**
     * Levels of selectedTopic, set by updateTopics and by topic clicks before updateLevelList
     * runs.
     */
    public List<ChatCommonBean.TopicListBean.TopicLevelListBean> levelList;


    /**
     * The context field is set by every constructor and is passed to the adapters and layout
     * managers.
     */
    public ChooseLevelDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ChooseLevelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    public ChooseLevelDialog(@NonNull Context context, boolean cancelable,
                                @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    public final void initLevelLayout(){
        // Vertical scrolling is turned off so the level list does not scroll by itself; items flow
        // in rows that wrap and are centred on the cross axis.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mLevelRecyclerView.setLayoutManager(flexboxLayoutManager);
    }

    /**
     * Shows the current topic's levels and picks the entry whose level equals defaultLevel,
     * otherwise the first entry. For levels 1, 2, 3 and defaultLevel 5 nothing matches, so the
     * fallback selects level 1 and the adapter highlights 1. A null or empty list hides the title
     * and list and disables confirm, but keeps any earlier selectedLevel.
     */
    public final void updateLevelList(int defaultLevel) {
        if (levelList == null || levelList.size() == 0) {
            mLevelTitle.setVisibility(View.GONE);
            mLevelRecyclerView.setVisibility(View.GONE);
            mTextConfirm.setEnabled(false);
        } else {
            levelFound = false;
            mLevelTitle.setVisibility(View.VISIBLE);
            mLevelRecyclerView.setVisibility(View.VISIBLE);
            for (int i = 0; i < levelList.size(); i++) {
                if (defaultLevel == levelList.get(i).level) {
                    selectedLevel = levelList.get(i);
                    mTextConfirm.setEnabled(true);
                    levelFound = true;
                    break;
                } else {
                    levelFound = false;
                    mTextConfirm.setEnabled(false);
                }
            }
        }
        // Falls back to the first level. Only the local defaultLevel changes, so the field set by
        // setData keeps its value.
        if (!levelFound && levelList != null && levelList.size() != 0) {
            defaultLevel = levelList.get(0).level;
            selectedLevel = levelList.get(0);
            mTextConfirm.setEnabled(true);
        }
        // The adapter is created once and reused; later calls only replace its data and pass a new
        // click listener.
        if(levelAdapter == null){
            levelAdapter = new ChooseLevelAdapter(context);
            mLevelRecyclerView.setAdapter(levelAdapter);
        }
        levelAdapter.setLevels(levelList);
        levelAdapter.setSelectedLevel(defaultLevel);
        // A click marks the tapped level as selected and enables confirm, since a level now
        // exists.
        levelAdapter.setOnItemClickListener(new ChooseLevelAdapter.OnItemClickListener() {
            @Override
            public void onGetResult(int position, ChatCommonBean.TopicListBean.TopicLevelListBean bean) {
                levelAdapter.setSelectedLevel(bean.level);
                selectedLevel = bean;
                mTextConfirm.setEnabled(true);
            }
        });
    }

    public final void initTopicLayout(){
        // Three topics per row. Nested scrolling is turned off, so this list does not take part in
        // nested scrolling with its parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
        mTopicRecyclerView.setLayoutManager(gridLayoutManager);
        mTopicRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Selects the topic whose id equals topicId, else the first topic, loads that topic's levels
     * and then runs updateLevelList with the defaultLevel from setData. A null or empty topic list
     * returns at once, leaving the adapters and selections as they were.
     */
    public final void updateTopics() {
        if (topicList == null || topicList.size() == 0) {
            return;
        }

        // 查找上次选中的主题
        topicFound = false;
        for (int i = 0; i < topicList.size(); i++) {
            if (topicId == topicList.get(i).id) {
                selectedTopicIndex = i;
                selectedTopic = topicList.get(i);
                levelList = topicList.get(i).topicLevelList;
                topicFound = true;
                break;
            } else {
                topicFound = false;
            }
        }
        //没找到，默认第一个
        if(!topicFound){
            selectedTopicIndex = 0;
            selectedTopic = topicList.get(0);
            levelList = topicList.get(0).topicLevelList;
        }
        if(topicAdapter == null){
            topicAdapter = new ChooseTopicAdapter(context);
            mTopicRecyclerView.setAdapter(topicAdapter);
        }
        topicAdapter.setTopics(topicList);
        topicAdapter.setSelectedPosition(selectedTopicIndex);
        //重新加载Level
        updateLevelList(defaultLevel);
        topicAdapter.setOnItemClickListener(new ChooseTopicAdapter.OnItemClickListener() {
            @Override
            public void onGetResult(int position, ChatCommonBean.TopicListBean bean) {
                // Tapping the topic that is already selected is ignored, so the chosen level is
                // not reset to that topic's default.
                if(selectedTopicIndex == position){
                    return ;
                }
                selectedTopicIndex = position;
                topicAdapter.setSelectedPosition(selectedTopicIndex);
                selectedTopic = bean;
                levelList = bean.topicLevelList;
                // A newly picked topic uses its own defaultLevel, not the one passed to setData.
                updateLevelList(bean.defaultLevel);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_chat_choose_level_dialog);

        // Taps outside do not close the dialog. In this class dismiss is called only from the
        // close icon, the cancel text, and a confirm with both selections set.
        setCanceledOnTouchOutside(false);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().setGravity(Gravity.BOTTOM);
        // -1 is MATCH_PARENT in both directions, so the window covers the whole screen.
        getWindow().setLayout(-1, -1);
        //动画效果
        getWindow().setWindowAnimations(R.style.dialog_animation);
        ScreenUtils.setStatusBarTranslucent(getWindow());
        initViews();
    }


    /**
     * Stores the inputs and rebuilds both lists at once; a later call redoes the selection from
     * the new topicId.
     */
    public void setData(int topicId, int defaultLevel,List<ChatCommonBean.TopicListBean> topics){
        this.topicId = topicId;
        this.defaultLevel =defaultLevel;
        this.topicList = topics;
        updateTopics();
    }

    public final void initViews() {
        ImageView imageClose = (ImageView) findViewById(R.id.choose_level_dialog_image_cancal);
        TextView textCancel = (TextView) findViewById(R.id.choose_level_dialog_text_cancel);
        mTextConfirm = (TextView) findViewById(R.id.choose_level_dialog_text_confirm);
        mTextConfirm = (TextView) findViewById(R.id.choose_level_dialog_text_confirm);

        mLevelTitle = (TextView) findViewById(R.id.choose_level_dialog_text_title_level);
        mTopicRecyclerView = (NestedScrollableRecyclerView) findViewById(R.id.choose_level_dialog_recyclerview_topic);
        mLevelRecyclerView = (RecyclerView) findViewById(R.id.choose_level_dialog_recyclerview_level);

        imageClose.setOnClickListener(this);
        textCancel.setOnClickListener(this);
        mTextConfirm.setOnClickListener(this);
        initTopicLayout();
        initLevelLayout();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The close icon and the cancel text just dismiss. Every branch, including the early
        // returns, records the click with SensorsData exactly once.
        if (v.getId() == R.id.choose_level_dialog_image_cancal || v.getId() ==
                R.id.choose_level_dialog_text_cancel) {
            dismiss();
        } else if(v.getId() == R.id.choose_level_dialog_text_confirm){
            // Confirm does nothing while the topic or the level is missing, and the dialog stays
            // open.
            if(selectedTopic == null){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(selectedLevel == null){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Without a listener, confirm still closes the dialog but reports nothing.
            if(listener != null){
                listener.onGetResult(selectedTopic, selectedLevel);
            }
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setTopicChooseListener(AITopicChooseHelper.TopicChooseListener listener) {
        this.listener = listener;
    }
}
