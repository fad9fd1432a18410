/*
 * Holds the bound user for subclasses. setUserId turns null into "", so userId is never null.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

/** An engine sending over the long link on behalf of the bound user. */
public abstract class BaseEngine {
    protected String userId = "";

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getUserId() {
        return userId;
    }
}
