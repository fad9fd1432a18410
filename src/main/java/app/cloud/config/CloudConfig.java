/*
 * Static string constants for a cloud service's app name, app id, secret id, secret key, token and
 * bucket.
 */
package app.cloud.config;

public class CloudConfig {

    public static final String APP_NAME_PLACEHOLDER = "";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SECRET_ID = "YOUR_SECRET_ID";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String TOKEN_PLACEHOLDER = "";
    public static final String BUCKET_PLACEHOLDER = "";
}
