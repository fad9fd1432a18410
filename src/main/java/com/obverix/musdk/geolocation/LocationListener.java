/*
 * Callback receiving one location result, or null when none was obtained.
 */
package com.obverix.musdk.geolocation;

import android.location.Location;

import androidx.annotation.Nullable;

public interface LocationListener {

    void OnReceiveLocation(@Nullable Location location);

}
