package sdk;

/**
 * Stand-in for the DouYin open SDK (not served by any registry): the app's client key.
 */
public class SdkConfig {
    public final String clientKey;

    public SdkConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
