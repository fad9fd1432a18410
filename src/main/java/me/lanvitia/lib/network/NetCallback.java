/*
 * Three-way result interface: onSuccess gets the value, onError gets a business code with its
 * exception, and onException gets an I/O failure.
 */
package me.lanvitia.lib.network;

import java.io.IOException;

/** Callbacks of a network result; the boolean ones return true to let the default handling run. */
public interface NetCallback<T> {
    void onSuccess(T t);

    boolean onError(int code, BusinessException e);

    boolean onException(IOException e);
}
