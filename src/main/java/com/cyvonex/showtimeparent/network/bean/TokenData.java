/*
 * Token response: an access token plus the list of upload keys.
 */
package com.cyvonex.showtimeparent.network.bean;

import java.util.List;

public class TokenData {
    public String accessToken;
    public List<String> keys;
}
