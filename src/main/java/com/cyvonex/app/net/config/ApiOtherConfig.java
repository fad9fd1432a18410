/*
 * API base hosts for the online, stage and pre environments, each passed through APIConfig.local
 * so a local host override applies.
 */
package com.cyvonex.app.net.config;

public  class ApiOtherConfig {

    private ApiOtherConfig() {
        // Nope.
    }

    public static String APIHOST_ONLINE = APIConfig.local("https://api.learnapp.example");
    public static String APIHOST_STAGE = APIConfig.local("http://test-api.learnapp-qa.example");
    public static String APIHOST_PRE = APIConfig.local("http://pre-api.learnapp.example");
}
