/*
 * Lets the user pick which child account is current, then finishes. initData reads the child ids
 * from AccountManager2 and takes one of three paths. With no children it confirms nothing; with
 * exactly one it confirms that child automatically; with several it builds ChildItem rows, checks
 * the current child (or the first row) and shows the list. A row tap or the close button calls
 * confirmChild, which may show a toast and, after SWITCH_DELAY_MS, stores the child, completes the
 * ChildSelectorLauncher emitter and finishes. onDestroy completes the emitter itself when the
 * timer did not, using finishedWithSelection as the shared flag.
 */
package com.cyvonex.app.user.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.cyvonex.app.user.R;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import app.selector.ChildSelectorLauncher;

import app.ui2.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import account.AccountManager2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@Route(path = "/user/child/selector")
public class ChildSelectorActivity extends AppCompatActivity {

    /**
     * Milliseconds between the confirmation toast and the moment the choice is stored and the
     * activity finishes.
     */
    public static final int SWITCH_DELAY_MS = 500;

    public View closeView;
    public RecyclerView babyList;

    /**
     * Backs the list adapter, which is built on this same list, so setSelectedIndex changes appear
     * after notifyDataSetChanged.
     */
    public ArrayList<ChildItem> children = new ArrayList<>();
    public RecyclerView.Adapter adapter;

    /**
     * Set by the first row tap or the close button and cleared in finish(). While true, further row taps and the close
     * button are ignored, so only one confirmation starts.
     */
    public boolean selecting;
    /**
     * Set only by the timer in confirmChild after a non-empty child id was stored and the emitter
     * completed; onDestroy reads it so completeEmitter is not called a second time.
     */
    public boolean finishedWithSelection = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here; initView, and with it setContentView, runs only on the
        // several-children path, so the zero and one paths finish after the delay without showing
        // a list.
        initData();
    }

    public final void initData() {
        // A null or empty list calls confirmChild with no id, so the timer skips storing and only
        // finishes; onDestroy then completes the emitter.
        List<String> allChildren = AccountManager2.getInstance(this).getChildIds();
        if (allChildren == null || allChildren.size() == 0) {
            // no child yet
            confirmChild(0, null, null);
        } else if (allChildren.size() == 1) {
            // only 1 child, auto confirm
            String id = allChildren.get(0);
            String enName = AccountManager2.getInstance(this).getChildEnglishName(id);
            // The one-child path passes index 1, but confirmChild shows no toast here because it
            // only toasts when more than one id exists.
            confirmChild(1, id, enName);
        } else {
            // more than 1, let the user pick
            boolean hasSelectedChild = false;
            // initData also runs from onNewIntent and onRestoreInstanceState, so old rows are
            // dropped first; otherwise every rerun would add duplicates.
            children.clear();
            for (int i = 0; i < allChildren.size(); i++) {
                String id = allChildren.get(i);
                ChildItem item = new ChildItem();
                item.name = id;
                // The row's position in both lists, used by setSelectedIndex and, plus one, as the
                // 1-based number in the toast.
                item.index = i;
                item.avatarUrl = AccountManager2.getInstance(this).getChildAvatar(id);
                item.englishName = AccountManager2.getInstance(this).getChildEnglishName(id);
                // Example: ids [a, b, c] with current id b checks only row 1.
                item.selected = TextUtils.equals(AccountManager2.getInstance(this).getCurrentChildId(), id);
                if (item.selected) {
                    hasSelectedChild = true;
                }
                children.add(item);
            }

            // set default selection
            if (!hasSelectedChild) {
                // Reached when the current id is null or not in the list, for example [a, b] with
                // current id x, so the first row is checked.
                setSelectedIndex(0);
            }

            // refresh UI
            initView();
        }
    }

    public final void initView() {
        // Called on each multi-child initData, so a rerun replaces the layout, the views and the
        // adapter.
        setContentView(R.layout.m_user_activity_child_selector);

        closeView = findViewById(R.id.img_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selecting) {
                    // a selection is already pending, ignore further clicks
                    return;
                }
                // Takes the first checked row; initData checks at least one row, so currChild is
                // found whenever the list is shown.
                ChildItem currChild = null;
                for (ChildItem child : children) {
                    if (child.selected) {
                        currChild = child;
                        break;
                    }
                }
                selecting = true;
                // Close does not cancel: it confirms the child that is currently checked, with
                // index plus one as its number.
                confirmChild(currChild.index + 1, currChild.name, currChild.englishName);
            }
        });

        babyList = (RecyclerView) findViewById(R.id.babyListRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        babyList.setLayoutManager(linearLayoutManager);

        adapter = new ChildListAdapter(this, children);
        babyList.setAdapter(adapter);
    }

    public final void confirmChild(int index, String childId, String childName) {

        // This local list shadows the field and is read again here; the toast is shown only when
        // there are more than one child ids.
        List<String> children = AccountManager2.getInstance(this).getChildIds();
        if (children != null && children.size() > 1) {
            // several children: tell the user which one was picked
            if (TextUtils.isEmpty(childName)) {
                // With no English name the numbered toast is used; for example index 2 puts "2"
                // into the format string. Index 0 is skipped.
                if (index >= 1) {
                    ToastUtils.showToastDefault(this, String.format(getResources()
                            .getString(R.string.m_user_toast_child_selected_withoutchildname), String.valueOf(index)));
                }
            } else {
                ToastUtils.showToastDefault(this, String.format(getResources()
                        .getString(R.string.m_user_toast_child_selected_withchildname), childName));
            }
        }
        // The timer emits once after the delay, and observeOn moves the work to the main thread,
        // where the id is stored and finish runs.
        Observable.timer(SWITCH_DELAY_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // An empty id, as on the no-child path, skips storing and completing and
                        // only finishes.
                        if (!TextUtils.isEmpty(childId)) {
                            AccountManager2.getInstance(ChildSelectorActivity.this).setCurrentChildId(childId);

                            ChildSelectorLauncher launcher = ChildSelectorLauncher.getInstance();
                            launcher.completeEmitter(ChildSelectorActivity.this);
                            // Set before finish so that onDestroy does not complete the emitter
                            // again.
                            finishedWithSelection = true;
                        }
                        finish();
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rebuilds the rows from the current account data.
        initData();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        initData();
    }

    /**
     * Radio-style: only the row at index is checked; an index outside the list clears every row.
     */
    public void setSelectedIndex(int index) {
        for (int i = 0; i < children.size(); i++) {
            ChildItem item = children.get(i);
            if (i == index) {
                item.selected = true;
            } else {
                item.selected = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Covers the no-child path and any destroy before the timer stored a child.
        if (!finishedWithSelection) {
            // no child was confirmed, still complete the pending launcher
            ChildSelectorLauncher.getInstance().completeEmitter(this);
        }
        super.onDestroy();
    }


    @Override
    public void finish() {
        selecting = false;
        super.finish();
        // Applied right after finish so that the exit slides toward the bottom.
        overridePendingTransition(R.anim.m_user_activity_in_without_anim, R.anim.m_user_activity_out_to_bottom);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, so the screen closes only through confirmChild.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * name holds the child id, not a display name; englishName is the text that is shown.
     */
    public static class ChildItem {
        public String name;
        public String avatarUrl;
        public String englishName;
        public int index;
        public boolean selected;
    }

    public class ChildListAdapter extends SimpleAdapter<ChildItem> {

        public ChildListAdapter(Context context, ArrayList<ChildItem> models) {
            super(context, models, R.layout.m_user_layout_item_child_list_selector);
        }

        @Override
        public void convert(ViewHolder holder, @SuppressLint("RecyclerView") final ChildItem item) {
            ImageView imageView = (ImageView) holder.getView(R.id.img_avatar);
            // A missing avatar URL is passed as an empty string; the placeholder and the error
            // drawable are both the default round icon.
            Glide.with(mContext)
                    .load(TextUtils.isEmpty(item.avatarUrl) ? "" : item.avatarUrl)
                    .centerCrop()
                    .placeholder(R.drawable.lib_framework_icon_default_round)
                    .error(R.drawable.lib_framework_icon_default_round)
                    .transform(new GlideCircleTransform(mContext)).into(imageView);
            // Rows with no English name show "Baby".
            holder.setText(R.id.txt_englishName, TextUtils.isEmpty(item.englishName) ? "Baby" : item.englishName);
            View selectedView = holder.getView(R.id.img_selected);
            if (item.selected) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
            }
            // The listener is set again on each bind and captures this row's item.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selecting) {
                        // a selection is already pending, ignore further clicks
                        return;
                    }
                    // Marks the row, sets the guard, redraws the checks, then confirms with the
                    // 1-based number.
                    setSelectedIndex(item.index);
                    selecting = true;
                    adapter.notifyDataSetChanged();
                    confirmChild(item.index + 1, item.name, item.englishName);
                }
            });
        }
    }


}
