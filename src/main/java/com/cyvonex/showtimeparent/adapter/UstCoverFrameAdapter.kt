/*
 * Shows a list of cover frames, each as its bitmap with a selection mark. The base adapter gets
 * one CoverFrameHolder per item from createItemHolder. The holder finds its two image views in
 * findViews and fills them in bind.
 */
package com.cyvonex.showtimeparent.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.cyvonex.showtimeparent.R
import com.cyvonex.showtimeparent.base.BaseRecvAdapter
import com.cyvonex.showtimeparent.base.ItemHolder
import com.cyvonex.showtimeparent.network.bean.CoverFrame

class UstCoverFrameAdapter(context: Context) : BaseRecvAdapter<CoverFrame>(context) {
    /**
     * The view type is ignored, so every row uses the same holder and layout.
     */
    override fun createItemHolder(viewType: Int): ItemHolder<CoverFrame> = CoverFrameHolder(context)

    inner class CoverFrameHolder(context: Context) : ItemHolder<CoverFrame>(context) {
        var coverImage: ImageView? = null
        var selectIcon: ImageView? = null
        override fun getLayoutRes(): Int {
            return R.layout.item_cover_frame_hos
        }

        override fun findViews() {
            super.findViews()
            coverImage = itemView.findViewById(R.id.iv_cover_item)
            selectIcon = itemView.findViewById(R.id.iv_select)
        }

        override fun bind(data: CoverFrame, position: Int) {
            // GONE rather than INVISIBLE, so an unselected row keeps no space for the icon.
            if (data.isSelect)
                selectIcon?.visibility = View.VISIBLE
            else
                selectIcon?.visibility = View.GONE
            coverImage?.setImageBitmap(data.bitmap)
        }
    }
}
