/*
 * Builds a first-level row of an expandable list, filling its name and hint text from a
 * QuaraTroChooseBean whose level is 1.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.aichat.cytalia.ketpetchoose.bean.QuaraTroChooseBean;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.aichat.R.ViewIds;
import com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

public class ItemChooseFirstHolder extends AbsBaseExpandableHolder {


    public TextView nameText;
    public TextView hintText;
    public Context mContext;

    public ItemChooseFirstHolder(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_first_item;
    }

    @Override
    public void initViews(View itemView) {
        // Both views must exist in the layout from getLayoutId, or bindData cannot set their text.
        nameText = itemView.findViewById(ViewIds.item_first_text_name);
        hintText = itemView.findViewById(ViewIds.item_first_text_hint);
    }

    @Override
    public void bindData(Object o, int position) {
        // Anything other than a QuaraTroChooseBean is ignored and leaves the views as they were.
        if (!(o instanceof QuaraTroChooseBean)){
            return;
        }
        QuaraTroChooseBean bean = (QuaraTroChooseBean) o;
        // A bean of any level other than 1 is skipped, and the row keeps whatever text it had
        // before.
        if (bean.level != 1) {
            return;
        }
        // The base binding and bindExtras run before the texts are set, and only for level-1
        // beans.
        super.bindData(o, position);
        bindExtras();

        nameText.setText(bean.name);
        hintText.setText(bean.remark);
    }

    /**
     * Empty hook, so this row binds nothing beyond name and remark.
     */
    @Override
    public void bindExtras() {

    }

    /**
     * Expanding or collapsing leaves this row's views unchanged.
     */
    @Override
    public void setExpandedState(boolean isExpanded) {
    }
}
