package com.cyvonex.filedownload;

/**
 *
 * 文 件 名:  VideoDownloadConfig.java
 *  config
 */

@SuppressWarnings("all")
public class VideoDownloadConfig {
    /**
     * Download directory.
     */
    public String directory;

    public boolean autoResume;

    /**
     * Private, so instances are created only by Builder.build().
     */
    private VideoDownloadConfig() {

    }
    /**
     * get download directory.
     */
    public String getDirectory() {
        return directory;
    }


    /** The download directory (the manager reads it under this name). */
    public String getDownloadDir() {
        return directory;
    }

    /** Whether the downloader logs verbosely; follows the app's log switch. */
    public boolean isDebug() {
        return app.util3.Logger.isDebug();
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public static class Builder {
        /**
         * Download directory.
         *
         * @see VideoDownloadConfig#getDirectory()
         * @see Builder#setDirectory(String)
         */
        public String directory;

        public boolean autoResume;

        /**
         * set download directory.
         */
        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setAutoResume(boolean autoResume) {
            this.autoResume = autoResume;
            return this;
        }

        /**
         * Copies the builder's current values, so later changes to the builder do not affect this
         * config.
         */
        public VideoDownloadConfig build() {
            VideoDownloadConfig config = new VideoDownloadConfig();
            config.directory = this.directory;
            config.autoResume = this.autoResume;
            return config;
        }

        /**
         * Seeds a builder from an existing config so a modified copy can be built. config must not
         * be null.
         */
        public static Builder fromConfig(VideoDownloadConfig config) {
            Builder builder = new Builder();
            builder.setDirectory(config.directory);
            builder.setAutoResume(config.autoResume);
            return builder;
        }
    }
}
