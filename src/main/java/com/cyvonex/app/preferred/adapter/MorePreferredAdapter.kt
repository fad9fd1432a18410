/*
 * Renders a flat list of VirtualCourseSale cards. setData swaps in a non-empty list and redraws
 * every row, and onBindViewHolder passes each item to ViewHolder.bind, which fills the icon,
 * title, prices and counts and wires two click targets. A row click routes to courseDetailJumpUrl
 * and the pay button to buyNowUrl through RouterManager, each logging a tracker event first. Both
 * handlers report the click to the analytics helper whether or not a URL is present. The original
 * price is formatted with PreferredChildAdapter.PRICE_FORMAT.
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

import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.app.preferred.R
import com.cyvonex.app.preferred.bean.VirtualCourseSale

import app.nav.RouterManager
import app.price.PriceSpanFormatter
import app.track.preferred.PreferredClickTracker

class MorePreferredAdapter(context: Context) :
    RecyclerView.Adapter<MorePreferredAdapter.ViewHolder>() {

    /**
     * Used for inflation, Glide loads and the click handlers; it is a public var, so replacing it
     * affects later binds.
     */
    var context: Context = context
    /**
     * Starts empty, so no rows show until setData receives a non-empty list.
     */
    private var items: List<VirtualCourseSale> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.m_preferred_more_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newList: List<VirtualCourseSale>) {
        // An empty list is ignored and the previous rows stay on screen.
        if (newList.isNotEmpty()) {
            items = newList
            // Redraws every row, since no per-item change information is computed.
            notifyDataSetChanged()
        }
    }

    /**
     * The seven child views are looked up once per holder and reused for every item it is bound
     * to.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.item_img_icon)
        val titleView: TextView = itemView.findViewById(R.id.item_tv_title)
        val payView: TextView = itemView.findViewById(R.id.item_tv_pay)
        val priceView: TextView = itemView.findViewById(R.id.item_tv_price)
        val originPriceView: TextView = itemView.findViewById(R.id.item_tv_origin_price)
        val courseHintView: TextView = itemView.findViewById(R.id.item_tv_course_hint)
        val courseNumView: TextView = itemView.findViewById(R.id.item_tv_course_num)

        @SuppressLint("SetTextI18n")
        fun bind(
            context: Context,
            virtualCourseSale: VirtualCourseSale,
        ) {
            Glide.with(context)
                .load(virtualCourseSale.courseIcon)
                .centerCrop()
                .into(iconView)

            titleView.text = virtualCourseSale.showName
            // The price string is "¥ " plus bundlePrice, with a space, before PriceSpanFormatter
            // styles it; bundlePrice 99 gives "¥ 99".
            priceView.text = PriceSpanFormatter.formatPrice("¥ ${virtualCourseSale.bundlePrice}")
            // The flags are OR-ed in, so rebinding a recycled row leaves them set without any
            // change.
            originPriceView.paintFlags = originPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // When originPrice is null the text is cleared, so a recycled row shows no original
            // price.
            originPriceView.text = ""
            virtualCourseSale.originPrice?.let {
                // originPrice is converted to Double before formatting, so the pattern of
                // PRICE_FORMAT decides the digits shown.
                originPriceView.text = "¥" + PreferredChildAdapter.PRICE_FORMAT.format(it.toDouble())
            }
            // Both counts are placed inside fixed labels; totalSequence 12 renders as 共12节.
            courseNumView.text = "共${virtualCourseSale.totalSequence}节"
            courseHintView.text = "任选${virtualCourseSale.requiredQuantity}门课"

            // Listeners are replaced on every bind and capture this bind's item and context, so a
            // recycled row acts on its current course.
            itemView.setOnClickListener { view ->
                onDetailClick(
                    virtualCourseSale,
                    context,
                    view
                )
            }
            payView.setOnClickListener { view ->
                onBuyClick(
                    virtualCourseSale,
                    context,
                    view
                )
            }
        }

        /**
         * Both handlers are static and annotated for the analytics SDK, and each navigates only
         * when its URL is non-empty.
         */
        companion object {
            @JvmStatic
            @SensorsDataInstrumented
            fun onDetailClick(
                virtualCourseSale: VirtualCourseSale,
                context: Context,
                view: View
            ) {
                // A null or empty URL skips both the tracker event and navigation.
                if (!virtualCourseSale.courseDetailJumpUrl.isNullOrEmpty()) {
                    PreferredClickTracker.clickPreferredMoreCard(
                        context,
                        virtualCourseSale.showName
                    )
                    RouterManager.getInstance()
                        .buildPostcard(virtualCourseSale.courseDetailJumpUrl).navigation()
                }
                // Runs on every click, whether or not navigation happened.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            @JvmStatic
            @SensorsDataInstrumented
            fun onBuyClick(
                virtualCourseSale: VirtualCourseSale,
                context: Context,
                view: View
            ) {
                // Same rule as onDetailClick, applied to buyNowUrl and the list-select tracker
                // event.
                if (!virtualCourseSale.buyNowUrl.isNullOrEmpty()) {
                    PreferredClickTracker.clickPreferredMoreListSelect(
                        context,
                        virtualCourseSale.showName
                    )
                    RouterManager.getInstance()
                        .buildPostcard(virtualCourseSale.buyNowUrl).navigation()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
