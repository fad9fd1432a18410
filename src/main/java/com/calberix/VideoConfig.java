/*
 * Declares the six video settings and a fluent builder. builder() returns the
 * AutoValue_VideoConfig builder, whose build() throws IllegalStateException unless every setter
 * has been called. Callers work only with these abstract types.
 */
package com.calberix;

public abstract class VideoConfig {

    public static Builder builder() {
        return new AutoValue_VideoConfig.Builder();
    }

    public abstract int previewWidth();
    public abstract int previewHeight();
    public abstract int outputWidth();
    public abstract int outputHeight();
    public abstract int fps();
    public abstract int outputBitrate();

    /**
     * Each setter returns the builder so calls can be chained; a setter called twice keeps its
     * last value.
     */
    public static abstract class Builder {
        public abstract Builder previewWidth(int value);
        public abstract Builder previewHeight(int value);
        public abstract Builder outputWidth(int value);
        public abstract Builder outputHeight(int value);
        public abstract Builder fps(int value);
        public abstract Builder outputBitrate(int value);
        public abstract VideoConfig build();
    }
}
