/*
 * Empty IKeep type with no fields or methods.
 */
package com.cyvonex.sdk.model;

import com.cyvonex.sdk.proguard.IKeep;

public class CourseBroadCast implements IKeep {

}
