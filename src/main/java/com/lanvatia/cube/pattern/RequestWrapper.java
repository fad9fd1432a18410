/*
 * Pairs a CoreType with the ScoreParam subclass that builds its request, and forwards JSON
 * building to that request. Two constructors choose the subclass from the core type's numeric
 * code, one from a RefText and one from a string parameter; the third takes a ready-made request.
 * Extensions added through appendRequest go into that same request object, so they appear in the
 * JSON returned by toJsonObject.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.param.request.CnSentRaw;
import com.lanvatia.cube.param.request.CnSentRawNew;
import com.lanvatia.cube.param.request.CnSentScore;
import com.lanvatia.cube.param.request.CnSentSynth;
import com.lanvatia.cube.param.request.CnWordRaw;
import com.lanvatia.cube.param.request.CnWordRawNew;
import com.lanvatia.cube.param.request.CnWordScore;
import com.lanvatia.cube.param.request.EnCommCont;
import com.lanvatia.cube.param.request.EnOseyScore;
import com.lanvatia.cube.param.request.EnPictScore;
import com.lanvatia.cube.param.request.EnPqanScore;
import com.lanvatia.cube.param.request.EnPredScore;
import com.lanvatia.cube.param.request.EnPrtlScore;
import com.lanvatia.cube.param.request.EnPrtlexScore;
import com.lanvatia.cube.param.request.EnQ3a5Score;
import com.lanvatia.cube.param.request.EnScneScore;
import com.lanvatia.cube.param.request.EnSentChild;
import com.lanvatia.cube.param.request.EnSentRec;
import com.lanvatia.cube.param.request.EnSentRecscore;
import com.lanvatia.cube.param.request.EnSentScore;
import com.lanvatia.cube.param.request.EnSentSynth;
import com.lanvatia.cube.param.request.EnStrnScore;
import com.lanvatia.cube.param.request.EnWordChild;
import com.lanvatia.cube.param.request.EnWordScore;
import com.lanvatia.cube.param.request.ScoreParam;

import org.json.JSONObject;

/**
 * 请求（含query）对象 of 各个子类型
 * 
 */
public class RequestWrapper {

	private CoreType coreType;

	private ScoreParam request;

	// case labels are CoreType.getValue() codes
	public RequestWrapper(CoreType coreType, RefText refText) {
		super();
		this.coreType = coreType;
		// Only ten codes have a RefText-based request. For any other code, request stays null
		// until setRequest is called, and appendRequest and toJsonObject need it to be set.
		switch (coreType.getValue()) {
		case 225:
			request = new EnStrnScore(refText);
			break;
		case 226:
			request = new EnScneScore(refText);
			break;
		case 227:
			request = new EnPqanScore(refText);
			break;
		case 228:
			request = new EnQ3a5Score(refText);
			break;
		case 229:
			request = new EnOseyScore(refText);
			break;
		case 230:
			request = new EnPictScore(refText);
			break;
		case 231:
			request = new EnPrtlScore(refText);
			break;
		case 232:
			request = new EnPrtlexScore(refText);
			break;
		case 192:
			request = new EnWordScore(refText);
			break;
		case 193:
			request = new EnSentScore(refText);
			break;
		default:
			break;
		}
	}

	// case labels are CoreType.getValue() codes
	public RequestWrapper(CoreType coreType, String param) {
		super();
		this.coreType = coreType;
		// Codes 192, 193 and 232 are handled by both constructors, so for those core types either
		// a RefText or a string parameter works. Reading getValue() here requires a non-null
		// coreType.
		switch (coreType.getValue()) {
		case 176:
			request = new EnWordChild(param);
			break;
		case 177:
			request = new EnSentChild(param);
			break;
		case 178:
			request = new CnSentRawNew(param);
			break;
		case 179:
			request = new CnWordRawNew(param);
			break;
		case 216:
			request = new CnSentRaw(param);
			break;
		case 215:
			request = new CnWordRaw(param);
			break;
		case 192:
			request = new EnWordScore(param);
			break;
		case 232:
			request = new EnPrtlexScore(param);
			break;
		case 193:
			request = new EnSentScore(param);
			break;
		case 195:
			request = new CnWordScore(param);
			break;
		case 196:
			request = new CnSentScore(param);
			break;
		case 194:
			request = new EnPredScore(param);
			break;
		case 197:
			request = new EnSentRec(param);
			break;
		case 198:
			request = new EnSentRecscore(param);
			break;
		case 199:
			request = new EnCommCont(param);
			break;
		case 213:
			request = new EnSentSynth(param);
			break;
		case 214:
			request = new CnSentSynth(param);
			break;
		default:
			break;
		}
	}

	/**
	 * Used when the caller builds the request itself; nothing checks that the request class
	 * matches the core type.
	 */
	public RequestWrapper(CoreType coreType, ScoreParam request) {
		super();
		this.coreType = coreType;
		this.request = request;
	}

	public ScoreParam getRequest() {
		return request;
	}

	public void setRequest(ScoreParam request) {
		this.request = request;
	}

	/**
	 * The key/value pair is added through the request's own addExtension.
	 */
	public void appendRequest(String key, Object object) {
		request.addExtension(key, object);
	}

	public CoreType getCoreType() {
		return coreType;
	}

	public void setCoreType(CoreType coreType) {
		this.coreType = coreType;
	}

	/**
	 * 
	 * @param refText
	 *            原文/朗读文本/参考文本
	 */
	public void setRefText(String refText) {
		this.refText = refText;
	}

	/**
	 * The value is only stored here; toJsonObject takes its JSON from the request and does not
	 * read this field.
	 */
	private String refText;

	/**
	 * 获取原文/朗读文本/参考文本
	 * 
	 * @return 原文/朗读文本/参考文本
	 */
	public String getRefText() {
		return refText;
	}

	/**
	 * The output is whatever the chosen ScoreParam subclass builds.
	 */
	public JSONObject toJsonObject() {
		return request.toJsonObject();
	}

}
