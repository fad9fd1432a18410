/*
 * Base row holder: subclasses build their views in initView and fill them in bindData.
 * onItemClicked is an optional hook that runs before the listener's click.
 */
package com.cyvonex.app.study.cytalia.widget.parentcenter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BottomHolder<T> extends RecyclerView.ViewHolder {

    public final Context context;

    public BottomHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Runs inside this constructor, after context is set but before any subclass field
        // initializers run.
        initView();
    }

    public abstract void initView();

    public abstract void bindData(int position, T item);

    public void onItemClicked(T item, int position) {
    }
}
