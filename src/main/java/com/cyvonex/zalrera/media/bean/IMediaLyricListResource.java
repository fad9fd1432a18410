/*
 * Extends the media item contract with a title and a subtitle string.
 */
package com.cyvonex.zalrera.media.bean;

/**
 * @Description:媒体信息和歌词URL LIST
 */
public interface IMediaLyricListResource extends IMediaListResource {

    String getTitle();

    String getSubTitle();
}
