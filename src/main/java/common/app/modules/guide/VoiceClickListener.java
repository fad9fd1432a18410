/*
 * Toggles the guide video's mute by writing the STREAM_MUSIC volume and swapping the sound icon.
 * All the state it uses lives in GuideActivity's fields: the audio manager, the muted flag, the
 * saved volume and the tracking flag.
 */
package common.app.modules.guide;

import android.media.AudioManager;
import android.view.View;

import com.cyvonex.app.R;
import com.cyvonex.app.guide.GuideActivity;

/**
 * The guide video's sound button: mutes, or gives back the volume the user had before.
 */
public class VoiceClickListener implements View.OnClickListener {
    private final GuideActivity activity;

    public VoiceClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.audioManager == null) {
            return;
        }
        // Our own change is not the user's choice of volume, so the receiver must not record it.
        activity.trackVolume = false;
        // Unmuting restores originalVolume and muting sets 0; for example, with originalVolume 7
        // and muted true, the volume goes back to 7.
        int volume = activity.muted ? activity.originalVolume : 0;
        try {
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        } catch (Exception ignored) {
        }
        // The flag flips even when setting the volume threw, so the icon always follows the flag.
        activity.muted = !activity.muted;
        activity.voiceImage.setImageResource(activity.muted
                ? R.drawable.m_guide_icon_voice_off : R.drawable.m_guide_icon_voice_on);
    }
}
