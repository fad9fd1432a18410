/*
 * Declares the start and stop speech operations an implementer must provide.
 */
package com.cyvonex.studypad.aicourse.living

interface AiAudioPresenterrInterface {

    fun startSpeech()

    fun stopSpeech()
}
