/*
 * A settings screen for arranging functions into two sections: the ones the user has picked and
 * the rest. The activity loads both lists from FunctionManager into one flat items list laid out
 * as divider 1, selected functions, divider 2, then unselected functions. The inner adapter
 * renders that list on a two-column grid, and an ItemTouchHelper lets selected rows be reordered.
 * The add/remove buttons move a row across divider 2. Leaving edit mode, or confirming the
 * unsaved-changes dialog, writes the selected rows back in list order.
 */
package com.cyvonex.app.homepage.function.controler;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.i;
import com.cyvonex.android.router.Router;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.tracker.HomepageTracker;
import com.cyvonex.app.homepage.function.tracker.FunctionTracker;
import com.cyvonex.app.homepage.function.data.FunctionInfo;
import com.cyvonex.app.homepage.function.data.TipType;
import com.cyvonex.app.homepage.function.view.TitleWithTipsLayout;
import com.cyvonex.app.user.manager.UserManager;
import com.cyvonex.app.utils.ui.DialogHelper;
import com.cyvonex.app.utils.ui.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/app/home/page/functionsetting")
public class FunSettingActivity extends BaseActivity {

    /**
     * Identifies whose functions are loaded, saved and whose tips are marked read, so it must be
     * set in initData before any of those calls.
     */
    private String userId;

    private FunctionManager functionManager;
    private View closeView;
    private TextView editButton;

    private RecyclerView recyclerView;

    /**
     * Flat display list whose order is the invariant the rest of the class relies on: divider 1,
     * selected items, divider 2, unselected items; the adapter, span lookup and drag callback all
     * index into it by adapter position.
     */
    private List<SettingItem> items;

    private SettingAdapter adapter;

    /**
     * Read by the drag callback and on every bind, so each change is followed by
     * notifyDataSetChanged to refresh the buttons and divider hints.
     */
    private boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_homepage_activity_fun_setting);
        // Runs before initViews because the span-size lookup and adapter read items, which
        // initData creates.
        initData();
        initViews();
        HomepageTracker.trackFunSettingShow(this);
    }

    private void initData() {
        userId = UserManager.getInstance(getApplicationContext()).getUserId();
        functionManager = FunctionManager.getInstance(getApplicationContext());
        // Assigns a new list rather than clearing, so a second call from discardChanges replaces
        // the adapter's data through this field.
        items = new ArrayList<>();

        // selected functions
        SettingItem divider1 = new SettingItem(null);
        // Dividers carry a null FunctionInfo and are told apart only by these two flags.
        divider1.setDivider(true);
        divider1.setDividerType(SettingAdapter.TYPE_DIVIDER_1);
        items.add(divider1);
        // Ids are collected so the later pass over all functions can skip anything already shown
        // as selected; a null entry still gets a row but contributes no id.
        List<FunctionInfo> selectedFunctions = functionManager.getSelectedFunctions(userId);
        List<String> functionIds = new ArrayList<>();
        for (FunctionInfo functionInfo : selectedFunctions) {
            SettingItem info = new SettingItem(functionInfo);
            info.setSelected(true);
            items.add(info);
            if (null != functionInfo) {
                functionIds.add(functionInfo.id);
            }
        }

        // unselected functions
        SettingItem divider2 = new SettingItem(null);
        divider2.setDivider(true);
        divider2.setDividerType(SettingAdapter.TYPE_DIVIDER_2);
        items.add(divider2);
        List<FunctionInfo> functions = functionManager.getAllFunctions(userId);
        // With no function list the screen still shows both dividers, just with nothing under
        // divider 2.
        if (null == functions || 0 == functions.size()) {
            return;
        } else {
            for (FunctionInfo functionInfo : functions) {
                // Filters by id, so a function returned by both calls appears once, in the
                // selected section.
                if (null != functionInfo && !functionIds.contains(functionInfo.id)) {
                    SettingItem info = new SettingItem(functionInfo);
                    info.setSelected(false);
                    items.add(info);
                }
            }
        }
    }

    private void initViews() {
        closeView = findViewById(R.id.btn_close);
        editButton = (TextView) findViewById(R.id.btn_edit);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClose();
                HomepageTracker.trackFunSettingClose(v.getContext());
            }
        });
        this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEdit();
            }
        });

        // Two columns: function rows take one cell each, while dividers return span 2 so they fill
        // a whole row and start a new section.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                SettingItem item = items.get(position);
                if (null != item && item.isDivider()) {
                    return 2;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        adapter = new SettingAdapter(this);
        recyclerView.setAdapter(adapter);

        // Long-press drag is allowed only in edit mode; swipe directions are never granted in the
        // movement flags.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return editing;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only selected rows get drag directions, so unselected rows and dividers cannot
                // be picked up.
                if (viewHolder.getItemViewType() == SettingAdapter.TYPE_FUNCTION_SELECTED) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                return 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // A move is accepted only when the target is also a selected row, which keeps a
                // dragged row between the two dividers.
                if (viewHolder.getItemViewType() == SettingAdapter.TYPE_FUNCTION_SELECTED
                        && target.getItemViewType() == SettingAdapter.TYPE_FUNCTION_SELECTED) {
                    int fromPos = viewHolder.getAdapterPosition();
                    int toPos = target.getAdapterPosition();
                    // Updates items as well as the view, so saveFunctions later sees the dragged
                    // order.
                    adapter.moveItem(fromPos, toPos);
                    return true;
                }
                return false;
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the same unsaved-changes check as the close button.
        handleClose();
    }

    private void handleClose() {
        if (isEditing()) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with the homepage's slide-out animation on every
        // close path.
        overridePendingTransition(0, R.anim.m_homepage_activity_out_present);
    }

    private void toggleEdit() {
        if (editing) {
            exitEditMode();
        } else {
            enterEditMode();
        }
    }

    private void enterEditMode() {
        editing = true;
        adapter.notifyDataSetChanged();
        // The button label shows the action it will perform next; the tracker is given the label
        // that was just tapped.
        editButton.setText("完成");
        HomepageTracker.trackEditButtonClick(this, "编辑");
    }

    private void exitEditMode() {
        editing = false;
        adapter.notifyDataSetChanged();
        // Leaving edit mode is the only path that persists changes, whether via the button or the
        // dialog's save choice.
        saveFunctions();
        editButton.setText("编辑");
        HomepageTracker.trackEditButtonClick(this, "完成");
    }

    public boolean isEditing() {
        return editing;
    }

    private void discardChanges() {
        editing = false;
        // Rebuilding from FunctionManager throws away every in-memory move and toggle made since
        // editing began.
        initData();
        adapter.notifyDataSetChanged();
        editButton.setText("编辑");
    }

    /**
     * Keeps non-divider selected rows in their current order, so the list order becomes the saved
     * order.
     */
    private void saveFunctions() {
        List<FunctionInfo> functionInfos = new ArrayList<>();
        for (SettingItem item : items) {
            if (!item.isDivider() && item.isSelected()) {
                functionInfos.add(item.getInfo());
            }
        }
        FunctionManager manager = FunctionManager.getInstance(this);
        manager.saveSelectedFunctions(userId, functionInfos);
    }

    private void showSaveDialog() {
        // The dismiss listener does nothing, so closing the dialog without choosing keeps the
        // screen open and still in edit mode.
        DialogHelper.showDialog(this,
                "尚未保存", "是否保存已编辑的内容", "保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitEditMode();
                    }
                }, "放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        discardChanges();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
    }

    /**
     * Row model: a FunctionInfo plus a selected flag, or a divider with a null info and a divider
     * type.
     */
    private class SettingItem {

        private FunctionInfo info;
        private boolean selected;
        private int dividerType;
        private boolean divider;

        public SettingItem(FunctionInfo info) {
            this.info = info;
        }

        public FunctionInfo getInfo() {
            return info;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isDivider() {
            return divider;
        }

        public void setDivider(boolean divider) {
            this.divider = divider;
        }

        public int getDividerType() {
            return dividerType;
        }

        public void setDividerType(int dividerType) {
            this.dividerType = dividerType;
        }
    }

    private class SettingAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        /**
         * View types consumed by the adapter and the drag callback; the two function types decide
         * both the remove/add icon and whether a row can be dragged.
         */
        public static final int TYPE_DIVIDER_1 = 1;
        public static final int TYPE_DIVIDER_2 = 2;
        public static final int TYPE_FUNCTION_SELECTED = 3;
        public static final int TYPE_FUNCTION_UNSELECTED = 4;
        private Context context;

        public SettingAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Any divider whose type is not TYPE_DIVIDER_1 renders as divider 2; a null entry
            // falls back to the unselected function type.
            SettingItem item = items.get(position);
            if (null != item) {
                if (item.isDivider()) {
                    if (TYPE_DIVIDER_1 ==  item.getDividerType()) {
                        return TYPE_DIVIDER_1;
                    } else {
                        return TYPE_DIVIDER_2;
                    }
                } else {
                    if (item.isSelected()) {
                        return TYPE_FUNCTION_SELECTED;
                    } else {
                        return TYPE_FUNCTION_UNSELECTED;
                    }
                }
            }

            return TYPE_FUNCTION_UNSELECTED;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (viewType == TYPE_DIVIDER_1) {
                return new ItemViewHolder(inflater.inflate(R.layout.m_homepage_layout_divider_item_funsetting_1, parent, false));
            } else if (viewType == TYPE_DIVIDER_2) {
                return new ItemViewHolder(inflater.inflate(R.layout.m_homepage_layout_divider_item_funsetting_2, parent, false));
            }
            return new ItemViewHolder(inflater.inflate(R.layout.m_homepage_layout_item_funsetting, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Both function types share one layout and differ only in the icon and in which
            // section they sit.
            if (getItemViewType(position) == TYPE_FUNCTION_SELECTED || getItemViewType(position) == TYPE_FUNCTION_UNSELECTED) {
                final SettingItem settingItem = items.get(position);
                final SettingItem item;
                // Null rows and null infos are replaced with empty objects, so binding shows blank
                // text instead of failing.
                if (null == settingItem) {
                    item = new SettingItem(null);
                } else {
                    item = settingItem;
                }

                FunctionInfo functionInfo = item.getInfo();
                if (null == functionInfo) {
                    functionInfo = new FunctionInfo();
                }

                View itemView = holder.itemView;
                TextView memberTxt = (TextView) itemView.findViewById(R.id.member_text);
                ImageView iconImg = (ImageView) itemView.findViewById(R.id.img_icon);
                TextView tagTxt = (TextView) itemView.findViewById(R.id.txt_tag);
                TextView descTxt = (TextView) itemView.findViewById(R.id.txt_desc);
                final ImageView opImg = (ImageView) itemView.findViewById(R.id.btn_add_delete);
                final TitleWithTipsLayout titleLayout = (TitleWithTipsLayout) itemView.findViewById(R.id.layout_titlewithtips);

                i.b(this.context).a(functionInfo.iconUrl).b()
                        .b(R.drawable.m_homepage_default_circle_radius15_5_bg)
                        .e(R.drawable.m_homepage_default_circle_radius15_5_bg)
                        .d().a(iconImg);
                titleLayout.setTitle(functionInfo.title == null ? "" : functionInfo.title);
                titleLayout.setTip(functionInfo.tipInfo);
                tagTxt.setText(functionInfo.tag == null ? "" : functionInfo.tag);
                descTxt.setText(functionInfo.desc == null ? "" : functionInfo.desc);
                // INVISIBLE keeps the member tag's space, so rows with and without a tag stay
                // aligned.
                if (TextUtils.isEmpty(functionInfo.leaguerTag)) {
                    memberTxt.setVisibility(View.INVISIBLE);
                } else {
                    memberTxt.setVisibility(View.VISIBLE);
                    memberTxt.setText(functionInfo.leaguerTag);
                }
                opImg.setImageResource(item.isSelected() ?
                        R.drawable.m_homepage_icon_remove
                        : R.drawable.m_homepage_icon_add);
                // The add/remove button exists only in edit mode; GONE removes its space outside
                // it.
                if (editing) {
                    opImg.setVisibility(View.VISIBLE);
                } else {
                    opImg.setVisibility(View.GONE);
                }

                // Captured for the click handlers below because functionInfo is reassigned and
                // cannot be used inside them.
                final FunctionInfo info = functionInfo;
                opImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // find the second divider's position and this item's position
                        int dividerPosition = 0;
                        // Positions are searched at click time instead of using the bound
                        // position, because drags and earlier toggles may have shifted rows since
                        // this holder was bound.
                        int itemPosition = 0;
                        for (int i = 0; i < items.size(); i++) {
                            SettingItem settingItem = items.get(i);
                            // Only divider 2 is created with type 2; function rows keep the
                            // default 0, so this finds the boundary between the sections.
                            if (2 == settingItem.getDividerType()) {
                                dividerPosition = i;
                            }
                            if (item == settingItem) {
                                itemPosition = i;
                            }
                        }
                        // Divider 1 sits at index 0, so divider 2 at index 10 means nine selected
                        // rows (1 to 9) and adding a tenth is refused.
                        if (!item.isSelected() && dividerPosition >= 10) {
                            ToastHelper.showToast(context, "最多添加9个栏目");
                            return;
                        }
                        if (item.isSelected()) {
                            HomepageTracker.trackFunctionEdit(context, "从推荐删除", info.title);
                        } else {
                            HomepageTracker.trackFunctionEdit(context, "添加到推荐", info.title);
                        }
                        // Flip the flag before moving; the change notified after the move
                        // rebinds the row with the view type of its new section.
                        item.setSelected(!item.isSelected());
                        ((ImageView) v).setImageResource(item.isSelected() ?
                                R.drawable.m_homepage_icon_remove
                                : R.drawable.m_homepage_icon_add);
                        // Moving to divider 2's index puts the row just across it. Example:
                        // removing a selected row at 3 with the divider at 5 gives divider at 4,
                        // row at 5 (first unselected). Adding an unselected row at 7 gives row at
                        // 5 and divider at 6 (last selected).
                        moveItem(itemPosition, dividerPosition);
                        // In both directions the moved row ends at dividerPosition, so this
                        // rebinds exactly that row with its new view type.
                        notifyItemChanged(dividerPosition);
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows do not navigate while editing, so taps there cannot leave the
                        // screen mid-edit.
                        if (editing) {
                            return;
                        }
                        if (!TextUtils.isEmpty(info.action)) {
                            Router.getInstance().build(info.action).navigation(context);
                            // A NEW tip is cleared from the view and the model and recorded as
                            // read only once the function has actually been opened.
                            if (info.tipInfo != null && info.tipInfo.getType() == TipType.NEW) {
                                titleLayout.setTip(null);
                                info.setTipInfo(null);
                                FunctionTracker.markTipRead(v.getContext(), userId, info.id);
                            }
                        }
                    }
                });
            } else if (getItemViewType(position) == TYPE_DIVIDER_1) {
                // Divider 1's hint hides with INVISIBLE, keeping the header height stable when
                // edit mode toggles.
                TextView descTxt = (TextView) holder.itemView.findViewById(R.id.txt_desc);
                if (editing) {
                    descTxt.setVisibility(View.VISIBLE);
                } else {
                    descTxt.setVisibility(View.INVISIBLE);
                }
            } else if (getItemViewType(position) == TYPE_DIVIDER_2) {
                View descTxt = holder.itemView.findViewById(R.id.txt_desc);
                if (editing) {
                    descTxt.setVisibility(View.VISIBLE);
                } else {
                    // Divider 2's hint is GONE outside edit mode, collapsing that header.
                    descTxt.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Adjacent swaps shift every row between from and to by one place. Example: [a,b,X,c,d]
         * with from 2 and to 4 swaps 2-3 then 3-4, giving [a,b,c,d,X].
         */
        private void moveItem(int from, int to) {
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            // The list is changed first, then the adapter is told to animate the same single move,
            // so the data and the views stay in step.
            notifyItemMoved(from, to);
        }
    }

    /**
     * Plain holder; the views are looked up by id on each bind rather than cached here.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
