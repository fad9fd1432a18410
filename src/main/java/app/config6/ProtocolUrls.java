/*
 * Builds the two agreement page addresses from the API host as it is when the class loads. Later
 * host changes leave them unchanged.
 */
package app.config6;

import com.cyvonex.app.net.config.APIConfig;

public class ProtocolUrls {
    public static String host = APIConfig.sHost;

    public static String signUpAgreementUrl = host + "/parents/registeredlogin/signupagreement";
    public static String privacyAgreementUrl = host + "/parents/registeredlogin/privacyagreement";

}
