// Stand-in for the Lenovo FIDO fingerprint SDK (com.lenovo.appsdk): the FIDO client. Lenovo's fingerprint service (MFAC) isn't on this
// device: it is reported not installed, and registering or signing in with a fingerprint fails.
package com.lenovo.appsdk;

import android.content.Context;

import com.lenovo.appsdk.util.AppSDKFIDOStatus;

public class FidoAppSDK {
    private static final FidoAppSDK INSTANCE = new FidoAppSDK();

    public static FidoAppSDK getInstance() {
        return INSTANCE;
    }

    public FIDOReInfo initFido(Context context) {
        return new FIDOReInfo(context == null ? AppSDKFIDOStatus.NOT_PARAMERROR : AppSDKFIDOStatus.SUCCESS, null);
    }

    public FIDOReInfo checkMfacInstall(Context context) {
        return new FIDOReInfo(context == null ? AppSDKFIDOStatus.NOT_PARAMERROR : AppSDKFIDOStatus.NOT_INSTALLED, null);
    }

    public FIDOReInfo registerAuthenticator(String uafRequest) {
        return new FIDOReInfo(uafRequest == null ? AppSDKFIDOStatus.NOT_PARAMERROR : AppSDKFIDOStatus.REG_FAILED, null);
    }

    public FIDOReInfo loginByFido(String uafRequest) {
        return new FIDOReInfo(uafRequest == null ? AppSDKFIDOStatus.NOT_PARAMERROR : AppSDKFIDOStatus.AUTH_FAILED, null);
    }
}
