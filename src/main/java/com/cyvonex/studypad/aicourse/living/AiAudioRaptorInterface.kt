/*
 * Declares a switch for feeding and a method taking audio as ShortArray sample chunks.
 */
package com.cyvonex.studypad.aicourse.living

interface AiAudioRaptorInterface {

    fun openWillFeedSet(willFeed: Boolean)

    fun feedAudio(audio: ShortArray)
}
