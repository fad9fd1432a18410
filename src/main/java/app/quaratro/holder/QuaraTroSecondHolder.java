/*
 * Binds one level-2 row. bindData checks the type and level, then works out from the shared mItems
 * list whether the row opens and closes its group. It then sets the name, the status icon, the
 * click handler and the bottom margin. setExpandedState combines the expanded flag, the bean's
 * kind and the two position flags into font weight, colours, divider, check icon and one of four
 * backgrounds. Because setExpandedState reads firstitem, lastItem and mBean, bindData must set all
 * three before calling it.
 */
package app.quaratro.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.cytalia.ketpetchoose.adapter.QuaraTroChooseAdapter;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

import java.util.List;

public class QuaraTroSecondHolder extends AbsBaseExpandableHolder {

    public QuaraTroChooseBean.QuaraTroSecondChooseBean mBean;
    public TextView mItemSecondTextName;

    public View rootView;
    public ImageView mItemSecondImgStatus;

    public List<Object> mItems;
    public Context mContext;

    /**
     * Both flags are cleared at the start of each bind, so a recycled holder does not carry the
     * previous row's position.
     */
    public boolean firstitem;
    public boolean lastItem;

    public View mItemSecondViewLine;

    public QuaraTroChooseAdapter.OnItemClickListener listener;
    public ImageView mItemSecondImgCheck;

    public QuaraTroSecondHolder(Context context, List<Object> items, QuaraTroChooseAdapter.OnItemClickListener onItemClickListener) {
        mContext = context;
        mItems = items;
        listener = onItemClickListener;

    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_second_item;
    }

    @Override
    public void initView(View view) {
        rootView = view;
        mItemSecondTextName = view.findViewById(R.id.item_second_text_name);
        mItemSecondImgStatus = view.findViewById(R.id.item_second_img_status);
        mItemSecondImgCheck = view.findViewById(R.id.item_second_img_check);

        mItemSecondViewLine = view.findViewById(R.id.item_second_view_line);
    }

    @SensorsDataInstrumented
    private void handleClick(int i, View v) {
        // toggle runs first, so the listener gets the expanded flag as read after toggle; i is the
        // index captured when the row was bound.
        toggle();
        if (listener != null) {
            listener.getMode(mBean.id, mBean.level, i, mBean.kind, mBean.isExpanded(), mBean.examFormat);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(Object x, int i) {
        super.bindData(x, i);
        if (!(x instanceof QuaraTroChooseBean.QuaraTroSecondChooseBean)) return;
        mBean = (QuaraTroChooseBean.QuaraTroSecondChooseBean) x;
        // Other types or levels return before any flag or view changes.
        if (mBean.level != 2) return;

        firstitem = false;
        lastItem = false;
        int last = i - 1;
        // The row opens a group when the previous entry is a QuaraTroChooseBean. At i=0 it is false.
        if (last >= 0 && mItems.get(last) instanceof QuaraTroChooseBean) {
            firstitem = true;
        } else {
            firstitem = false;
        }
        // The row closes a group when nothing follows or the next entry is a QuaraTroChooseBean.
        int next = i + 1;
        if (mItems.size() <= next) {
            lastItem = true;
        } else if (mItems.get(next) instanceof QuaraTroChooseBean) {
            lastItem = true;
        }
        mItemSecondTextName.setText(mBean.name);
        setExpandedState(mBean.mExpanded);
        // Kind 2 hides the status icon with GONE; every other kind shows it.
        if (mBean.kind == 2) {
            mItemSecondImgStatus.setVisibility(View.GONE);
        } else {
            mItemSecondImgStatus.setVisibility(View.VISIBLE);
        }

        rootView.setOnClickListener(v -> handleClick(i, v));
        // The cast requires the row's layout params to be MarginLayoutParams; any other type
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        // Only the final entry of the whole list gets a 48 dp bottom margin, not the final entry
        // of each group. For example, with 6 entries index 5 gets 48 dp and index 4 gets 0.
        // Setting 0 in the else branch clears the margin from a recycled view, and requestLayout
        // applies the change.
        if (mItems.size() <= next) {
            layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 48);
        } else {
            layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 0);
        }
        rootView.requestLayout();
        refreshView();
    }


    @Override
    public void setExpandedState(boolean isExpand) {
        if (isExpand) {
            mItemSecondImgStatus.setBackgroundResource(R.drawable.item_ket_pet_choose_img_status_true);
            Typeface tfBold = Typeface.defaultFromStyle(Typeface.BOLD);
            mItemSecondTextName.setTypeface(tfBold);
            mItemSecondTextName.setTextColor(mContext.getResources().getColor(R.color.color_5982eb));
            // An expanded row always hides its divider. Kind 2 shows the check icon on a fully
            // rounded background. Other kinds use the top-rounded background when first in the
            // group and the center one otherwise.
            mItemSecondViewLine.setVisibility(View.INVISIBLE);
            if (mBean.kind == 2) {
                mItemSecondImgCheck.setVisibility(View.VISIBLE);
                rootView.setBackgroundResource(R.drawable.ai_chat_radius_12_white_bg);
            } else {
                mItemSecondImgCheck.setVisibility(View.GONE);
                if (firstitem) {
                    rootView.setBackgroundResource(R.drawable.ai_chat_top_radius_12_white_bg);
                } else {
                    rootView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
                }
            }

        } else {
            mItemSecondImgCheck.setVisibility(View.GONE);
            Typeface tfBold = Typeface.defaultFromStyle(Typeface.NORMAL);
            mItemSecondTextName.setTypeface(tfBold);
            mItemSecondImgStatus.setBackgroundResource(R.drawable.item_ket_pet_choose_img_status);
            mItemSecondTextName.setTextColor(mContext.getResources().getColor(R.color.color_334));
            if (lastItem) {
                mItemSecondViewLine.setVisibility(View.INVISIBLE);
            } else {
                mItemSecondViewLine.setVisibility(View.VISIBLE);
            }
            // Collapsed rows choose a background from the position flags. If both neighbours are
            // QuaraTroChooseBean entries, the row gets the fully rounded card. Only first gives
            // top-rounded, only last gives bottom-rounded, and neither gives the center
            // background.
            if (firstitem && lastItem) {
                rootView.setBackgroundResource(R.drawable.ai_chat_radius_12_white_bg);
            } else if (firstitem) {
                rootView.setBackgroundResource(R.drawable.ai_chat_top_radius_12_white_bg);
            } else if (lastItem) {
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
