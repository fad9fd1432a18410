package com.cyvonex.app.uicomponents.utils;

/**
 * dp to pixel conversion under this package's name; the methods are those of {@link uikit.DensityUtils}.
 */
public class DensityUtils extends uikit.DensityUtils {
}
