/*
 * Extends the base view contract so callers can fetch two LinearLayout containers for command
 * text.
 */
package com.cyvonex.studypad.aicourse.living.view

import android.widget.LinearLayout

import com.cyvonex.studypad.aicourse.base.AiCourseBaseIView

interface AiCourseLivingPlayView: AiCourseBaseIView {
    fun getCmd_text(): LinearLayout
    fun getCmd_text_h5_na(): LinearLayout
}
