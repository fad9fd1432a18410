/*
 * Holds a primary and a standby online domain for each of the two host models, plus a flag per
 * model saying which one is in use. getDomain picks between them by that flag, and switchDomain
 * can set it only in the online environment. JkGatewayHost and JKNoncordHost ask getDomain for
 * their online URL, so a switch here changes the base URL of every request built for that model
 * afterwards.
 */
package com.cyvonex.sdk.raptor.api;

import java.util.HashMap;
import java.util.Map;

import host.HostManager;

import app.message.util.StringUtils;

/**
 * Domain地址管理类
 * 在线环境支持切换域名，且只切换一次
 */
public class DomainManager {

	private static final String ONLINE = "online";
	public Map<String,String> domainsStands = new HashMap<>();
	public Map<String,String> domains = new HashMap<>();
	public Map<String,Boolean> isStands = new HashMap<>();//是否切换为了备用域名

	/**
	 * The constants read here are compile-time constants, so declaring them after the constructor
	 * does not change what is stored.
	 */
	private DomainManager() {
		domainsStands.put(JkGatewayHost.model,JKGATEWAY_ONLINESTAND);
		domains.put(JkGatewayHost.model,JKGATEWAY_ONLINE);
		domainsStands.put(JKNoncordHost.model,JKNONCORD_ONLINESTAND);
		domains.put(JKNoncordHost.model,JKNONCORD_ONLINE);
		isStands.put(JkGatewayHost.model,false);
		isStands.put(JKNoncordHost.model,false);
	}

	public static class Singleton {
		public static DomainManager instance = new DomainManager();
	}

	public static DomainManager getInstance() {
		return Singleton.instance;
	}

	/**
	 * 获取域名  非线上的环境默认主域名
	 */
	public String getDomain(String model){
		// Only the two models registered in the constructor may be passed; any other key has no
		// isStands entry, and unboxing the missing Boolean throws.
		if (isStands.get(model)){
			return domainsStands.get(model);
		}else{
			return domains.get(model);
		}
	}

	/**
	 * 切换域名  非线上的环境默认主域名
	 */
	public boolean switchDomain(String model){
		if(!HostManager.getInstance().getHost().equals(ONLINE)){
			return false;
		}

		if(StringUtils.isEmpty(domainsStands.get(model))){
			return false;
		}

		// Returns true only the first time for a model; nothing in this class clears the flag, so
		// later calls return false and callers treat that as final failure.
		if (!isStands.get(model)){
			isStands.put(model,true);
			return true;
		}else{
			return false;
		}
	}

	// jk gateway
	public static final String JKGATEWAY_ONLINE = "https://gateway.example/";
	public static final String JKGATEWAY_ONLINESTAND = "https://gateway-backup.example/";
	// jk noncore
	public static final String JKNONCORD_ONLINE = "https://gateway.example/";
	public static final String JKNONCORD_ONLINESTAND = "https://gateway-backup.example/";

}
