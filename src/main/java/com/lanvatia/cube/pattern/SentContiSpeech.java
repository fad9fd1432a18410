/*
 * Describes the linked-reading checks for a sentence: whether to check only linking, plus the word
 * pairs that should and should not be linked, all serialized to JSON.
 */
package com.lanvatia.cube.pattern;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 句子连读类型定义
 * 
 */
public class SentContiSpeech {
	public SentContiSpeech() {
		super();
		setUseOnlyConti(false);
		setConn(null);
		setNoconn(null);
	}

	/**
	 * 只检测连读
	 */
	private boolean useOnlyConti;

	public boolean isUseOnlyConti() {
		return useOnlyConti;
	}

	public void setUseOnlyConti(boolean useOnlyConti) {
		this.useOnlyConti = useOnlyConti;
	}

	/**
	 * 连读
	 */
	private Continue[] conn;

	public Continue[] getConn() {
		return conn;
	}

	public void setConn(Continue[] conn) {
		this.conn = conn;
	}

	/**
	 * 不连读
	 */
	private Continue[] noconn;

	public Continue[] getNoconn() {
		return noconn;
	}

	public void setNoconn(Continue[] noconn) {
		this.noconn = noconn;
	}

	/**
	 * Each Continue pair becomes a two-element array whose strings carry literal quote characters,
	 * so previous a and next b give ["\"a\"","\"b\""]. "conn" and "noconn" are left out when their
	 * arrays are null or empty, and the constructor starts both as null.
	 */
	public JSONObject toJsonObject() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("use_only_conti", (isUseOnlyConti() ? 1 : 0));

			if (conn != null && conn.length != 0) {
				JSONArray arrayc = new JSONArray();
				for (int i = 0; i < conn.length; i++) {
					JSONArray arr = new JSONArray();
					arr.put("\"" + conn[i].getPrevious() + "\"");
					arr.put("\"" + conn[i].getNext() + "\"");
					arrayc.put(arr);
				}

				obj.put("conn", arrayc);
			}

			if (noconn != null && noconn.length != 0) {
				JSONArray arrayno = new JSONArray();
				for (int i = 0; i < noconn.length; i++) {
					JSONArray arr = new JSONArray();
					arr.put("\"" + noconn[i].getPrevious() + "\"");
					arr.put("\"" + noconn[i].getNext() + "\"");
					arrayno.put(arr);
				}

				obj.put("noconn", arrayno);
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return obj;
	}

}
