/*
 * Lists the two engine choices, lanvatia and iscp, in that declared order.
 */
package com.cyvonex.libraryeva.core;

public enum EnginType {
    lanvatia, iscp
}
