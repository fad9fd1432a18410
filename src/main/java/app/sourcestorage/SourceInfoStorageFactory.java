/*
 * Returns storage implementations: createStorage builds a TipsManager from the given Context, and
 * createNullStorage returns a new no-op storage on each call.
 */
package app.sourcestorage;

import android.content.Context;

import com.cytalia.videocache.sourcestorage.SourceInfoStorage;

public class SourceInfoStorageFactory {

    public static SourceInfoStorage createStorage(Context context){
        return new TipsManager(context);
    }

    public static SourceInfoStorage createNullStorage(){
        return new NullSourceInfoStorage();
    }
}
