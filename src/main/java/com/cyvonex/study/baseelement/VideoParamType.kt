/*
 * Lists media command kinds, each with its own integer code: video codes 1 to 5, media-queue codes
 * 8 to 12, and audio codes in the 200s and 300s. Declaration order does not follow the codes; for
 * example, audioCancel (201) comes after audioPause (301). Ordinal and type therefore differ, and
 * any mapping must read type.
 */
package com.cyvonex.study.baseelement

enum class VideoParamType {
    setVideoUrl {
        override val type: Int
            get() = 1
    },
    videoPlay{
        override val type: Int
            get() = 2
    },
    videopause{
        override val type: Int
            get() = 3
    },
    videoSeek{
        override val type: Int
            get() = 4
    },
    videorate {
        override val type: Int
            get() = 5
    },
    setaudioUrl {
        override val type: Int
            get() = 200
    },
    audioPlay{
        override val type: Int
            get() = 300
    },
    audioPause{
        override val type: Int
            get() = 301
    },
    audioCancel{
        override val type: Int
            get() = 201
    },
    audioRate {
        override val type: Int
            get() = 202
    },
    playMedia {
        override val type: Int
            get() = 8
    },
    prepareMedia{
        override val type: Int
            get() = 9
    },
    preloadMedias{
        override val type: Int
            get() = 10
    },
    cancelPreloadMedias{
        override val type: Int
            get() = 11
    },
    reset{
        override val type: Int
            get() = 12
    };

    /**
     * Abstract, so every constant has to supply a code; all fifteen codes are distinct.
     */
    abstract val type: Int
}
