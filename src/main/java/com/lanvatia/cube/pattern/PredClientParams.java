/*
 * Holds four client-side flags for prediction scoring, all false after construction, and writes
 * each as 0 or 1 under a snake_case key. For example, setting only extWordDetails gives
 * ext_word_details 1 and 0 for the other three.
 */
package com.lanvatia.cube.pattern;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONObject;

public class PredClientParams {

	public PredClientParams() {
		super();
		setExtSubitemRank4(false);
		setExtWordDetails(false);
		setExtPhnDetails(false);
		setExtCurSnt(false);
	}

	private boolean extSubitemRank4;

	public boolean isExtSubitemRank4() {
		return extSubitemRank4;
	}

	public void setExtSubitemRank4(boolean extSubitemRank4) {
		this.extSubitemRank4 = extSubitemRank4;
	}

	private boolean extWordDetails;

	public boolean isExtWordDetails() {
		return extWordDetails;
	}

	public void setExtWordDetails(boolean extWordDetails) {
		this.extWordDetails = extWordDetails;
	}

	private boolean extPhnDetails;

	public boolean isExtPhnDetails() {
		return extPhnDetails;
	}

	public void setExtPhnDetails(boolean extPhnDetails) {
		this.extPhnDetails = extPhnDetails;
	}

	private boolean extCurSnt;

	public boolean isExtCurSnt() {
		return extCurSnt;
	}

	public void setExtCurSnt(boolean extCurSnt) {
		this.extCurSnt = extCurSnt;
	}

	/**
	 * Unlike LmText, the catch keeps obj, so a failure would return the keys written so far rather
	 * than null.
	 */
	public JSONObject toJsonObject() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("ext_subitem_rank4", (isExtSubitemRank4() ? 1 : 0));
			obj.put("ext_word_details", (isExtWordDetails() ? 1 : 0));
			obj.put("ext_phn_details", (isExtPhnDetails() ? 1 : 0));
			obj.put("ext_cur_snt", (isExtCurSnt() ? 1 : 0));
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return obj;
	}

}
