/*
 * Holds sentence result options: a continuous-speech flag and a SentResultDetails whose phone, raw
 * and sym flags are reached through the delegating accessors here. The constructor creates that
 * details object and its setter is private, so the delegates always have a target.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SentResult {

	final static String TAG = "SentResult";

	private boolean useContiSpeech;
	private SentResultDetails _sentResultDetails;

	public boolean isResultDetailsPhone() {
		return getResultDetailParam().isPhone();
	}

	public void setResultDetailsPhone(boolean phone) {
		getResultDetailParam().setPhone(phone);
	}

	public boolean isResultDetailsRaw() {
		return getResultDetailParam().isRaw();
	}

	public void setResultDetailsRaw(boolean raw) {
		getResultDetailParam().setRaw(raw);
	}

	public boolean isResultDetailsSym() {
		return getResultDetailParam().isSym();
	}

	public void setResultDetailsSym(boolean sym) {
		getResultDetailParam().setSym(sym);
	}

	public SentResult() {
		super();
		setUseContiSpeech(false);
		setResultDetailParam(new SentResultDetails());
	}

	private SentResultDetails getResultDetailParam() {
		return _sentResultDetails;
	}

	private void setResultDetailParam(SentResultDetails sentResultDetails) {
		this._sentResultDetails = sentResultDetails;
	}

	public boolean isUseContiSpeech() {
		return useContiSpeech;
	}

	public void setUseContiSpeech(boolean useContiSpeech) {
		this.useContiSpeech = useContiSpeech;
	}

	/**
	 * Writes use_contispeech as 1 or 0 and nests the details object's own JSON under "details".
	 */
	public JSONObject toJsonObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("use_contispeech", (isUseContiSpeech() ? 1 : 0));
		if (_sentResultDetails != null) {
			json.put("details", getResultDetailParam().toJsonObject());
		}
		return json;
	}

}
