/*
 * Immutable value holding six int video settings: preview size, output size, frame rate and
 * bitrate. It is made only through the nested Builder. The Builder keeps each setting as a boxed
 * Integer, so null means the setting was never set. build() reports all unset names in one
 * IllegalStateException, or else passes the values to the private constructor. equals accepts any
 * VideoConfig and compares it through the accessors. hashCode mixes the same six fields in the
 * same order, so equal values hash alike.
 */
package com.calberix;

final class AutoValue_VideoConfig extends VideoConfig {

  private final int previewWidth;

  private final int previewHeight;

  private final int outputWidth;

  private final int outputHeight;

  private final int fps;

  private final int outputBitrate;

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the abstract accessors, so a different VideoConfig subclass with the same
    // six values also counts as equal.
    if (o instanceof VideoConfig) {
      VideoConfig that = (VideoConfig) o;
      return (this.previewWidth == that.previewWidth())
          && (this.previewHeight == that.previewHeight())
          && (this.outputWidth == that.outputWidth())
          && (this.outputHeight == that.outputHeight())
          && (this.fps == that.fps())
          && (this.outputBitrate == that.outputBitrate());
    }
    return false;
  }

  @Override
  public int fps() {
    return fps;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running hash by 1000003 and then XORs in the next field, in the
    // order equals checks them; int overflow simply wraps, which does no harm for a hash.
    int h = 1;
    h *= 1000003;
    h ^= previewWidth;
    h *= 1000003;
    h ^= previewHeight;
    h *= 1000003;
    h ^= outputWidth;
    h *= 1000003;
    h ^= outputHeight;
    h *= 1000003;
    h ^= fps;
    h *= 1000003;
    h ^= outputBitrate;
    return h;
  }

  @Override
  public int outputBitrate() {
    return outputBitrate;
  }

  @Override
  public int outputHeight() {
    return outputHeight;
  }

  @Override
  public int outputWidth() {
    return outputWidth;
  }

  @Override
  public int previewHeight() {
    return previewHeight;
  }

  @Override
  public int previewWidth() {
    return previewWidth;
  }

  @Override
  public String toString() {
    return "VideoConfig{"
        + "previewWidth=" + previewWidth
        + ", previewHeight=" + previewHeight
        + ", outputWidth=" + outputWidth
        + ", outputHeight=" + outputHeight
        + ", fps=" + fps
        + ", outputBitrate=" + outputBitrate
        + "}";
  }

  /**
   * Private, so instances come only from Builder.build(), which has already checked that all six
   * values were supplied.
   */
  private AutoValue_VideoConfig(
      int previewWidth,
      int previewHeight,
      int outputWidth,
      int outputHeight,
      int fps,
      int outputBitrate) {
    this.previewWidth = previewWidth;
    this.previewHeight = previewHeight;
    this.outputWidth = outputWidth;
    this.outputHeight = outputHeight;
    this.fps = fps;
    this.outputBitrate = outputBitrate;
  }

  public static final class Builder extends VideoConfig.Builder {
    /**
     * Boxed rather than int so that null marks a property never set; build() depends on this to
     * detect missing values.
     */
    private Integer previewWidth;
    private Integer previewHeight;
    private Integer outputWidth;
    private Integer outputHeight;
    private Integer fps;
    private Integer outputBitrate;
    @Override
    public VideoConfig.Builder previewWidth(int previewWidth) {
      this.previewWidth = previewWidth;
      return this;
    }
    @Override
    public VideoConfig.Builder previewHeight(int previewHeight) {
      this.previewHeight = previewHeight;
      return this;
    }
    @Override
    public VideoConfig.Builder outputWidth(int outputWidth) {
      this.outputWidth = outputWidth;
      return this;
    }
    @Override
    public VideoConfig.Builder outputHeight(int outputHeight) {
      this.outputHeight = outputHeight;
      return this;
    }
    @Override
    public VideoConfig.Builder fps(int fps) {
      this.fps = fps;
      return this;
    }
    @Override
    public VideoConfig.Builder outputBitrate(int outputBitrate) {
      this.outputBitrate = outputBitrate;
      return this;
    }
    @Override
    public VideoConfig build() {
      // Builds a list of unset names, each with a leading space; with only fps and outputBitrate
      // unset, the message reads "Missing required properties: fps outputBitrate".
      String missing = "";
      if (this.previewWidth == null) {
        missing += " previewWidth";
      }
      if (this.previewHeight == null) {
        missing += " previewHeight";
      }
      if (this.outputWidth == null) {
        missing += " outputWidth";
      }
      if (this.outputHeight == null) {
        missing += " outputHeight";
      }
      if (this.fps == null) {
        missing += " fps";
      }
      if (this.outputBitrate == null) {
        missing += " outputBitrate";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Auto-unboxing here cannot meet a null, because any null field has already caused the throw
      // above.
      return new AutoValue_VideoConfig(
          this.previewWidth,
          this.previewHeight,
          this.outputWidth,
          this.outputHeight,
          this.fps,
          this.outputBitrate);
    }
  }

}
