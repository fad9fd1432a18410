/*
 * Shows every course of one group in a vertical list, with the group name as title and an empty
 * view when the group has no courses. onCreate builds the view binding and wires the adapter. It
 * then gets a PreferredViewModel through its factory, observes virtualCourseGroupData, and only
 * after that asks for the group named by the courseGroup extra. Each result goes to showGroup,
 * which switches between the list and the empty view.
 */
package com.cyvonex.app.preferred.controller.activity

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.app.framework.activity.BaseAppCompatActivity
import com.cyvonex.app.preferred.adapter.MorePreferredAdapter
import com.cyvonex.app.preferred.bean.VirtualCourseGroup
import com.cyvonex.app.preferred.databinding.MPreferredActivityMorePreferredBinding
import com.cyvonex.app.preferred.viewModel.PreferredViewModel
import com.cyvonex.app.preferred.viewModel.PreferredViewModelFactory

/**
 * All the courses of one preferred group ("courseGroup"), opened by the group's "more" link.
 */
@Route(path = "/app/virtualcourse/more")
class MorePreferredActivity : BaseAppCompatActivity() {
    private lateinit var binding: MPreferredActivityMorePreferredBinding
    private lateinit var adapter: MorePreferredAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MPreferredActivityMorePreferredBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imgBack.setOnClickListener { finish() }
        adapter = MorePreferredAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        val model = ViewModelProvider(this, PreferredViewModelFactory(application))
            .get(PreferredViewModel::class.java)
        model.virtualCourseGroupData.observe(this) { group -> showGroup(group) }
        // The extra may be absent, in which case null is passed on to loadSameSaleRuleCourses.
        model.loadSameSaleRuleCourses(intent.getStringExtra(EXTRA_COURSE_GROUP))
    }

    /**
     * A null group, or one whose course list is null or empty, shows the empty view and a blank
     * title; the adapter is not called then, so it keeps whatever it last held.
     */
    private fun showGroup(group: VirtualCourseGroup?) {
        binding.tvTitle.text = group?.courseGroupName ?: ""
        val courses = group?.virtualCourseList
        if (courses.isNullOrEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            adapter.setData(courses)
        }
    }

    companion object {
        /**
         * Intent extra key for the string that onCreate passes to loadSameSaleRuleCourses.
         */
        const val EXTRA_COURSE_GROUP = "courseGroup"
    }
}
