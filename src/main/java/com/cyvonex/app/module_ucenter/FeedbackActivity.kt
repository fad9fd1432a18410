/*
 * Feedback screen: the commit button starts disabled and FeedbackTextWatcher enables it once the
 * text has at least three characters. Clicking sends the text to SwitchAccountsTracker, clears the
 * field and shows a success toast 500 ms later.
 */
package com.cyvonex.app.module_ucenter

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.tracking.SwitchAccountsTracker
import com.alibaba.android.arouter.facade.annotation.Route
import com.melderio.cyvonex.engine.base.view.BaseActivity

@Route(path = "/mine/setting/feedback")
class FeedbackActivity : BaseActivity() {

  override fun getLayoutId() = R.layout.m_mine_feedback_activity

  override fun registerEventBus() {
    super.registerEventBus()
    window.statusBarColor = Color.WHITE
  }

  override fun initView() {

    val tvCommit = findViewById<View>(R.id.tv_feedback_commit)
    val etContent = findViewById<View>(R.id.tv_feedback_content) as EditText

    tvCommit.isEnabled = false;

    etContent.addTextChangedListener(FeedbackTextWatcher(tvCommit))

    tvCommit.setOnClickListener {
      SwitchAccountsTracker.trackParentMineFeedbackMsg(etContent.text.toString())
      // Clearing fires the watcher with empty text, which disables the button until new input is
      // typed.
      etContent.setText("")
      Handler(Looper.getMainLooper()).postDelayed({
        Toast.makeText(this, "反馈成功", Toast.LENGTH_SHORT).show()
      }, 500L)
    }
  }

  override fun initData() {

  }
}
