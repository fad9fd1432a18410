/*
 * Bridges java.net cookie handling to the Android WebView cookie store. The constructor enables
 * cookie acceptance and clears the shared WebView cookies. put copies each Set-Cookie and
 * Set-Cookie2 header value into that store under the request URI, and get reads back one Cookie
 * header for a URI. get and put use only the WebView store, so getCookieStore refuses callers. An
 * optional listener is told of each put before its cookies are saved.
 */
package com.obverix.musdk.httprequest.cookie;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.obverix.musdk.logger.MuLog;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XhrWebkitCookieManager extends CookieManager {
	public static final String TAG = "XhrWebkitCookieManager";

	public CookiePutInListener mListener;
	public android.webkit.CookieManager mWebkitCookieManager;
	public XhrWebkitCookieManager(Context context){
		// A null store makes the base class create its own default store, which get and put here
		// never touch; the policy only affects calls that reach the base class.
		super(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
		CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
		mWebkitCookieManager = android.webkit.CookieManager.getInstance();
		mWebkitCookieManager.setAcceptCookie(true);
		// Every new instance starts from an empty store, and because the WebView cookie manager is
		// shared app-wide, this also wipes cookies set by any WebView in the app.
		mWebkitCookieManager.removeAllCookie();
		syncManager.sync();
	}


    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException
    {
    	MuLog.debug(TAG, "enter get,uri=" + uri + ",requestHeaders=" + requestHeaders);
        // make sure our args are valid
        if ((uri == null) || (requestHeaders == null))
        {
            // Null arguments fail here, whereas put just returns on null.
            throw new IllegalArgumentException("Argument is null");
        }  
  
        // save our url once
        String url = uri.toString();  
  
        // prepare our response
        Map<String, List<String>> res = new HashMap<String, List<String>>();  
  
        // get the cookie
        String cookie = mWebkitCookieManager.getCookie(url);
		MuLog.debug(TAG, "get cookie,cookie=" + cookie);   
        // return it
        if (cookie != null)
        {  
            // The whole WebView cookie string, such as "a=1; b=2", goes out as one Cookie header
            // value; an empty map means no Cookie header is sent.
            res.put("Cookie", Arrays.asList(cookie));
        }
        return res;
    }


    @Override
	public CookieStore getCookieStore() {
		throw new UnsupportedOperationException();
	}


    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException
    {
    	MuLog.debug(TAG, "enter put,uri=" + uri + ",responseHeaders=" + responseHeaders);
        // make sure our args are valid
        if ((uri == null) || (responseHeaders == null)) return;           

        // save our url once
        String url = uri.toString();
        
        // The listener fires for every put with non-null arguments, before any cookie is stored
        // and even when the response carries no cookie headers.
        if (mListener != null) {
			mListener.onCookiePutIn(uri);
		}

        // go over the headers
        for (String headerKey : responseHeaders.keySet())
        {
            // ignore headers which aren't cookie related
            if ((headerKey == null)
                    || !(headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey.equalsIgnoreCase("Set-Cookie")))
                continue;  
  
            // process each of the headers
            for (String headerValue : responseHeaders.get(headerKey))
            {
                // Each header value is passed as received, so three Set-Cookie values for one URL
                // lead to three setCookie calls.
                mWebkitCookieManager.setCookie(url, headerValue);
        		MuLog.debug(TAG, "set cookie,url=" + url + ",headerValue=" + headerValue); 
            }
        }
        
    }

    public void setOnCookiePutInListener(CookiePutInListener l) {
		this.mListener = l;
	}


	public interface CookiePutInListener {
		public void onCookiePutIn(URI uri);
	}

	@Override
	public void setCookiePolicy(CookiePolicy cookiePolicy) {
		super.setCookiePolicy(cookiePolicy);
	}

}
