/*
 * Click listener whose only action is DialogUtils.hiddenView, used by the exit dialog's left
 * button to close it.
 */
package com.cyvonex.showtimeparent.activity

import android.view.View

import com.cyvonex.showtimeparent.dialog.DialogUtils

object  HiddenViewClickListener :View.OnClickListener {
    override fun onClick(view: View?) {
        DialogUtils.hiddenView()
    }
}
