/*
 * Wraps the given footer item view without binding any of its children.
 */
package com.cyvonex.sdk.raptor.jk.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FootViewHolder extends RecyclerView.ViewHolder {
    public FootViewHolder(View itemView) {
        super(itemView);
    }
}
