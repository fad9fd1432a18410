/*
 * Holds the route paths for video composition and cover pages, plus the extra keys for frame list,
 * title, file path and privacy link.
 */
package com.cyvonex.appengine.videoshooting.base

object RouterPage {
    //视频合成

    /**
     * 视频合成路由
     */
    const val RECORDER_INTIME = "/shortvideo/coproductionvideo"

    /**
     * 视频封面
     */
    const val RECORDER_COVER = "/video/cover"


    const val KEY_VIDEO_pramateer = "frameList"//合成视频数据

    const val KEY_VIDEO_TITLE = "title"//视频标题

    const val KEY_VIDEO_PATH = "filepath"//视频路径

    const val KEY_VIDEO_PRIVACYAGREEMENT = "pactlink"//隐私协议链接
}
