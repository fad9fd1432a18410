/*
 * Holds fixed app-wide constants: two Lanvatia keys, the asset path of the engine provision file,
 * and the app ID.
 */
package config;

public class AppConfig {
	public static final String LANVATIA_SECRET_KEY = "YOUR_LANVATIA_SECRET_KEY";
	public static final String LANVATIA_APP_KEY = "YOUR_LANVATIA_APP_KEY";
	public static final String LANVATIA_PROVISION_PATH = "file:///android_asset/aiengine.provision";
	public static final String APP_ID = "YOUR_APP_ID";
}
