/*
 * Holds a header row: the constructor looks up the title text view once, and setData writes the
 * given string into it on each bind.
 */
package com.cyvonex.sdk.raptor.jk.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.sdk.raptor.R;

public class HeadViewHolder extends RecyclerView.ViewHolder {

    private View view;

    private TextView tv_help_title;

    public HeadViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        initView();
    }

    public void initView() {
        tv_help_title = view.findViewById(R.id.tv_help_title);
    }

    public void setData(String value) {
        tv_help_title.setText(value);
    }

}
