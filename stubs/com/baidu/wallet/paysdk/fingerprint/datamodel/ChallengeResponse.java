// Stand-in for the Baidu wallet SDK (com.baidu.wallet.paysdk.fingerprint.datamodel): the server's registration challenge.
package com.baidu.wallet.paysdk.fingerprint.datamodel;

public class ChallengeResponse {
    public String uafRequest;

    public String getUafRequest() {
        return uafRequest;
    }
}
