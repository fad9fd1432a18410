/*
 * Names each playback command; PlayBack tags every posted PlayBackData with one so that
 * subscribers can tell commands apart.
 */
package com.cyvonex.aiplayback.ui.bean;

/**
 * api 枚举
 */

public enum PlayBackJsType {

    createMedia,
    destroyMedias,
    destroyAllMedias,
    prepareMedia,
    playMedia,
    pause,
    resume,
    seek,
    config,
    pageBack,
    getCurrentBuffer,
    setCanPlayBufferLength,
}
