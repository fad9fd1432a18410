/*
 * Bus message telling AudioPresenter to start one more player for url or, with TYPE_CANCEL_ALL,
 * release every player.
 */
package com.cyvonex.zalrera.mediaProtocol.bean;

public class AudioParams {
    public static int TYPE_PLAY = 0;
    public static int TYPE_CANCEL_ALL = 1;

    public String url;
    public int type;

    public AudioParams(String url, int type) {
        this.url = url;
        this.type = type;
    }
}
