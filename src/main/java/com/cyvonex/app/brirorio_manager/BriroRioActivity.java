/*
 * Keeps its own ArrayList copy of the manager's event beans and hands that same list object to
 * BriroRioAdapter. After each button press it rebuilds the copy and notifies the adapter. Every
 * filter button first refills the copy from the manager, then drops beans whose properties, event
 * and eventId all lack a fixed substring, so filters never stack on one another. initRecyclerView
 * must run before initView, because the click handlers use the beans, adapter and recyclerView
 * that it creates.
 */
package com.cyvonex.app.brirorio_manager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;

import app.brirorio.PageExposureTracker;
import app.brirorio.BriroRioManager;

/**
 * Debug screen listing tracked events held by BriroRioManager; the buttons narrow the list by
 * keyword, and "clear" empties both the manager's list and the shown copy.
 */
public class BriroRioActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Shown list, owned here and shared by reference with the adapter. It is only ever changed in
     * place with clear and addAll, so the adapter keeps seeing the same object.
     */
    public ArrayList<BriroRioBean> beans;
    public BriroRioAdapter adapter;
    public Button clearButton;
    public Button clickButton;
    public Button pageviewButton;
    public Button triggerButton;
    public Button netButton;
    public Button allButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visual_track_activity_list);
        PageExposureTracker.trackPageExposure(this);
        initRecyclerView();
        initView();
    }

    public final void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // reverseLayout is true, so position 0 sits at the bottom and later positions stack
        // upward, with the last index drawn at the top.
        LinearLayoutManager manager = new LinearLayoutManager(BriroRioActivity.this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(BriroRioActivity.this, DividerItemDecoration.VERTICAL));
        // Copies whatever getBeans returns into a new ArrayList, so the filters below remove
        // entries only from this copy.
        beans = new ArrayList<>(BriroRioManager.getInstance(BriroRioActivity.this).getBeans());
        adapter = new BriroRioAdapter(BriroRioActivity.this, beans);
        recyclerView.setAdapter(adapter);
        // Brings the last list position into view, which with the reversed layout is the top end;
        // for example, 12 beans scroll to index 11.
        recyclerView.scrollToPosition(beans.size() - 1);
    }

    public final void initView() {
        clearButton = (Button) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clears the collection the manager returns, then the local copy. Clearing only
                // the copy would let the next filter or All press refill the old entries.
                BriroRioManager.getInstance(BriroRioActivity.this).getBeans().clear();
                beans.clear();
                // The adapter holds this same beans object, so this redraw shows the emptied list.
                adapter.notifyDataSetChanged();
                // Reports the button click to the analytics helper after the list work is done.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        clickButton = (Button) findViewById(R.id.btn_click);
        clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Starts from the full manager list each time, so pressing click after pageview
                // filters all events, not just the pageview ones.
                beans.clear();
                beans.addAll(BriroRioManager.getInstance(BriroRioActivity.this).getBeans());
                // keep only the beans that mention the keyword
                Iterator<BriroRioBean> iterator = beans.iterator();
                // Iterator.remove is used because removing through the list inside a for-each loop
                // would throw ConcurrentModificationException.
                while (iterator.hasNext()) {
                    BriroRioBean bean = iterator.next();
                    // A case-sensitive substring test: an eventId of "btn_click" or properties
                    // containing "click" keep the bean, while a bean whose only match is "Click"
                    // is dropped.
                    boolean c = bean.properties.contains("click")
                            || bean.event.contains("click")
                            || bean.eventId.contains("click");
                    if (!c) {
                        iterator.remove();
                    }
                }
                // A full-data notification, since any number of rows may have been removed at
                // once.
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(beans.size() - 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        pageviewButton = (Button) findViewById(R.id.btn_pageview);
        pageviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                beans.clear();
                beans.addAll(BriroRioManager.getInstance(BriroRioActivity.this).getBeans());
                Iterator<BriroRioBean> iterator = beans.iterator();
                while (iterator.hasNext()) {
                    BriroRioBean bean = iterator.next();
                    // Same filter as the click button with the keyword pageview; for example, a
                    // bean whose event is "$pageview" is kept.
                    boolean p = bean.properties.contains("pageview")
                            || bean.event.contains("pageview")
                            || bean.eventId.contains("pageview");
                    if (!p) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(beans.size() - 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        triggerButton = (Button) findViewById(R.id.btn_trigger);
        triggerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                beans.clear();
                beans.addAll(BriroRioManager.getInstance(BriroRioActivity.this).getBeans());
                Iterator<BriroRioBean> iterator = beans.iterator();
                while (iterator.hasNext()) {
                    BriroRioBean bean = iterator.next();
                    // Same filter again with the keyword trigger, matched anywhere inside any of
                    // the three strings.
                    boolean t = bean.properties.contains("trigger")
                            || bean.event.contains("trigger")
                            || bean.eventId.contains("trigger");
                    if (!t) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(beans.size() - 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        netButton = (Button) findViewById(R.id.btn_net);
        netButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                beans.clear();
                beans.addAll(BriroRioManager.getInstance(BriroRioActivity.this).getBeans());
                Iterator<BriroRioBean> iterator = beans.iterator();
                while (iterator.hasNext()) {
                    BriroRioBean bean = iterator.next();
                    // The network filter keys on the substring request_url, so a bean is kept
                    // when, for instance, its properties text includes a request_url field.
                    boolean n = bean.properties.contains("request_url")
                            || bean.event.contains("request_url")
                            || bean.eventId.contains("request_url");
                    if (!n) {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(beans.size() - 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        allButton = (Button) findViewById(R.id.btn_all);
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Restores the unfiltered view by copying the manager's list again without
                // removing anything.
                beans.clear();
                beans.addAll(BriroRioManager.getInstance(BriroRioActivity.this).getBeans());
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(beans.size() - 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }
}
