/*
 * Shows a list of course sale items in a RecyclerView, normally as grid cells, but with an odd
 * item count the last item uses a full-width layout. getItemViewType picks the type from the list
 * size and position. onCreateViewHolder inflates the matching layout, and onViewAttachedToWindow
 * sets full span when a StaggeredGridLayoutManager is in use. ViewHolder.bind fills the icon,
 * title, prices and counts. It also sets click handlers that log a click and navigate only when
 * the item's link is non-empty.
 */
package com.cyvonex.app.preferred.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.cyvonex.app.preferred.R
import com.cyvonex.app.preferred.bean.VirtualCourseSale

import app.nav.RouterManager
import app.price.PriceSpanFormatter
import app.track.preferred.PreferredClickTracker

import java.text.DecimalFormat

class PreferredChildAdapter(
    var context: Context,
    var list: List<VirtualCourseSale>,
) : RecyclerView.Adapter<PreferredChildAdapter.ViewHolder>() {

    companion object {
        const val TYPE_GRID = 0
        const val TYPE_FULL = 1
        /**
         * "#.##" drops trailing zeros and keeps at most two decimals, so 199.0 shows as "199" and
         * 99.5 as "99.5".
         */
        val PRICE_FORMAT = DecimalFormat("#.##")
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, list[position])
    }

    /**
     * Any viewType other than TYPE_FULL gets the grid layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(context).inflate(
                when (viewType) {
                    TYPE_FULL -> R.layout.m_preferred_course_child_full_item
                    else -> R.layout.m_preferred_course_child_grid_item
                }, parent, false
            )
        )

    /**
     * Span is set on every attach, in both directions, because a recycled holder may have been
     * full-span for an earlier position. The code does nothing under other layout managers.
     * Assigning layoutParams back makes the change take effect.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            if (isFullSpanType(holder.itemViewType)) {
                //设置为全列
                lp.isFullSpan = true
                holder.itemView.layoutParams = lp
            } else {
                //之前设置了为全部，后面又设置为非全列，需要重置
                lp.isFullSpan = false
                holder.itemView.layoutParams = lp
            }
        }
    }

    override fun getItemCount() = list.size

    /**
     * Any type other than TYPE_GRID counts as full-span.
     */
    fun isFullSpanType(viewType: Int): Boolean {
        return viewType != TYPE_GRID
    }

    /**
     * With 4 items every position is a grid cell. With 5 items, positions 0 to 3 are grid cells
     * and position 4 is full-width, so the odd cell fills the last row. A single item is
     * full-width.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list.size % 2 == 0) {
            TYPE_GRID
        } else if (list.size - 1 == position) {
            TYPE_FULL
        } else {
            TYPE_GRID
        }
    }

    /**
     * Views are looked up once per holder and reused on each bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.child_img_icon)
        private val titleView: TextView = itemView.findViewById(R.id.child_tv_title)
        private val payView: TextView = itemView.findViewById(R.id.child_tv_pay)
        private val priceView: TextView = itemView.findViewById(R.id.child_tv_price)
        private val originPriceView: TextView = itemView.findViewById(R.id.child_tv_origin_price)
        private val courseHintView: TextView = itemView.findViewById(R.id.child_tv_course_hint)
        private val courseNumView: TextView = itemView.findViewById(R.id.child_tv_course_num)

        @SuppressLint("SetTextI18n")
        fun bind(context: Context, virtualCourseSale: VirtualCourseSale) {
            Glide.with(context).load(virtualCourseSale.courseIcon).centerCrop().into(iconView)
            titleView.text = virtualCourseSale.showName
            // The price is prefixed with "¥ " before PriceSpanFormatter styles it.
            priceView.text = PriceSpanFormatter.formatPrice("¥ " + virtualCourseSale.bundlePrice)
            // OR adds strike-through and anti-aliasing without clearing other flags, so repeated
            // binds leave the same flags set.
            originPriceView.paintFlags =
                originPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // A null originPrice clears the text, so a recycled item shows no earlier price.
            originPriceView.text = ""
            virtualCourseSale.originPrice?.let {
                originPriceView.text = "¥${PRICE_FORMAT.format(it)}"
            }
            courseNumView.text = "共${virtualCourseSale.totalSequence}节"
            courseHintView.text = "任选${virtualCourseSale.requiredQuantity}门课"
            // The listener is replaced on every bind, so it always refers to the item now shown.
            // The click is reported to SensorsDataAutoTrackHelper even when there is no link to
            // follow.
            itemView.setOnClickListener {
                if (!virtualCourseSale.courseDetailJumpUrl.isNullOrEmpty()) {
                    PreferredClickTracker.clickPreferredCard(
                        context = context,
                        content = virtualCourseSale.showName
                    )
                    RouterManager.getInstance()
                        .buildPostcard(virtualCourseSale.courseDetailJumpUrl)
                        .navigation()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // This is the same pattern as the item click, but it uses buyNowUrl and the select
            // tracker.
            payView.setOnClickListener {
                if (!virtualCourseSale.buyNowUrl.isNullOrEmpty()) {
                    PreferredClickTracker.clickPreferredCardSelect(
                        context = context,
                        content = virtualCourseSale.showName
                    )
                    RouterManager.getInstance()
                        .buildPostcard(virtualCourseSale.buyNowUrl)
                        .navigation()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
