/*
 * Static setters that push service settings into global config holders; a null argument throws
 * NullPointerException with the given message.
 */
package com.cyvonex.libraryeva;

import android.text.TextUtils;

import com.cyvonex.libraryeva.lanvatia.LanvatiaConfig;
import com.cyvonex.libraryeva.lanvatia.Constants;

import app.evaluation.EvalConfig;
import app.evaluation.EvalParams;

import java.util.Objects;

/**
 * 服务相关设置
 * 
 */
public class PlatformConfig {

	@Deprecated
	public static void setLanvatiaConfig(LanvatiaConfig lanvatiaConfig) {
		Objects.requireNonNull(lanvatiaConfig, "the LanvatiaConfig can not be null");
		Constants.lanvatiaConfig = lanvatiaConfig;
	}



	public static void setISCPConfig(EvalParams ISCPConfig) {

		Objects.requireNonNull(ISCPConfig, "the ISCPConfig can not be null");
		EvalConfig.appId = ISCPConfig.getUrl();
		EvalConfig.sessionToken = ISCPConfig.getRoomId();
		String serverUrl = ISCPConfig.getExtra();
		// An empty or null value leaves the existing serverUrl in EvalConfig unchanged; wssUrl
		// below follows the same rule.
		if(!TextUtils.isEmpty(serverUrl)){
			EvalConfig.serverUrl = serverUrl;
		}

		String wssurl = ISCPConfig.getToken();
		if(!TextUtils.isEmpty(wssurl)){
			EvalConfig.wssUrl = wssurl;
		}
	}
}
