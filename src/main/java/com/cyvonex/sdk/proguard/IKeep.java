/*
 * Declares an empty interface with no members, usable only as a type marker.
 */
package com.cyvonex.sdk.proguard;

public interface IKeep {
}
