/*
 * Lets a rationale callback hold the request and send it on later.
 */
package com.obverix.musdk.base.permission;

/**
 * A permission request waiting after its rationale was shown: proceed() asks the system for it.
 */
public interface PermissionRequest {

    void proceed();
}
