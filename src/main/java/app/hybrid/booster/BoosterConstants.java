/*
 * Holds the remote-config key names used by the booster code; BoosterManager listens on the
 * offline switch key.
 */
package app.hybrid.booster;

/**
 * 提速常量
 */
public class BoosterConstants {
    public static final String CONDITION_NAME_OFFLINE_PREFIX = "parent_offline_config_";
    public static final String CONFIG_NAME_OFFLINE_SWITCH = "parent_offline_switch";
    public static final String CONFIG_NAME_BOOSTER = "parent_offline_config";
}
