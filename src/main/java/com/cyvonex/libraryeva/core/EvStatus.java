/*
 * Integer session states EvaluateManager keeps, from IDLE through EVALUATING.
 */
package com.cyvonex.libraryeva.core;

public class EvStatus {

	public static final int IDLE = 0;
	public static final int PREPARING = 1;
	public static final int RECORDING = 2;
	public static final int EVALUATING = 3;

}
