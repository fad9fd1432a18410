package com.cyvonex.appengine.module_controller.controller;

/**
 * Names of the AE services
 */
public class AEControllerUtils {
    /**
     * Class names are built as package prefix plus a short name, e.g.
     * "com.cyvonex.appengine.service.AEVideoService".
     */
    public static String AE_PACKAGE_NAME = "com.cyvonex.appengine.service.";
    public static String AE_VIDEO_NAME = "AEVideoService";
    public static String AE_MIX_NAME = "AEMixService";
    public static String AE_Window_NAME = "AEWindowService";
    public static String AE_MEDIA_NAME = "AEMediaService";
    public static String AE_SPEECH_NAME = "AESpeechService";
    public static String AE_RAPTOR_NAME = "AERaptorService";
}
