/*
 * RecyclerView holder that hands view creation and data binding to an ItemHolder, or wraps a
 * ready-made view for header and footer rows.
 */
package cn.com.cyvonex.baseappfk.ui;

import com.cyvonex.showtimeparent.base.BaseRecvAdapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyHolder<T> extends RecyclerView.ViewHolder {
    public ItemHolder<T> itemHolder;

    public CommonRecyHolder(View itemView) {
        super(itemView);
    }

    public CommonRecyHolder(ViewGroup container, ItemHolder<T> itemHolder, BaseRecvAdapter baseRecvAdapter) {
        super(itemHolder.createView(container,baseRecvAdapter));
        this.itemHolder=itemHolder;
    }
    /**
     * Holders built here have a null itemHolder, so bindView must not be called on them.
     */
    public static CommonRecyHolder createHeaderOrFooterViewHolder(View view) {
        return new CommonRecyHolder(view);
    };
    public void bindView(T t, int position) {
        itemHolder.bind(t, position);
    }
}
