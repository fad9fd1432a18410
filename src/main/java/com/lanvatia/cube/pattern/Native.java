/*
 * Describes local engine resources and serializes them as a JSON object holding an "enable" flag
 * plus one entry per resource, keyed by its core type. The checks for a defined core type and for
 * an existing resource file run only when ChineseTextNormalizer reports strict mode.
 */
package com.lanvatia.cube.pattern;

import android.util.Log;

import com.lanvatia.cube.util.ChineseTextNormalizer;

import org.json.JSONException;
import org.json.JSONObject;

public class Native {

	final static String TAG = "Native";

	private boolean enable;
	private java.util.List<com.lanvatia.cube.NativeResource> nativeResources;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public java.util.List<com.lanvatia.cube.NativeResource> getNativeResources() {
		return nativeResources;
	}

	public void setNativeResources(
			java.util.List<com.lanvatia.cube.NativeResource> nativeResources) {
		this.nativeResources = nativeResources;
	}

	public Native(
			java.util.List<com.lanvatia.cube.NativeResource> nativeResources) {
		Log.d(TAG, "nativeResources->" + nativeResources);
		setEnable(true);
		setNativeResources(nativeResources);
	}

	/**
	 * Each entry holds the absolute path of resDir/resName under "resDirPath", plus "reslm" when
	 * both the LM directory and the LM name are set. Resources that share a core type overwrite
	 * one another, and the last one in the list wins. A null or empty list gives just {"enable":1}
	 * when enabled.
	 */
	public JSONObject toJsonObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("enable", (isEnable() ? 1 : 0));
		if (nativeResources != null && !nativeResources.isEmpty()) {
			for (com.lanvatia.cube.NativeResource nativeResource : nativeResources) {
				com.lanvatia.core.CoreType coreType = nativeResource.getCoreType();
				String resDir = nativeResource.getResDir();
				String resName = nativeResource.getResName();
				String resLmDir = nativeResource.getLmResDir();
				String resLmName = nativeResource.getLmResName();
				if (ChineseTextNormalizer.isStrictMode() && coreType == null)
					throw new JSONException("CoreType undefined.");
				java.io.File resFile = null;
				// A null resName makes the File constructor throw, and this is reported as a
				// JSONException naming the core type.
				try {
					resFile = new java.io.File(resDir, resName);
				} catch (Exception e) {
					throw new JSONException(coreType + " resource not exist!");
				}
				if (ChineseTextNormalizer.isStrictMode() && !resFile.exists())
					throw new JSONException("native resource of " + coreType
							+ " not exist!");
				Log.d(TAG, "coreType->" + coreType);
				JSONObject coreTypeJsonObject = new JSONObject();
				coreTypeJsonObject.put("resDirPath", resFile.getAbsolutePath());
				if (resLmDir != null && resLmName != null) {
					java.io.File lmResFile = new java.io.File(resLmDir,
							resLmName);
					coreTypeJsonObject.put("reslm",
							lmResFile.getAbsoluteFile());
				}
				json.put(coreType.toString(), coreTypeJsonObject);
			}
		}
		return json;
	}

	@Override
	public String toString() {
		String str;
		try {
			// Strict-mode failures show up here as Object's default text instead of an exception.
			str = toJsonObject().toString();
		} catch (Exception e) {
			str = super.toString();
		}
		return str;
	}

}
