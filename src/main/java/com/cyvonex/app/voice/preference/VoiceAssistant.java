/*
 * Declares stored preference keys; as an interface field, isFirstOpen is implicitly static final
 * with default true.
 */
package com.cyvonex.app.voice.preference;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences(
        value = "voice_assistant"
)
public interface VoiceAssistant {
    boolean isFirstOpen = true;
}
