// Stand-in for the Baidu wallet SDK (com.baidu.wallet.base.widget.listview): list adapter whose rows are holders: each holder class names its layout (@BindLayout) and its views (@bind).
package com.baidu.wallet.base.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.listview.internal.BindLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public abstract static class BaseViewHolder {
        public abstract void setView(Object t, int pos, Context context, BaseListAdapter adapter);
    }

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final List<Class<?>> holderClasses = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        onBindViewHolder(holderClasses);
    }

    public abstract void onBindViewHolder(List<Class<?>> holders_clz);

    public void initList(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        View view = convertView;
        if (view == null || !(view.getTag() instanceof BaseViewHolder)) {
            Class<?> clz = holderClasses.get(0);
            BindLayout layout = clz.getAnnotation(BindLayout.class);
            view = LayoutInflater.from(context).inflate(ResUtils.layout(context, layout.value()), parent, false);
            try {
                Constructor<?> ctor = clz.getDeclaredConstructor();
                ctor.setAccessible(true);
                holder = (BaseViewHolder) ctor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            ViewMappingUtil.mapView(holder, view);
            view.setTag(holder);
        } else {
            holder = (BaseViewHolder) view.getTag();
        }
        holder.setView(getItem(position), position, context, this);
        return view;
    }
}
