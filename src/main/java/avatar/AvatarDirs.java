/*
 * Returns the "avatar" folder in the app's private files directory and creates it on first use;
 * the result of mkdirs is not checked.
 */
package avatar;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps the photos a user takes of the child (the winter camp's KTV avatar).
 */
public class AvatarDirs {

    public static File getAvatarDir(Context context) {
        File dir = new File(context.getFilesDir(), "avatar");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }
}
