/*
 * Marker interface with no members; the tracking types below implement it.
 */
package com.cyvonex.playbacksdk.proguard;

public interface IKeep {
}
