/*
 * Computes the size a video surface should take from the measure specs Android passes to
 * onMeasure, the video's pixel size, its sample aspect ratio (SAR), its rotation and an aspect
 * mode. Callers set video properties through the setters, call measure with the view's specs, then
 * read getMeasuredWidth and getMeasuredHeight. measure only reads the fields, so a setter takes
 * effect on the next measure call. The view is held weakly, so the measurer does not keep it
 * alive.
 */
package app.media.player;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import cyvonex.ijkplayer.R;

public final class AspectRatioMeasurer {

    /**
     * Mode values for aspectMode. When both specs are AT_MOST, any other value is measured like
     * AR_ASPECT_WRAP_CONTENT.
     */
    private static final int AR_ASPECT_FIT_PARENT = 0;
    private static final int AR_ASPECT_FILL_PARENT = 1;
    private static final int AR_ASPECT_WRAP_CONTENT = 2;
    private static final int AR_MATCH_PARENT = 3;
    private static final int AR_16_9_FIT_PARENT = 4;
    private static final int AR_4_3_FIT_PARENT = 5;

    /**
     * Unless the mode is AR_MATCH_PARENT, measure falls back to View.getDefaultSize while either
     * side is 0 or negative.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Used only when both are positive, and only when both specs are AT_MOST.
     */
    public int videoSarNum;
    public int videoSarDen;
    public int videoRotation;

    public int measuredWidth;
    public int measuredHeight;

    public int aspectMode = AR_ASPECT_FIT_PARENT;

    public WeakReference<View> viewRef;

    public AspectRatioMeasurer(View view) {
        viewRef = new WeakReference<>(view);
    }

    @NonNull
    public static String getAspectRatioName(Context context, int aspectMode) {
        switch (aspectMode) {
            case AR_ASPECT_FIT_PARENT:
                return context.getString(R.string.VideoView_ar_aspect_fit_parent);
            case AR_ASPECT_FILL_PARENT:
                return context.getString(R.string.VideoView_ar_aspect_fill_parent);
            case AR_ASPECT_WRAP_CONTENT:
                return context.getString(R.string.VideoView_ar_aspect_wrap_content);
            case AR_MATCH_PARENT:
                return context.getString(R.string.VideoView_ar_match_parent);
            case AR_16_9_FIT_PARENT:
                return context.getString(R.string.VideoView_ar_16_9_fit_parent);
            case AR_4_3_FIT_PARENT:
                return context.getString(R.string.VideoView_ar_4_3_fit_parent);
            default:
                return context.getString(R.string.N_A);
        }
    }


    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        // A quarter turn swaps the specs, so the rest of the method works in the video's own
        // unrotated axes.
        int viewRotation = videoRotation;
        if (viewRotation == 90 || viewRotation == 270) {
            int tempSpec = width;
            width = height;
            height = tempSpec;
        }

        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the video dimension
        // for UNSPECIFIED.
        int w = View.getDefaultSize(videoWidth, width);
        int h = View.getDefaultSize(videoHeight, height);
        if (aspectMode == AR_MATCH_PARENT) {
            // the measure specs are kept as they are
        } else if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(width);
            int widthSpecSize = View.MeasureSpec.getSize(width);
            int heightSpecMode = View.MeasureSpec.getMode(height);
            int heightSpecSize = View.MeasureSpec.getSize(height);
            width = widthSpecSize;
            height = heightSpecSize;

            // Both sides are only bounded, so the mode decides the shape. With a 1920x1080 video,
            // SAR 1:1 and a 1080x1920 bound, the ratios are 1.778 and 0.5625, so shouldBeWider is
            // true. Fit then gives 1080x607 and fill gives 3413x1920. Wrap takes width min(1920,
            // 1080) = 1080 and height 607.
            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                float displayAspectRatio;
                switch (aspectMode) {
                    // Fixed ratios ignore the video size and SAR. A quarter turn inverts them, so
                    // 16:9 becomes 0.5625.
                    case AR_16_9_FIT_PARENT:
                        displayAspectRatio = 16.0f / 9.0f;
                        if (viewRotation == 90 || viewRotation == 270)
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        break;
                    case AR_4_3_FIT_PARENT:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (viewRotation == 90 || viewRotation == 270)
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        break;
                    case AR_ASPECT_FIT_PARENT:
                    case AR_ASPECT_FILL_PARENT:
                    case AR_ASPECT_WRAP_CONTENT:
                    default:
                        // The pixel ratio is scaled by SAR, e.g. 720x576 with SAR 16:15 gives 1.25
                        // * 16 / 15 = 1.333.
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        if (videoSarNum > 0 && videoSarDen > 0)
                            displayAspectRatio = displayAspectRatio * videoSarNum / videoSarDen;
                        break;
                }
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (aspectMode) {
                    case AR_ASPECT_FIT_PARENT:
                    case AR_16_9_FIT_PARENT:
                    case AR_4_3_FIT_PARENT:
                        if (shouldBeWider) {
                            height = (int) (width / displayAspectRatio);
                        } else {
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                    case AR_ASPECT_FILL_PARENT:
                        if (shouldBeWider) {
                            width = (int) (height * displayAspectRatio);
                        } else {
                            height = (int) (width / displayAspectRatio);
                        }
                        break;
                    case AR_ASPECT_WRAP_CONTENT:
                    default:
                        if (shouldBeWider) {
                            width = Math.min(videoWidth, widthSpecSize);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(videoHeight, heightSpecSize);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                if (videoWidth * height < width * videoHeight) {
                    width = videoWidth * height / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = videoHeight * width / videoWidth;
                }

            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                height = videoHeight * width / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                width = videoWidth * height / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * videoHeight / videoWidth;
                }
            }
        } else {
            // Unknown video size: use the getDefaultSize values, taken from the possibly swapped
            // specs.
            width = w;
            height = h;
        }

        this.measuredWidth = width;
        this.measuredHeight = height;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }


    /**
     * Null if the reference was never set or the view has been collected.
     */
    public View getView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    public void setAspectMode(int aspectMode) {
        this.aspectMode = aspectMode;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }

    public void setVideoSarAspect(int videoSarNum, int videoSarDen) {
        this.videoSarNum = videoSarNum;
        this.videoSarDen = videoSarDen;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }
}
