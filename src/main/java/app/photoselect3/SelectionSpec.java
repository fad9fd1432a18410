/*
 * Holds photo-selection settings in one process-wide instance, which SpecHolder creates on first
 * use. getInstance resets that instance to defaults before returning it. getCleanInstance returns
 * it with whatever values callers have set. Callers fill the public fields after getInstance, and
 * the query methods then read them to decide the selection mode and media-type limits.
 */
package app.photoselect3;

import androidx.annotation.StyleRes;

import com.cyvonex.app.lib_photo_select.MimeType;
import com.cyvonex.app.lib_photo_select.R;
import com.cyvonex.app.lib_photo_select.engine.ImageEngine;
import com.cyvonex.app.lib_photo_select.listener.OnCheckedListener;
import com.cyvonex.app.lib_photo_select.listener.OnSelectedListener;

import app.photo.glide.GlideImageEngine;
import app.photoselect2.MediaFilter;

import java.util.List;
import java.util.Set;

public final class SelectionSpec {

    public Set<MimeType> mimeTypes;
    public OnSelectedListener onSelectedListener;
    public OnCheckedListener onCheckedListener;
    public boolean autoHideToolbar;
    @StyleRes
    public int themeId;
    public int orientation;
    public boolean countable;
    public int maxSelectable;
    public int maxImageSize;
    public List<MediaFilter> filters;
    public boolean capture;
    public int spanCount;
    public int gridExpectedSize;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public boolean hasInited;
    public boolean originalable;
    public boolean autoShowOriginal;
    public int minimumSelectable;
    public SelectionOption mediaEnabled;

    public int singleSelection;
    public boolean enabled;
    public boolean allowPreview;

    /**
     * Every call resets the shared instance, so a second call discards settings made after the
     * first.
     */
    public static SelectionSpec getInstance() {
        SelectionSpec instance = getCleanInstance();
        instance.reset();
        return instance;
    }

    // Listeners are intentionally not cleared here
    public final void reset() {
        mimeTypes = null;
        autoHideToolbar = true;
        themeId = R.style.Matisse_Cyvonex;
        orientation = 0;
        countable = false;
        maxSelectable = 0;
        maxImageSize = Integer.MAX_VALUE;
        filters = null;

        capture = false;

        spanCount = 1;
        gridExpectedSize = 0;
        thumbnailScale = 0.5f;
        imageEngine = new GlideImageEngine();
        // Every reset sets hasInited to true; the private constructor alone leaves it false.
        hasInited = true;
        originalable = false;
        autoShowOriginal = false;
        minimumSelectable = 3;
        mediaEnabled = null;

        singleSelection = 0;
        // enabled starts false, so onlyGif, onlyImage and onlyVideo all return false until a
        // caller sets it.
        enabled = false;
        allowPreview = true;
    }

    public static SelectionSpec getCleanInstance() {
        return SpecHolder.getInstance();
    }

    private SelectionSpec() {
    }

    public static final class SpecHolder {
        public static final SelectionSpec instance = new SelectionSpec();

        private SpecHolder() {
        }

        public static SelectionSpec getInstance() {
            return instance;
        }
    }

    public boolean singleMediaMode() {

        // && binds tighter than ||, so this is true when capture is off and either spanCount is 1
        // or singleSelection and orientation are both 1. Example: capture false, spanCount 3,
        // singleSelection 1 and orientation 1 give true; capture true always gives false.
        return !capture
            && (spanCount == 1
            || singleSelection == 1 && orientation == 1);

    }

    public boolean hasSelectionLimit() {
        // Only -1 counts as no limit, so the reset value 0 counts as a limit.
        return maxSelectable != -1;
    }

    public boolean onlyGif() {
        // When enabled is false, the && short-circuits and mimeTypes is not read. Otherwise the
        // configured set must equal the GIF set exactly.
        return enabled && MimeType.ofGif().equals(mimeTypes);
    }

    public boolean onlyImage() {
        // containsAll requires every configured type to be an image type, so a set with one image
        // type and one video type gives false.
        return enabled && MimeType.ofImage().containsAll(mimeTypes);
    }

    public boolean onlyVideo() {
        return enabled && MimeType.ofVideo().containsAll(mimeTypes);
    }
}
