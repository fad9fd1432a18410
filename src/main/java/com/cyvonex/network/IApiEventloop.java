/*
 * Contract for a loop that accepts IApiAsyncTask objects through post.
 */
package com.cyvonex.network;

public abstract class IApiEventloop {

    public abstract void post(
            IApiAsyncTask task);

}
