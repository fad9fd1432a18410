/*
 * Holds request URLs built from APIConfig's host when the class initializes, so reassigning host
 * later leaves the agreement URL unchanged.
 */
package app.config4;

import com.cyvonex.app.net.config.APIConfig;

/**
 * 请求Url配置类
 */
public class ApiUrls {

    public static String host = APIConfig.sHost;

    public static String aboutUsAgreementUrl = host + "/parents/registeredlogin/aboutusagreement";//《用户服务协议》地址

}
