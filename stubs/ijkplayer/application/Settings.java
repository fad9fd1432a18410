// Stand-in for the ijkplayer sample's player settings (tv.danmaku.ijk.media.example.application.Settings, here under
// the package the app names). No registry serves it: the settings the callers read, kept in the app's default
// preferences under the sample's keys, with its defaults (the ijk player, no MediaCodec, no OpenSL ES, the
// default pixel format, no detached SurfaceTexture).
package ijkplayer.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
    private final SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public boolean getEnableDetachedSurfaceTextureView() {
        return mSharedPreferences.getBoolean("pref.enable_detached_surface_texture", false);
    }

    public int getPlayer() {
        try {
            return Integer.parseInt(mSharedPreferences.getString("pref.player", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getUsingMediaCodec() {
        return mSharedPreferences.getBoolean("pref.using_media_codec", false);
    }

    public boolean getUsingMediaCodecAutoRotate() {
        return mSharedPreferences.getBoolean("pref.using_media_codec_auto_rotate", false);
    }

    public boolean getMediaCodecHandleResolutionChange() {
        return mSharedPreferences.getBoolean("pref.media_codec_handle_resolution_change", false);
    }

    public boolean getUsingOpenSLES() {
        return mSharedPreferences.getBoolean("pref.using_opensl_es", false);
    }

    public String getPixelFormat() {
        return mSharedPreferences.getString("pref.pixel_format", "");
    }
}
