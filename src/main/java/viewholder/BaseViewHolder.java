/*
 * Defines one row type of the expandable list: the layout to inflate, a one-time view lookup and
 * listener setup, then a bind for each data item.
 */
package viewholder;

import android.view.View;

/**
 * One row kind of an expandable list: it names its layout, finds its views once in initView and
 * fills them in bindData. The RecyclerView holder that carries it is
 * {@link com.cyvonex.zalrera.commonui.expandablerecycleradapter.viewholder.CommonExpandHolder}.
 */
public abstract class BaseViewHolder<T> {

    /**
     * The layout resource inflated for this row; EmptyViewHolder answers 0.
     */
    public abstract int getLayoutId();

    public abstract void initView(View itemView);

    /**
     * 所有和数据相关的都在这个方法里面处理
     */
    public abstract void bindData(T data, int position);

    /**
     * Called once after initView; rows that need listeners set them here.
     */
    public void initListener() {
    }

    /**
     * Called before a recycled row is bound again.
     */
    public void resetView() {
    }
}
