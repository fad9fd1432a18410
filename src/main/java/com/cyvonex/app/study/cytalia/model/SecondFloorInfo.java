/*
 * Pairs an image with a link and an optional local file path, and compares instances by value.
 */
package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class SecondFloorInfo {
    public String imageUrl;
    public String jumpLink;
    public String imageFilePath;

    /**
     * Equal only when both objects are of exactly the same class and all three fields match, nulls
     * included. For example, the same url and link with one file path null and the other set are
     * not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SecondFloorInfo that = (SecondFloorInfo) obj;
        // Any of the three fields may be null, matching hashCode.
        return Objects.equals(imageUrl, that.imageUrl) && Objects.equals(jumpLink, that.jumpLink) && Objects.equals(imageFilePath, that.imageFilePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageUrl, jumpLink, imageFilePath);
    }
}
