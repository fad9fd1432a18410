// Stand-in for the Lenovo FIDO fingerprint SDK (com.lenovo.appsdk): the result of a FIDO call.
package com.lenovo.appsdk;

import com.lenovo.appsdk.util.AppSDKFIDOStatus;

public class FIDOReInfo {
    private final AppSDKFIDOStatus status;
    private final String mfacResponse;

    public FIDOReInfo(AppSDKFIDOStatus status, String mfacResponse) {
        this.status = status;
        this.mfacResponse = mfacResponse;
    }

    public AppSDKFIDOStatus getStatus() {
        return status;
    }

    public String getMfacResponse() {
        return mfacResponse;
    }
}
