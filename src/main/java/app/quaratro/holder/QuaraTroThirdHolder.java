/*
 * Binds one level-3 row. bindData checks the type and level, decides from the shared mItems list
 * whether the row ends its group, and sets the name and the expanded look. It then installs a
 * click handler. A click notifies the listener first and toggles only rows that have children.
 * lastItem must be set before setExpandedState, which reads it.
 */
package app.quaratro.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.cytalia.ketpetchoose.adapter.QuaraTroChooseAdapter;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

import java.util.List;

public class QuaraTroThirdHolder extends AbsBaseExpandableHolder {

    public TextView mItemThirdTextName;

    public View rootView;


    public List<Object> mItems;
    public Context mContext;
    public boolean lastItem;


    public View mItemThirdViewLine;
    public QuaraTroChooseAdapter.OnItemClickListener listener;

    public QuaraTroThirdHolder(Context context, List<Object> items, QuaraTroChooseAdapter.OnItemClickListener onItemClickListener) {
        mContext = context;
        mItems = items;
        listener = onItemClickListener;

    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_third_item;
    }

    @Override
    public void initView(View view) {
        rootView = view;
        mItemThirdTextName = view.findViewById(R.id.item_third_text_name);
        mItemThirdViewLine = view.findViewById(R.id.item_third_view_line);
    }

    @SensorsDataInstrumented
    private void handleClick(QuaraTroChooseBean.QuaraTroThridChooseBean data, int i, View v) {
        // The listener is called before toggle, unlike the level-2 and level-4 holders, so the
        // expanded flag it receives is the one from before this click's toggle.
        if (listener != null) {
            listener.getMode(data.id, data.level, i, data.kind, data.isExpanded(), data.examFormat);

        }
        // only items with children expand
        if (data.getChildItemList() == null || data.getChildItemList().size() == 0) {

        } else {
            toggle();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(Object x, int i) {
        super.bindData(x, i);
        if (!(x instanceof QuaraTroChooseBean.QuaraTroThridChooseBean)) return;
        QuaraTroChooseBean.QuaraTroThridChooseBean data = (QuaraTroChooseBean.QuaraTroThridChooseBean) x;
        // Unlike the other holders, the bean is kept in a local variable captured by the click
        // lambda rather than in a field.
        if (data.level != 3) return;
        // The row is last when nothing follows or the next entry is a QuaraTroChooseBean.
        lastItem = false;
        int next = i + 1;
        if (mItems.size() <= next) {
            lastItem = true;
        } else if (mItems.get(next) instanceof QuaraTroChooseBean) {
            lastItem = true;
        }

        mItemThirdTextName.setText(data.name);
        setExpandedState(data.isExpanded());

        // The lambda captures this bind's data and i; a later bind replaces the listener with the
        // new values.
        rootView.setOnClickListener(v -> handleClick(data, i, v));


        refreshView();
    }


    @Override
    public void setExpandedState(boolean isExpand) {
        // An expanded row always uses the center background and hides its divider, whatever
        // lastItem says; only collapsed rows look at lastItem.
        if (isExpand) {
            mItemThirdTextName.setTextColor(mContext.getResources().getColor(R.color.color_5982eb));
            rootView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
            mItemThirdViewLine.setVisibility(View.INVISIBLE);
        } else {

            mItemThirdTextName.setTextColor(mContext.getResources().getColor(R.color.color_475569));
            if (lastItem) {
                mItemThirdViewLine.setVisibility(View.INVISIBLE);
            } else {
                mItemThirdViewLine.setVisibility(View.VISIBLE);
            }
            // A collapsed last row gets the bottom-rounded background with its divider hidden by
            // INVISIBLE; any other collapsed row shows the divider on the center background.
            if (lastItem) {
                rootView.setBackgroundResource(R.drawable.ai_chat_bottom_radius_12_white_bg);
            } else {
                rootView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
            }


        }
    }


    @Override
    public void refreshView() {

    }
}
