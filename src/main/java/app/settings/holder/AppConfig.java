/*
 * Holds two string settings, primary and secondary, in one shared instance returned by
 * getInstance. Both start as empty strings rather than null. The setters overwrite the values
 * without any check, so a null can be stored.
 */
package app.settings.holder;

public class AppConfig {

    public String primary = "";
    public String secondary = "";

    public String getSecondary() {
        return secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM initializes a class only once, so instance is created a single time, no later than
     * the first getInstance call.
     */
    public static class InstanceHolder {
        public static AppConfig instance = new AppConfig();

        private InstanceHolder() {
        }

        public static AppConfig getInstance() {
            return instance;
        }
    }
}
