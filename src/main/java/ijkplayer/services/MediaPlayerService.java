/*
 * Keeps one process-wide IMediaPlayer in a static field and offers helpers that start or stop this
 * unbound service through an explicit intent. setPlayer swaps the player, stopping and releasing
 * the previous one when a different instance is passed in.
 */
package ijkplayer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService extends Service {
    public static IMediaPlayer player ;

    static public IMediaPlayer getPlayer()
    {
        return player;
    }

    public static void startPlayerService(Context context){
        context.startService(createServiceIntent(context));
    }

    public static void stopPlayerService(Context context){
        context.stopService(createServiceIntent(context));
    }

    public static Intent createServiceIntent(Context context) {
        return new Intent(context,MediaPlayerService.class);
    }
    static public void setPlayer(IMediaPlayer newPlayer)
    {
        // Setting the same instance again does nothing, while passing null releases the old player
        // and clears the field.
        if(player != null && player != newPlayer)
        {
            if(player.isPlaying())
                player.stop();

            player.release();
            player = null;
        }

        player = newPlayer;

    }
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only through startService.
        return null;
    }
}
