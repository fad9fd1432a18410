/*
 * Outer adapter with one row per VirtualCourseGroup: a title, a "more" label and a nested
 * two-column grid of that group's courses. bind treats position 0 as the header row, showing the
 * gradient and adding a 20dp top margin to the title and more labels. setupChildList builds a
 * fresh PreferredChildAdapter on each bind, turns nested scrolling off and gives the inner list a
 * fixed height computed from the course count. The more label routes to viewMoreUrl after a
 * tracker event and reports the click to analytics either way.
 */
package com.cyvonex.app.preferred.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.melderio.cyvonex.engine.utils.DisplayUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.app.preferred.R
import com.cyvonex.app.preferred.bean.VirtualCourseGroup

import app.nav.RouterManager
import app.track.preferred.PreferredClickTracker

class PreferredAdapter(context: Context) :
    RecyclerView.Adapter<PreferredAdapter.ViewHolder>() {
    var context: Context = context
    /**
     * Starts empty; setData below ignores an empty list, so the previous groups stay visible.
     */
    private var groups: List<VirtualCourseGroup> = emptyList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.m_preferred_course_group_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, groups[position], position)
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newList: List<VirtualCourseGroup>) {
        if (newList.isNotEmpty()) {
            groups = newList
            notifyDataSetChanged()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.group_tv_title)
        val moreView: TextView = itemView.findViewById(R.id.group_tv_more)
        val gradientView: ImageView = itemView.findViewById(R.id.group_img_gradient)
        val groupRecyclerView: RecyclerView = itemView.findViewById(R.id.group_recyclerView)

        /**
         * The cast requires the label's parent to be a ConstraintLayout; any other parent throws
         * ClassCastException.
         */
        fun setTopMargin(context: Context, view: TextView) {
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin =
                DisplayUtils.dpToPx(context, 20f)
            view.layoutParams = params
        }

        fun bind(context: Context, group: VirtualCourseGroup, position: Int) {
            titleView.text = group.courseGroupName
            // Only the first row shows the gradient and pushes both labels down; other rows hide
            // the gradient.
            if (position == 0) {
                gradientView.visibility = View.VISIBLE
                setTopMargin(context, titleView)
                setTopMargin(context, moreView)
            } else {
                gradientView.visibility = View.GONE
            }
            // Replaced on every bind, so the listener captures the group currently shown.
            moreView.setOnClickListener { view -> onViewMoreClick(group, context, view) }
            setupChildList(context, group)
        }

        fun setupChildList(context: Context, group: VirtualCourseGroup) {
            // Two vertical spans; GAP_HANDLING_NONE tells the manager not to move items to close
            // gaps between spans.
            val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            groupRecyclerView.layoutManager = layoutManager
            groupRecyclerView.isNestedScrollingEnabled = false
            // A null course list becomes an empty one, so the child adapter gets zero items.
            groupRecyclerView.adapter = PreferredChildAdapter(context, group.virtualCourseList ?: mutableListOf())
            val count = group.virtualCourseList?.size ?: 0
            // Height in dp: each full pair of courses adds 247 and an odd last course adds 162, so
            // 0 gives 0, 1 gives 162, 4 gives 494 and 5 gives 162 + 2 * 247 = 656; the count == 1
            // branch matches the general odd formula.
            val dpValue =
                if (count % 2 == 0) {
                    (count / 2) * 247
                } else if (count == 1) {
                    162
                } else {
                    162 + (count / 2) * 247
                }
            // The existing params are changed and assigned back, so the view picks up the new
            // pixel height.
            groupRecyclerView.layoutParams = groupRecyclerView.layoutParams.apply {
                height = DisplayUtils.dpToPx(context, dpValue.toFloat())
            }
        }

        companion object {
            @JvmStatic
            @SensorsDataInstrumented
            fun onViewMoreClick(group: VirtualCourseGroup, context: Context, view: View) {
                // A null or empty viewMoreUrl skips tracking and navigation, but trackViewOnClick
                // below still runs.
                if (!group.viewMoreUrl.isNullOrEmpty()) {
                    PreferredClickTracker.clickPreferredMore(context, group.courseGroupName)
                    RouterManager.getInstance().buildPostcard(group.viewMoreUrl).navigation()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }
}
