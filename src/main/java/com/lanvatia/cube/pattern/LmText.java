/*
 * Carries one language-model text entry (text, answer, active, role) and turns it into a JSON
 * object that leaves out every null field; RefText collects these entries into its "lm" array.
 */
package com.lanvatia.cube.pattern;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

public class LmText {
	private String text;
	private String answer;
	private String active;
	private String role;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public LmText() {
		super();
	}

	public LmText(String text, String answer) {
		setText(text);
		setAnswer(answer);
	}

	public LmText(String text, String answer, String active, String role) {
		setText(text);
		setAnswer(answer);
		setActive(active);
		setRole(role);
	}

	/**
	 * Builds the object key by key, so with only text and answer set the result has just those two
	 * keys. Any exception is printed and null is returned, so callers get null instead of a
	 * partial object.
	 */
	public JSONObject toJsonObject() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			if (getText() != null)
				obj.put("text", getText());
			if (getAnswer() != null)
				obj.put("answer", getAnswer());
			if (getActive() != null)
				obj.put("active", getActive());
			if (getRole() != null)
				obj.put("role", getRole());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			obj = null;
		}
		return obj;
	}

}
