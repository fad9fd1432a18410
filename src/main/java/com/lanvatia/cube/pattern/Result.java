/*
 * Holds the single result option use_details, false by default, and writes it as {"use_details":0}
 * or 1.
 */
package com.lanvatia.cube.pattern;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

/**
 * 结果对象 of 各个子类型
 * 
 */
public class Result {

	private boolean useDetails;

	public boolean isUseDetails() {
		return useDetails;
	}

	public void setUseDetails(boolean useDetails) {
		this.useDetails = useDetails;
	}

	public Result() {
		super();
		setUseDetails(false);
	}

	public JSONObject toJsonObject() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("use_details", (isUseDetails() ? 1 : 0));
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return obj;
	}

}
