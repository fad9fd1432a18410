/*
 * Extends ScoreParam so the request JSON's "refText" entry comes either from a structured RefText
 * or from the inherited plain reference text, depending on a text-mode flag.
 */
package com.lanvatia.cube.param.request;

import com.lanvatia.cube.pattern.RefText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持 RefText 音标模式请求默认参数
 * 
 */
public class TextParam extends ScoreParam {

	private boolean isInTextMode;

	public boolean isInTextMode() {
		return isInTextMode;
	}

	public void setInTextMode(boolean isInTextMode) {
		this.isInTextMode = isInTextMode;
	}

	private RefText textModeRefText;

	public RefText getTextModeRefText() {
		return textModeRefText;
	}

	public void setTextModeRefText(RefText textModeRefText) {
		this.textModeRefText = textModeRefText;
	}

	public TextParam() {
		super();
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject object = super.toJsonObject();
		try {
			// Text mode needs textModeRefText to be set; otherwise the inherited getRefText()
			// value is written unchanged.
			if (isInTextMode()) {
				object.put("refText", getTextModeRefText().toJsonObject());
			} else {
				object.put("refText", getRefText());
			}
		} catch (JSONException e) {
			// A failed put returns null rather than a partly filled object.
			object = null;
		}
		return object;
	}

}
