/*
 * Shows a level-1 QuaraTroChooseBean as an expandable-list row, writing its name and remark into
 * two text views. initView must run before bindData because bindData writes to the views it looks
 * up. The base bind and the onDataBound hook both run before the texts are set.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.aichat.zalrera.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

/**
 * Holder for level-1 rows of the expandable list; bindData ignores anything that is not a level-1
 * QuaraTroChooseBean.
 */
public class ItemChooseFirstHolder extends AbsBaseExpandableHolder {
    public Context context;
    public TextView nameText, hintText;

    public ItemChooseFirstHolder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_first_item;
    }

    @Override
    public void initView(View rootView) {
        nameText = rootView.findViewById(R.id.item_first_text_name);
        hintText = rootView.findViewById(R.id.item_first_text_hint);
    }

    @Override
    public void setExpandedState(boolean isExpanded) {

    }

    @Override
    public void bindData(Object item, int position) {
        if (!(item instanceof QuaraTroChooseBean)) {
            return;
        }
        QuaraTroChooseBean bean = (QuaraTroChooseBean) item;
        // 只绑定一级条目
        if (bean.level != 1) {
            return;
        }
        // The base bind runs only for accepted beans, so a rejected item leaves the holder's
        // earlier binding in place.
        super.bindData(item, position);
        onDataBound();
        nameText.setText(bean.name);
        hintText.setText(bean.remark);
    }

    /**
     * Hook for subclasses, called after the base bind and before the texts are set; it does
     * nothing here.
     */
    public void onDataBound() {
    }
}
