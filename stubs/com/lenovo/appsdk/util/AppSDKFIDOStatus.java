// Stand-in for the Lenovo FIDO fingerprint SDK (com.lenovo.appsdk): the status of a FIDO call.
package com.lenovo.appsdk.util;

public enum AppSDKFIDOStatus {
    SUCCESS, FAILED, NOT_PARAMERROR, INSTALLED, NOT_INSTALLED, REG_SUCCESS, REG_FAILED, REG_CANCELED, AUTH_SUCCESS, AUTH_FAILED
}
