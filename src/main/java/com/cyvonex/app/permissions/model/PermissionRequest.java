/*
 * Holds one request's permissions as a plain array, stored and returned as given without copying,
 * so later changes to the array show through.
 */
package com.cyvonex.app.permissions.model;

/** One queued request for a set of runtime permissions. */
public class PermissionRequest {
    private String[] permissionArray;

    public String[] getPermissionArray() {
        return permissionArray;
    }

    public void setPermissionArray(String[] permissionArray) {
        this.permissionArray = permissionArray;
    }
}
