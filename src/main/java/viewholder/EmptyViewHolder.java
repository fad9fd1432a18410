/*
 * A do-nothing row: it asks for layout 0 and ignores every view and data item, whatever their
 * type.
 */
package viewholder;

import android.view.View;

/**
 * Holder for list items of an unknown type: an empty item with no layout of its own.
 */
public class EmptyViewHolder extends BaseViewHolder<Object> {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View itemView) {
    }

    @Override
    public void bindData(Object data, int position) {
    }
}
