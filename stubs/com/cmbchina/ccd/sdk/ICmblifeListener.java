// Stand-in for the CMB Life SDK (com.cmbchina.ccd.sdk): told the result of a CMB Life call.
package com.cmbchina.ccd.sdk;

import java.util.Map;

public interface ICmblifeListener {
    void onCmblifeCallBack(String action, Map<String, String> params);
}
