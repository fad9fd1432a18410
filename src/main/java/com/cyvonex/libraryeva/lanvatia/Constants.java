/*
 * Static settings for the Lanvatia engine: provision file name, server address, timeouts and the
 * config PlatformConfig stores.
 */
package com.cyvonex.libraryeva.lanvatia;

public class Constants {

	public static final String provisionFilename = "aiengine.provision";
	public static String serverUrl = "ws://cloud.lanvatia.com";
	public static int serverTimeout = 60;
	public static int connectTimeout = 20;
	public static LanvatiaConfig lanvatiaConfig;


}
