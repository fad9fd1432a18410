// Stand-in for the Aliyun phone-number auth (one-tap login) SDK, which no registry serves.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonStr);
}
