/*
 * An empty class with no fields, methods or state.
 */
package com.cyvonex.sdk.raptor.utils;

public class EnvHelper {

}
