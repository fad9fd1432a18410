/*
 * Shows the preferred tab: a list of course groups from PreferredViewModel, or an empty view when
 * there are none, plus a drop-down menu that opens two links. onCreateView inflates the binding.
 * onViewCreated wires the adapter, the menu button and an observer on viewLifecycleOwner, then
 * makes the first loadPreferredCourses call. Each result is kept in preferredCourse so that the
 * menu can read its two URLs later. The binding is set to null in onDestroyView, so every later
 * use goes through a null check; switching back to the tab reloads.
 */
package com.cyvonex.app.preferred.controller.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.cyvonex.app.framework.fragment.BaseTabFragment
import com.cyvonex.app.preferred.adapter.PreferredAdapter
import com.cyvonex.app.preferred.bean.PreferredCourseBean
import com.cyvonex.app.preferred.databinding.MPreferredFragmentPreferredBinding
import com.cyvonex.app.preferred.databinding.MPreferredLayoutEntranceMenusBinding
import com.cyvonex.app.preferred.viewModel.PreferredViewModel
import com.cyvonex.app.preferred.viewModel.PreferredViewModelFactory

import app.nav.RouterManager
import app.track.preferred.PreferredClickTracker

/**
 * The "preferred" tab of home: the groups of preferred courses, and a menu leading to the user's
 * own courses and to the training objectives.
 */
@Route(path = "/preferred/preferredFragment")
class PreferredFragment : BaseTabFragment() {
    /**
     * Null before onCreateView and after onDestroyView; onViewCreated and showCourses return early
     * while it is null.
     */
    private var binding: MPreferredFragmentPreferredBinding? = null
    private var viewModel: PreferredViewModel? = null
    private var adapter: PreferredAdapter? = null
    /**
     * Last result shown; the menu items read their URLs from it, so before the first result they
     * open nothing.
     */
    private var preferredCourse: PreferredCourseBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewBinding = MPreferredFragmentPreferredBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding ?: return
        val groupAdapter = PreferredAdapter(requireContext())
        adapter = groupAdapter
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = groupAdapter
        viewBinding.ivMenus.setOnClickListener { showEntranceMenus(it) }

        val model = ViewModelProvider(this, PreferredViewModelFactory(requireActivity().application))
            .get(PreferredViewModel::class.java)
        viewModel = model
        // Observing on viewLifecycleOwner stops delivery once the view is destroyed, in step with
        // the binding being set to null.
        model.preferredCourseData.observe(viewLifecycleOwner) { bean -> showCourses(bean) }
        model.loadPreferredCourses()
    }

    override fun onUserSeen(isTabChange: Boolean) {
        super.onUserSeen(isTabChange)
        // Coming back to the tab reloads, so a course bought meanwhile shows up.
        if (isTabChange) {
            // viewModel is null until onViewCreated, so a tab change before that reloads nothing.
            viewModel?.loadPreferredCourses()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showCourses(bean: PreferredCourseBean?) {
        val viewBinding = binding ?: return
        // Stored even when null or empty, so the menu links then open nothing.
        preferredCourse = bean
        val groups = bean?.courseGroupList
        if (groups.isNullOrEmpty()) {
            viewBinding.recyclerView.visibility = View.GONE
            viewBinding.emptyView.visibility = View.VISIBLE
        } else {
            viewBinding.emptyView.visibility = View.GONE
            viewBinding.recyclerView.visibility = View.VISIBLE
            adapter?.setData(groups)
        }
    }

    private fun showEntranceMenus(anchor: View) {
        PreferredClickTracker.clickPreferredButton(context)
        val menus = MPreferredLayoutEntranceMenusBinding.inflate(layoutInflater)
        // The popup is created focusable, so back and taps outside it dismiss it.
        val popup = PopupWindow(menus.root, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true)
        menus.layoutMyCourse.setOnClickListener {
            PreferredClickTracker.clickPreferredButtonMine(context)
            open(preferredCourse?.myVirtualCourseUrl)
            popup.dismiss()
        }
        menus.layoutEducationGoal.setOnClickListener {
            PreferredClickTracker.clickPreferredButtonTrainingObjectives(context)
            open(preferredCourse?.trainingObjectivesUrl)
            popup.dismiss()
        }
        // A new binding and popup are built on every tap; nothing keeps a reference to them once
        // the popup is dismissed.
        popup.showAsDropDown(anchor)
    }

    /**
     * A null or empty URL is ignored, so a menu item with no link only dismisses the popup; any
     * other URL is handed to RouterManager as a route and opened from the hosting activity.
     */
    private fun open(url: String?) {
        if (!url.isNullOrEmpty()) {
            RouterManager.getInstance().buildPostcard(url).navigation(activity)
        }
    }
}
