/*
 * Holds one item row: the constructor finds the name text view once, and setData sets its text on
 * each bind. The field is also public for direct access.
 */
package com.cyvonex.sdk.raptor.jk.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.sdk.raptor.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private View view;

    public TextView tv_help_name;


    public ItemViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        initView();
    }

    private void initView() {
        tv_help_name = view.findViewById(R.id.tv_help_name);
    }

    public void setData(String value) {
        tv_help_name.setText(value);
    }

}
