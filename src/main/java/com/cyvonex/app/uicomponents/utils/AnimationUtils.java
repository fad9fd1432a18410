package com.cyvonex.app.uicomponents.utils;

/**
 * The view animations under this package's name; the methods are those of {@link app.ui.ViewAnimations}.
 */
public class AnimationUtils extends app.ui.ViewAnimations {
}
