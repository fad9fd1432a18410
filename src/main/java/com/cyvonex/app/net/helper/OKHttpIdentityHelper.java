/*
 * Adds identity parameters to request URIs for the OkHttp identity interceptor by passing each
 * Uri.Builder to the shared IdentityUriAppender.
 */
package com.cyvonex.app.net.helper;

import android.net.Uri;

import com.cyvonex.app.identity.IdentityUriAppender;
import com.cyvonex.okhttputils.interceptor.IdentityInterceptor;

public class OKHttpIdentityHelper implements IdentityInterceptor.IdentityProvider {

    @Override
    public void appendUri(Uri.Builder builder) {
        IdentityUriAppender.getInstance().appendUri(builder);
    }
}
