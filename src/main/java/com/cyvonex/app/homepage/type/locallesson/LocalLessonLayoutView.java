/*
 * Titled section that lists lesson items in a vertical RecyclerView. setData first strips null
 * entries from the incoming list in place, then either hides every child when nothing is left, or
 * shows them, sets the title on both the layout and the adapter, configures an optional detail
 * button and refills the items list the adapter was built with. The detail button routes to its
 * action and sends a tracking event when clicked.
 */
package com.cyvonex.app.homepage.type.locallesson;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.data.DetailButton;
import com.cyvonex.app.homepage.data.TemplateWithTitleInfo;
import com.cyvonex.app.homepage.type.TypeWithTitleLayout;
import com.cyvonex.app.sensor.event.SensorEventTracker;

import java.util.ArrayList;
import java.util.List;

public class LocalLessonLayoutView extends TypeWithTitleLayout {
    private RecyclerView recyclerView;
    private LessonAdapter adapter;

    private ArrayList<LessonItem> items = new ArrayList<>();

    public LocalLessonLayoutView(@NonNull Context context) {
        super(context);

        initView();
    }

    public LocalLessonLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // The content layout must be set before findViewById can find the list.
        setContentView(R.layout.m_homepage_layout_local_lesson_home_page);

        recyclerView = (RecyclerView) findViewById(R.id.list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // items is passed to the adapter here; setData refills this same list and then notifies,
        // rather than creating a new one.
        adapter = new LessonAdapter(getContext(), items, R.layout.m_homepage_layout_item_local_lesson);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 过滤和判断列表是否为null
     */
    public void setData(TemplateWithTitleInfo<ArrayList<LessonItem>> info) {

        // Changes info's own list, so the caller's list loses its null entries too.
        removeNullItems(info);

        // Emptiness is checked after null removal, so a list holding only nulls counts as empty
        // and hides the section.
        if(info != null && info.getList() != null && info.getList().size() != 0){
            // Children are made visible again because an earlier empty call may have hidden them
            // all.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.VISIBLE);
            }

            setTitle(info.getTitle());
            adapter.setTitle(info.getTitle());
            final DetailButton detailButton = info.getDetailButton();
            // The button shows if it has either text or an action; one with text but no action is
            // shown but does nothing on click.
            if(detailButton != null && (!TextUtils.isEmpty(detailButton.getText()) || !TextUtils.isEmpty(detailButton.getAction()))){
                setmDetailLayoutVisibale(true);
                setDetailText(detailButton.getText());
                setDetailLayoutClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.isEmpty(detailButton.getAction())){
                            Router.getInstance()
                                    .build(detailButton.getAction())
                                    .navigation(getContext());
                            // Tracking only fires after a navigation, with the action as $url and
                            // the section title.
                            SensorEventTracker.EventBuilder eventBuilder = new SensorEventTracker.EventBuilder("parent_app_home_list_title_click");
                            eventBuilder.put("$url",detailButton.getAction());
                            eventBuilder.put("title",info.getTitle());
                            SensorEventTracker.track(getContext(),eventBuilder);
                        }
                    }
                });
            }else{
                setmDetailLayoutVisibale(false);
            }

            // Replaced in place and then notified, so the adapter reads the new contents.
            items.clear();
            items.addAll(info.getList());
            adapter.notifyDataSetChanged();
        }else{
            // The previous items stay in the list while hidden and are only replaced by the next
            // non-empty call.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    private TemplateWithTitleInfo removeNullItems(TemplateWithTitleInfo<ArrayList<LessonItem>> info) {
        if(info != null ){
            List<LessonItem> list = info.getList();
            if(list != null){
                // After a removal, i is stepped back so the element that shifted into index i is
                // checked too: for [a, null, null, b] both nulls are removed at index 1 and b is
                // then checked there.
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i) == null){
                        list.remove(i);
                        i--;
                    }
                }
            }
        }
        return info;
    }
}
