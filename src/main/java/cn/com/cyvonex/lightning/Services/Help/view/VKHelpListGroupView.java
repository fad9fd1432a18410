/*
 * Draws one help group as a title taken from the group's help type and a three-column grid of
 * issue cells. Selection state is kept in the presenter's issue set. A cell is highlighted when
 * its id, as a string, is in that set, and when presenter.canSelectIssue() is true a tap adds or
 * removes that id through the presenter. On non-pad devices the width, margins and text sizes are
 * computed from screen values and scale factors; on pads the dimension resources are used
 * unchanged. The constructor calls initView before setting the title and data, because that method
 * creates the title view and the adapter.
 */
package cn.com.cyvonex.lightning.Services.Help.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;
import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;
import cn.com.cyvonex.lightning.constant.Consts;
import cn.com.cyvonex.lightning.utils.DeviceModelUtils;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

import com.cn.cyvonex.vkmessage.utils.VKMessageBaseActivity;
import com.cn.cyvonex.vkmessage.utils.VKMessageSizeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VKHelpListGroupView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private HelpListAdapter adapter;
    /**
     * The adapter starts on this empty list. setData gives the adapter the group's own list, so
     * this field itself stays empty.
     */
    private List<HelpListResp.DataBean.IssueListBean> issueListBeans;

    private Context mContext;
    private TextView    tv_helplist_group;
    private VKIRoomHelpPresenter presenter;

    public VKHelpListGroupView(Context context, HelpListResp.DataBean dataBean, VKIRoomHelpPresenter presenter) {
        super(context);
        this.mContext =context;
        this.presenter = presenter;
        initView();
        tv_helplist_group.setText(dataBean.getHelpType());
        // The adapter keeps the set returned by presenter.getIssue() and checks it when binding
        // cells.
        adapter.setData(dataBean.getIssueList(),presenter.getIssue());
    }

    private void initView() {
        setOrientation(VERTICAL);
        // The same base size is used as the group's top margin and bottom padding.
        int unifyMargin = getResources().getDimensionPixelOffset(R.dimen.vk_helplist_group_margin);
        setPadding(0,0,0, unifyMargin);
        LayoutParams groupParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        groupParams.setMargins(0,unifyMargin,0,0);
        if(!DeviceModelUtils.isPadDevice(mContext)){
            // On non-pad devices the context is cast to Activity, so it must be one. The width is
            // the virtual-key-aware height times VKMESSAGE_PHONE_HEIGHT, truncated and doubled;
            // 100dp is then subtracted and the result is scaled by FIT_PHONE.
            int  totalWidth = (int)((DisplayUtils.getHasVirtualKeyHeight((Activity) mContext) *Consts.PhoneParams.VKMESSAGE_PHONE_HEIGHT)) * 2;
            totalWidth = (int)(Consts.PhoneParams.FIT_PHONE*(totalWidth - DisplayUtils.dip2px(mContext,100)));
            groupParams.width = totalWidth;
            // The margin is scaled by the same FIT_PHONE factor as the width and applied again to
            // both the top margin and the bottom padding.
            unifyMargin = (int)(Consts.PhoneParams.FIT_PHONE*unifyMargin);
            groupParams.setMargins(0,unifyMargin,0,0);
            setPadding(0,0,0,unifyMargin);
        }
        setLayoutParams(groupParams);
        LayoutInflater.from(mContext).inflate(R.layout.vk_helplist_group_layout, this);
        this.setBackground(getResources().getDrawable(R.drawable.vk_help_list_bg));
        issueListBeans = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recycle_helplist_group);
        // Three issue cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new HelpListAdapter(mContext, issueListBeans);

        tv_helplist_group = findViewById(R.id.tv_helplist_group);
        // On non-pad devices the grid fills the group and the title gets a computed text size.
        if(!DeviceModelUtils.isPadDevice(mContext)){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            mRecyclerView.setLayoutParams(layoutParams);


            if (mContext instanceof VKMessageBaseActivity) {
                // 19.2sp is converted with the activity's target scaled density. Any other context
                // uses the phone dimension resource.
                float realPx = (float) VKMessageSizeUtil.sp2px(19.2f,((VKMessageBaseActivity) mContext).getTargetScaledDensity());
                tv_helplist_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, realPx);
            } else {
                tv_helplist_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.vk_help_tips_phone_textsize));
            }
        }

        // The adapter is attached only after the title view and layout params are in place.
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Binds each issue to a text cell. The cell's selected state mirrors whether its id string is
     * in the selection set.
     */
    public class HelpListAdapter extends RecyclerView.Adapter<HelpListViewHolder> {

        private Context mContext;
        private LayoutInflater layoutInflater;
        private List<HelpListResp.DataBean.IssueListBean> issueListBeans;
        /**
         * Holds only the most recently inflated cell; it is used just to pass that view to the new
         * holder.
         */
        private View inflate;
        /**
         * Ids of the chosen issues as strings. The selectable branch treats null as nothing
         * highlighted.
         */
        private Set<String> selecteds;

        public HelpListAdapter(Context mContext, List<HelpListResp.DataBean.IssueListBean> listBeans) {
            this.mContext = mContext;
            layoutInflater = LayoutInflater.from(mContext);
            this.issueListBeans = listBeans;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cells.
            return issueListBeans == null ? 0 : issueListBeans.size();
        }

        /**
         * Replaces both the issues and the selection set, then redraws every cell.
         */
        public void setData(List<HelpListResp.DataBean.IssueListBean> data, Set<String> issues) {
            selecteds = issues;
            issueListBeans = data;
            notifyDataSetChanged();
        }


        @Override
        public void onBindViewHolder(@NonNull final HelpListViewHolder helpListViewHolder, int i) {
            final HelpListResp.DataBean.IssueListBean issueListBean = issueListBeans.get(i);
            helpListViewHolder.tv_helplist_item.setText(issueListBean.getCnIssue());
            // The id is turned into a string for the lookup, so id 12 is highlighted only if "12"
            // is in the set.
            helpListViewHolder.tv_helplist_item.setSelected(selecteds != null && selecteds.contains(""+issueListBean.getId()));
            // canSelectIssue is checked each time a cell is bound, so the choice of branch follows
            // the presenter's current answer.
            if(presenter.canSelectIssue()){
                helpListViewHolder.tv_helplist_item.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The toggle starts from the cell's current state. Binding sets that state
                        // from the set, so the view and the presenter's set stay in step.
                        boolean isSelect = !helpListViewHolder.tv_helplist_item.isSelected();
                        helpListViewHolder.tv_helplist_item.setSelected(isSelect);
                        if(isSelect){
                            presenter.addIssue(""+issueListBean.getId());
                        }else {
                            presenter.removeIssue(""+issueListBean.getId());
                        }
                        // The click is reported to Sensors Data analytics after the selection has
                        // changed.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }else {
                // Read-only branch: no listener is attached here, and the cell is only marked when
                // its id is already in the set.
                for (String selectedIssue : selecteds) {
                    if(selectedIssue.equals(""+issueListBean.getId())){
                        helpListViewHolder.tv_helplist_item.setSelected(true);
                    }
                }
            }

        }

        @NonNull
        @Override
        public HelpListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Non-pad devices use the phone cell layout; pads use the regular one.
            if(!DeviceModelUtils.isPadDevice(mContext)){
                inflate = layoutInflater.inflate(R.layout.vk_helplist_item_phone, parent, false);
            }else{
                inflate = layoutInflater.inflate(R.layout.vk_helplist_item, parent, false);
            }
            return new HelpListViewHolder(inflate);
        }
    }

    public class HelpListViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_helplist_item;

        public HelpListViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_helplist_item = itemView.findViewById(R.id.tv_helplist_item);
            // Uses the outer view's context and the same 19.2sp or dimension text sizing as the
            // group title.
            if (!DeviceModelUtils.isPadDevice(mContext)) {
                if (mContext instanceof VKMessageBaseActivity) {
                    float realPx = (float) VKMessageSizeUtil.sp2px(19.2f,((VKMessageBaseActivity) mContext).getTargetScaledDensity());
                    tv_helplist_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, realPx);
                } else {
                    tv_helplist_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.vk_help_tips_phone_textsize));
                }
            }
        }
    }
}
