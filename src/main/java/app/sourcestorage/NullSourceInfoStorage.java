/*
 * No-op SourceInfoStorage: get returns null for every url, so each lookup misses. put discards its
 * data, and release does nothing.
 */
package app.sourcestorage;

import com.cytalia.videocache.sourcestorage.SourceInfoStorage;

import videocache.SourceInfo;

public class NullSourceInfoStorage implements SourceInfoStorage {


    @Override
    public SourceInfo get(String url) {
        return null;
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {

    }

    @Override
    public void release() {

    }
}
