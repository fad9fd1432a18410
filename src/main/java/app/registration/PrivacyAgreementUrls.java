/*
 * Builds three agreement page URLs by appending fixed paths to the API host, read once when the
 * class is initialized.
 */
package app.registration;

import com.cyvonex.app.net.config.APIConfig;

public class PrivacyAgreementUrls {
    public static String privacyAgreementUrl = APIConfig.sHost + "/parents/registeredlogin/privacyagreementnew";
    public static String signupAgreementUrl = APIConfig.sHost + "/parents/registeredlogin/signupagreementnew";
    public static String childPrivacyAgreementUrl = APIConfig.sHost + "/parents/registeredlogin/privacyagreementchild";
}
