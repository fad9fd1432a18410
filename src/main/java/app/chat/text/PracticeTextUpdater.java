/*
 * Keeps hidden TextView copies of function-button texts inside a container, one per tag.
 * updateFunctionViews walks the buttons and calls updateTaggedText twice for each one, once per
 * tag suffix. That method creates a copy on first use and afterwards only rewrites its text. The
 * copies are laid out by width but draw nothing and take no height.
 */
package app.chat.text;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvonex.aichat.cytalia.chatlist.view.StudyPracticeFunctionView;

public class PracticeTextUpdater {
	public static final String TAG_COMMON_TEXT = "TAG_COMMON_TEXT";
	public static final String TAG_TRANSLATE_TEXT = "TAG_TRANSLATE_TEXT";

	/**
	 * 同步至临时文本
	 */
	public static void updateTaggedText(ViewGroup container, @NonNull TextView view, final String tag, boolean clearCopy) {
		// Text is empty when clearCopy is set or the source is not VISIBLE, so the copy then holds
		// no text.
		CharSequence text = clearCopy || view.getVisibility() != View.VISIBLE ? "" : view.getText();
		final TextView tempText = container.findViewWithTag(tag);
		if (tempText == null) {
			// 添加至父容器
			TextView commonViewCopy1 = new TextView(container.getContext());
			commonViewCopy1.setTag(tag);
			commonViewCopy1.setVisibility(View.INVISIBLE);
			commonViewCopy1.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize());
			commonViewCopy1.setTypeface(view.getTypeface());
			// Width is WRAP_CONTENT and height is zero, and the view is INVISIBLE: it is measured
			// by its text width, adds no height and draws nothing.
			container.addView(commonViewCopy1, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
			commonViewCopy1.setText(text);
		} else {
			tempText.setText(text);
		}
	}

	//将功能按钮的文字同步过去
	public static void updateFunctionViews(ViewGroup container, StudyPracticeFunctionView... studyPracticeFunctionViews) {
		for (StudyPracticeFunctionView studyPracticeFunctionView : studyPracticeFunctionViews) {
			// Views not yet initialised are skipped, and any copies they already have stay as they
			// are.
			if (studyPracticeFunctionView.mIsInit) {
				if (studyPracticeFunctionView.getVisibility() == View.VISIBLE) {
					// Each tag is the function type concatenated with a suffix, so each function
					// type gets its own pair of copies, and repeat calls find and reuse them.
					updateTaggedText(container,
							studyPracticeFunctionView.getCommonText(),
							studyPracticeFunctionView.getFunType() + TAG_COMMON_TEXT, false);

					updateTaggedText(container,
							studyPracticeFunctionView.getTranslateText(),
							studyPracticeFunctionView.getFunType() + TAG_TRANSLATE_TEXT, false);
				} else {
					// A hidden button empties its copies instead of removing them.
					updateTaggedText(container,
							studyPracticeFunctionView.getCommonText(),
							studyPracticeFunctionView.getFunType() + TAG_COMMON_TEXT, true);

					updateTaggedText(container,
							studyPracticeFunctionView.getCommonText(),
							studyPracticeFunctionView.getFunType() + TAG_TRANSLATE_TEXT, true);
				}
			}
		}
	}
}
