/*
 * Carries a token string, set through setToken and read back through getToken.
 */
package cn.com.cyvonex.vkpreclass.bean;

import androidx.annotation.Keep;

/** The access token the room engine is given, as JSON ({"token":...}). */
@Keep
public class TokenReq {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
