/*
 * Empty class with no fields or methods.
 */
package com.cyvonex.sdk.media;

public class AudioPlayer {
}
