package com.cyvonex.app.module_ucenter

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * Enables the given view only when the entered text has at least 3 characters.
 */
class FeedbackTextWatcher(private val view: View) : TextWatcher {
  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
  }

  override fun afterTextChanged(s: Editable?) {
    // A null text or one shorter than 3 characters disables the view. For example, "ab" disables
    // it and "abc" enables it.
    view.isEnabled = s != null && s.length >= 3
  }
}
