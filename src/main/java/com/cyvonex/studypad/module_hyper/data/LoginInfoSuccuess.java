/*
 * Holds a long parendId and a string token, filled either through the two-argument constructor or
 * through the empty one followed by the setters.
 */
package com.cyvonex.studypad.module_hyper.data;

public class LoginInfoSuccuess {

    public long parendId;
    public String token;

    /**
     * Leaves parendId at 0 and token null until the setters are called, so toString then prints
     * token='null'.
     */
    public LoginInfoSuccuess() {

    }

    public long getParendId() {
        return parendId;
    }

    public String getToken() {
        return token;
    }

    public void setParendId(long parendId) {
        this.parendId = parendId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "LoginInfoSuccuess{" +
                "parendId=" + parendId +
                ", token='" + token + '\'' +
                '}';
    }

    public LoginInfoSuccuess(long parendId, String token) {
        this.parendId = parendId;
        this.token = token;
    }
}
