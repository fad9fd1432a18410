/*
 * Shows a popup that cannot be cancelled. It has a background image loaded from a URL, a close
 * button, two action buttons and a never-remind checkbox, and each control sends a tracking event
 * carrying the same content value. The constructor packs its inputs into the arguments bundle, and
 * the getters rebuild them from that bundle on every read. Any dismissal runs onDismiss, which
 * sends the no-remind request only if the checkbox is checked at that moment. The lifecycle
 * overrides call super and then forward the callback to the analytics helper.
 */
package com.cyvonex.schedule.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.cyvonex.schedule.R
import com.cyvonex.schedule.dto.PopupInfo
import schedule.courselist.CourseListApi
import tracking2.PageTriggerEvent
import tracking2.ViptrackEvent
import app.nav.RouterManager

/**
 * 分享弹窗
 */
class ShareDialogFragment() : DialogFragment() {

    // Kept in the arguments, so a fragment the system restores has them too.
    private val trackContent: String get() = requireArguments().getString("trackContent", "")
    private val studentId: String? get() = requireArguments().getString("studentId")
    /**
     * A new PopupInfo is built on each access, so changes made to the returned object are lost.
     */
    private val popupInfo: PopupInfo
        get() = PopupInfo().apply {
            backGroundImg = requireArguments().getString("backGroundImg")
            jumpUrl = requireArguments().getString("jumpUrl")
        }

    /**
     * Callers use this constructor. A restored fragment comes through the no-argument constructor
     * and gets its arguments back from the saved state instead.
     */
    constructor(trackContent: String, studentId: String?, popupInfo: PopupInfo) : this() {
        arguments = Bundle().apply {
            putString("trackContent", trackContent)
            putString("studentId", studentId)
            putString("backGroundImg", popupInfo.backGroundImg)
            putString("jumpUrl", popupInfo.jumpUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close the dialog, so only the three buttons
        // dismiss it.
        isCancelable = false
        // Runs in onCreate, so the event fires again when a restored fragment is recreated.
        PageTriggerEvent.Builder.create("trigger_timetable_middle_popup")
            .put("content", trackContent)
            .buildWithSuffix()
            .track(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        // A transparent window background keeps the default dialog background from showing around
        // the layout.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.m_schedule_dialog_share, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // If the view is already gone, noReminderCb is null and no request is sent.
        val noReminderCb = view?.findViewById<CheckBox>(R.id.cb_never_reminder_again)
        if (noReminderCb != null && noReminderCb.isChecked) {
            CourseListApi.popupNoRemind(studentId, ReminderResultProcessor())
        }
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val shareCard = view.findViewById<ImageButton>(R.id.btn_dialog_close)
        val imageView = view.findViewById<ImageView>(R.id.dialog_bg)
        val menuLeft = view.findViewById<Button>(R.id.btn_not)
        val menuRight = view.findViewById<Button>(R.id.btn_now)
        // Tracks every toggle, both checking and unchecking. The checked state itself is read only
        // later, in onDismiss.
        view.findViewById<CheckBox>(R.id.cb_never_reminder_again).setOnCheckedChangeListener { buttonView, isChecked ->
            ViptrackEvent.Builder.create("click_timetable_middle_popup_noremind")
                .put("content", trackContent)
                .buildWithSuffix()
                .track(buttonView.context)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        // Glide is bound to this fragment, so the image load follows the fragment's lifecycle.
        Glide.with(this).load(popupInfo.backGroundImg).into(imageView)

        // The left button reports the cancel event and only dismisses.
        menuLeft.setOnClickListener {
            ViptrackEvent.Builder.create("click_timetable_middle_popup_cancel")
                .put("content", trackContent)
                .buildWithSuffix()
                .track(it.context)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        menuRight.setOnClickListener {
            ViptrackEvent.Builder.create("click_timetable_middle_popup_share")
                .put("content", trackContent)
                .buildWithSuffix()
                .track(it.context)
            val jumpUrl = popupInfo.jumpUrl
            // Navigation happens only for a non-null, non-empty jumpUrl, but the dialog is
            // dismissed either way.
            if (jumpUrl?.isNotEmpty() == true) {
                RouterManager.getInstance().buildPostcard(jumpUrl).navigation(it.context)
            }
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The close button reports the same cancel event as the left button.
        shareCard.setOnClickListener {
            ViptrackEvent.Builder.create("click_timetable_middle_popup_cancel")
                .put("content", trackContent)
                .buildWithSuffix()
                .track(it.context)
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
