/*
 * Binds one level-4 row of an expandable choice list. bindData takes an entry and its index in the
 * shared mItems list, and skips anything that is not a level-4 QuaraTroFourthChooseBean. For a
 * matching entry it sets the name, the status label, the divider and the background from the row's
 * place in its group. A click calls toggle and then reports the bean's fields and the index to the
 * adapter's listener. initView must run before bindData, because binding writes to the views that
 * initView looks up.
 */
package app.quaratro.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.cytalia.ketpetchoose.adapter.QuaraTroChooseAdapter;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

import java.util.List;

public class QuaraTroFourthHolder extends AbsBaseExpandableHolder {

    public QuaraTroChooseBean.QuaraTroFourthChooseBean mBean;
    public TextView mItemFourthTextName;

    public View rootView;
    public TextView mItemFourthTvStatus;

    /**
     * The adapter's entry list, read by index to find the row's neighbour; this holder only reads
     * it.
     */
    public List<Object> mItems;
    public Context mContext;


    public QuaraTroChooseAdapter.OnItemClickListener listener;
    public ImageView mItemFourthImgCheck;

    /**
     * Reset at the start of each bind, so a recycled holder never keeps the previous row's value.
     */
    public boolean isLastItem;

    public View mItemFourthViewLine;

    public QuaraTroFourthHolder(Context context, List<Object> items, QuaraTroChooseAdapter.OnItemClickListener onItemClickListener) {
        mContext = context;
        mItems = items;
        listener = onItemClickListener;

    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_fourth_item;
    }

    @Override
    public void initView(View view) {
        mItemFourthTextName = view.findViewById(R.id.item_fourth_text_name);
        mItemFourthTvStatus = view.findViewById(R.id.item_fourth_tv_status);
        mItemFourthImgCheck = view.findViewById(R.id.item_fourth_img_check);
        mItemFourthViewLine = view.findViewById(R.id.item_fourth_view_line);
        rootView = view;
    }


    @Override
    public void bindData(Object x, int i) {
        super.bindData(x, i);
        // A wrong type or a level other than 4 returns before any view is touched, so the row
        // keeps what it showed from its last bind.
        if (!(x instanceof QuaraTroChooseBean.QuaraTroFourthChooseBean)) return;
        mBean = (QuaraTroChooseBean.QuaraTroFourthChooseBean) x;
        if (mBean.level != 4) return;
        mItemFourthTextName.setText(mBean.name);
        // Only status 1 shows the label; any other value, 0 included, hides it with GONE and frees
        // its space.
        if (mBean.status == 1) {
            mItemFourthTvStatus.setVisibility(View.VISIBLE);
        } else {
            mItemFourthTvStatus.setVisibility(View.GONE);
        }
        // The row ends its group when nothing follows it or when the next entry is a
        // QuaraTroChooseBean. For example, i=4 in a 5-entry list is last.
        isLastItem = false;
        int next = i + 1;
        if (mItems.size() <= next) {
            isLastItem = true;
        } else if (mItems.get(next) instanceof QuaraTroChooseBean) {
            isLastItem = true;
        }
        // A last row hides its divider with INVISIBLE, so the space stays, and takes the
        // bottom-rounded background; other rows use the center background.
        if (isLastItem) {
            mItemFourthViewLine.setVisibility(View.INVISIBLE);
        } else {
            mItemFourthViewLine.setVisibility(View.VISIBLE);
        }

        if (isLastItem) {
            rootView.setBackgroundResource(R.drawable.ai_chat_bottom_radius_12_white_bg);
        } else {
            rootView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
        }

        refreshView();
        // This runs after the background is chosen and changes only the text colour and the check
        // icon, so it does not undo the divider or background.
        setExpandedState(mBean.isExpanded());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // toggle runs before the listener, so the expanded flag passed on is read after
                // toggle; i is the index captured at bind time.
                toggle();
                if (listener != null) {
                    listener.getMode(mBean.id, mBean.level, i, mBean.kind, mBean.isExpanded(), mBean.examFormat);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    public final void reset() {
    }

    @Override
    public void setExpandedState(boolean isExpand) {
        // Expanded rows get color_5982eb text and show the check icon; collapsed rows use
        // color_475569 and hide the icon with GONE.
        if (isExpand) {
            mItemFourthTextName.setTextColor(mContext.getResources().getColor(R.color.color_5982eb));
            mItemFourthImgCheck.setVisibility(View.VISIBLE);
        } else {

            mItemFourthTextName.setTextColor(mContext.getResources().getColor(R.color.color_475569));
            mItemFourthImgCheck.setVisibility(View.GONE);

        }
    }

    @Override
    public void refreshView() {
    }
}
