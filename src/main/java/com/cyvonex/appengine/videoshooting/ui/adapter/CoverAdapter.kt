/*
 * Binds a list of FrameBean thumbnails to RecyclerView items, where at most one item is marked
 * selected through its isAlive flag. A tap sets isAlive for that index only and redraws the whole
 * list, so the chosen item grows from 40dp to 48dp and its background enters the selected state.
 * It then reports the position and image path to the registered listener. updataList swaps in a
 * new list and redraws.
 */
package com.cyvonex.appengine.videoshooting.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyvonex.appengine.videoshooting.R
import com.cyvonex.appengine.videoshooting.utils.FileUtils
import com.cyvonex.appengine.videoshooting.utils.FrameBean

class CoverAdapter(private val context: Context, private val datas: ArrayList<FrameBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var clickLisener: OnClickTouchListener? = null
    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of failing.
     */
    private var dataList = if(datas==null) ArrayList() else datas

    private var radius : Float = dp2px(context,4f)
    private var border : Float = dp2px(context,2f)
    private var borderColor: Int = context.resources.getColor(R.color.color_record_bg_one)


    interface OnClickTouchListener{
        fun itemClick(position: Int, filePath: String?)
    }

    /**
     * dp 转像素
     */
    private fun dp2px(context: Context, dpVal: Float): Float {
        return TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.resources.displayMetrics)
    }

    /**
     * Sets isAlive true for index i and false for every other bean, so at most one item is
     * selected; an i outside the list clears them all.
     */
    private fun updataStatus(i: Int) {
        for((index,bean) in dataList.withIndex()){
            bean.isAlive = index == i
        }

    }

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is NormalHolder) {
            // Skips a position past the current list end.
            if(dataList.size <= position) return
            val bean = dataList[position]
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // isAlive is nullable, and null is treated as not selected here and when setting
            // itemBg.
            if(bean.isAlive == true){
                // At density 2, 48dp gives 96px; an unselected item gets 80px with an 8px top
                // margin, which is half the size difference.
                layoutParams.width = dp2px(context, 48f).toInt()
                layoutParams.height = dp2px(context, 48f).toInt()
                layoutParams.topMargin = dp2px(context, 0f).toInt()
                holder.itemView.layoutParams = layoutParams
            } else {
                layoutParams.width = dp2px(context, 40f).toInt()
                layoutParams.height = dp2px(context, 40f).toInt()
                layoutParams.topMargin = dp2px(context, 4f).toInt()
                holder.itemView.layoutParams = layoutParams
            }
            // The bean's bitmap field holds a file path, and it is decoded from disk on every
            // bind.
            val filepath = bean.bitmap
            holder.itemImage.setImageBitmap(FileUtils.fileCoverBitmap(filepath))
            holder.itemBg.isSelected = bean.isAlive ?:false
            holder.itemView.setOnClickListener {
                updataStatus(position)
                // A full refresh is needed because the previously selected item elsewhere in the
                // list must also shrink.
                notifyDataSetChanged()
                clickLisener?.itemClick(position,filepath)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.videoshooting_item_cover_image,parent,false)
        return NormalHolder(view)
    }

    fun setItemCilckLisener(clickLisener: OnClickTouchListener){
        this.clickLisener = clickLisener
    }

    fun updataList(datas: java.util.ArrayList<FrameBean>) {
        // Keeps the caller's list reference, so later edits by the caller appear only after
        // another notify.
        this.dataList = datas
        notifyDataSetChanged()
    }


    inner class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemImage: ImageView = itemView.findViewById(R.id.itemImage)
        val itemBg: View = itemView.findViewById(R.id.itemBg)

    }
}
