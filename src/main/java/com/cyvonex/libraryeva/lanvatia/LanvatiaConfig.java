package com.cyvonex.libraryeva.lanvatia;

/**
 * Chivox平台配置
 * 
 */
public class LanvatiaConfig {

	/**
	 * Plain holder for the Lanvatia settings; no field is checked, so any of them may be null.
	 */
	private String recordFilePath;
	private String appKey;
	private String secretKey;
	private String provisionFilePath;

	public String getAppKey() {
		return appKey;
	}

	public String getProvisionFilePath() {
		return provisionFilePath;
	}

	public String getRecordFilePath() {
		return recordFilePath;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setProvisionFilePath(String provisionFilePath) {
		this.provisionFilePath = provisionFilePath;
	}

	public void setRecordFilePath(String recordFilePath) {
		this.recordFilePath = recordFilePath;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
}
