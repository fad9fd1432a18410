/*
 * Roles a media entry can have; loadRoom matches these name strings to choose URLs.
 */
package com.cyvonex.playbacksdk.player;

import com.cyvonex.playbacksdk.proguard.IKeep;

public enum Role implements IKeep {
    TEACHER("TEACHER"),
    STUDENT("STUDENT"),
    COURSE("COURSE");
    public String name;

    Role(String name) {
        this.name = name;
    }
}
