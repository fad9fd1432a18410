/*
 * Base for list row logic: createView inflates the subclass layout into the parent without
 * attaching it, keeps the adapter, then runs initView so subclasses can look up child views; bind
 * then fills those views for each position.
 */
package cn.com.cyvonex.baseappfk.ui;

import com.cyvonex.showtimeparent.base.BaseRecvAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemHolder<T> {

    public View itemView;
    public Context context;
    public BaseRecvAdapter adapter;

    public ItemHolder(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();
    public void initView() {
    }
    public abstract void bind(T data, int position);
    public View createView(ViewGroup parent, BaseRecvAdapter adapter) {
        this.adapter = adapter;
        itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        initView();
        return itemView;
    }
    /**
     * Passes a click to the adapter's listener if one is set; createView must have run first,
     * since adapter stays null until then.
     */
    public void notifyItemClick(View itemView, Object data, int position) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClickListener(itemView, data, position);
        }
    }
}
