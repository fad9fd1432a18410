/*
 * Contract for a media item that exposes its resource URL and an integer identifier.
 */
package com.cyvonex.zalrera.media.bean;

/**
 * @Description:媒体URL LIST
 */
public interface IMediaListResource {

    String getResourceUrl();

    /**
     * 唯一标识
     */
    int getUniqueId();
}
