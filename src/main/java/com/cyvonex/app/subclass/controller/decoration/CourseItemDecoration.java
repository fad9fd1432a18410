/*
 * Spaces the items of a RecyclerView whose adapter mixes view types by setting left, right and
 * bottom insets in dp, converted through the stored context. Two-column types alternate by adapter
 * position parity. Three-column types go by column index counted from the first such item. The
 * full-width type gets equal side margins. Each handled type gets an 8dp bottom gap, while other
 * types keep the zero offsets set by super.
 */
package com.cyvonex.app.subclass.controller.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.subclass.controller.adapter.SubClassAdapter;

import density.DensityUtils2;

public class CourseItemDecoration extends RecyclerView.ItemDecoration {
    public Context context;
    /**
     * Adapter position of the first three-column item, kept across calls; 0 means it is not yet
     * recorded.
     */
    public int basePosition=0;
    public CourseItemDecoration(Context context){
        this.context=context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos=parent.getChildAdapterPosition(view);
        if (parent.getAdapter().getItemViewType(pos) == SubClassAdapter.Type.TYPE_DOUBLE.value ||
        parent.getAdapter().getItemViewType(pos) == SubClassAdapter.Type.TYPE_SINGLE.value) {
            // Odd positions sit in the right column: position 3 gets 2dp left and 12dp right, and
            // position 4 gets the mirror.
            if ((pos&1)==1) {
                outRect.left = DensityUtils2.dpToPx(context, 2.0F);
                outRect.right = DensityUtils2.dpToPx(context, 12.0F);
            } else {
                outRect.left = DensityUtils2.dpToPx(context, 12.0F);
                outRect.right = DensityUtils2.dpToPx(context, 2.0F);
            }
            outRect.bottom = DensityUtils2.dpToPx(context, 8.0F);
        } else if(parent.getAdapter().getItemViewType(pos) == SubClassAdapter.Type.TYPE_THIRD.value ||
                parent.getAdapter().getItemViewType(pos) == SubClassAdapter.Type.TYPE_SINGLE_LAST.value){
            // the first three-column item seen becomes the base for the column index
            if (basePosition==0){
                basePosition=pos;
            }
            // Column index counted from the base: with basePosition 5, position 9 gives 4, and 4 %
            // 3 is 1, the middle column with 2dp on both sides.
            pos=pos-basePosition;
            if (pos%3==0){
                outRect.right = DensityUtils2.dpToPx(context, 2.0F);
                outRect.left = DensityUtils2.dpToPx(context, 12.0F);
            }else if (pos%3==1){
                outRect.right = DensityUtils2.dpToPx(context, 2.0F);
                outRect.left = DensityUtils2.dpToPx(context, 2.0F);
            }else if (pos%3==2){
                outRect.left = DensityUtils2.dpToPx(context, 2.0F);
                outRect.right =  DensityUtils2.dpToPx(context, 12.0F);
            }
            outRect.bottom = DensityUtils2.dpToPx(context, 8.0F);
        }else if (parent.getAdapter().getItemViewType(pos) == SubClassAdapter.Type.TYPE_ONE.value){
            outRect.bottom=DensityUtils2.dpToPx(context,8.0F);
            outRect.left=DensityUtils2.dpToPx(context,12.0F);
            outRect.right=DensityUtils2.dpToPx(context,12.0F);
        }
    }
}
