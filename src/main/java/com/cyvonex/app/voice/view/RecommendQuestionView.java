/*
 * Shows a recommendation answer as a title line above a vertical RecyclerView list of its menu
 * items. The constructor inflates the layout and sets up the layout manager once. Each setData
 * call replaces the title and builds a new adapter from the data's menu items.
 */
package com.cyvonex.app.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.module.voiceassistant.R;
import com.cyvonex.app.voice.conversation.adapter.RecommendAdapter;
import com.cyvonex.app.voice.conversation.answer.AnswerRecommendData;

public class RecommendQuestionView extends LinearLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private TextView mTvContent;
    private RecommendAdapter adapter;

    public RecommendQuestionView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initData();
    }

    /**
     * Must run after initView, since it configures the RecyclerView that initView looks up.
     */
    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Orientation is set after the manager is attached; VERTICAL is also the default for
        // LinearLayoutManager.
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_voice_item_conversation_question_recommend_view, this, true);
        mTvContent = findViewById(R.id.tv_content);
        mRecyclerView = findViewById(R.id.rcv_recommend);
    }

    public void setData(AnswerRecommendData data){
        // A null argument leaves the previous title and list on screen.
        if (data != null){
            mTvContent.setText(data.menu.title);
            // A fresh adapter on each call replaces the old list entirely instead of adding to it.
            adapter = new RecommendAdapter(data.menu.items,mContext);
            mRecyclerView.setAdapter(adapter);
        }
    }
}
