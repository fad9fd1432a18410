package factory;

import com.cyvonex.zalrera.gsyvideoplayer.player.IPlayerManager;
import com.cyvonex.zalrera.gsyvideoplayer.player.SilentPlayerManager;

/**
 * Stand-in for the (renamed) GSYVideoPlayer player factory: which kernel class new players use
 * (null = the default kernel).
 */
public class PlayerManager {

    private static Class<? extends IPlayerManager> playerClass;

    public static void setPlayerClass(Class<? extends IPlayerManager> clazz) {
        playerClass = clazz;
    }

    public static Class<? extends IPlayerManager> getPlayerClass() {
        return playerClass;
    }

    public static IPlayerManager create() {
        if (playerClass != null) {
            try {
                return playerClass.newInstance();
            } catch (Exception ignored) {
            }
        }
        return new SilentPlayerManager();
    }
}
