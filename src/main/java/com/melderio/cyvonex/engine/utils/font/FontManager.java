/*
 * Applies font files from the app's assets to text views, loading each font file at most once.
 * setViewFont picks bold or regular from the view's current typeface, then asks getTypeface for
 * the matching asset. getTypeface builds the asset path, returns any cached result, and otherwise
 * loads the file and caches the outcome, including a failed load.
 */
package com.melderio.cyvonex.engine.utils.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the app font to inflated text views: assets/fonts/&lt;font&gt;&lt;type suffix&gt;.otf, where the
 * type follows the view's style (bold or regular). Fonts missing from the assets leave the view's
 * typeface as it is.
 */
public class FontManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final FontManager INSTANCE = new FontManager();

    /**
     * Keyed by asset path; a null entry records a file that failed to load, so it is not tried
     * again.
     */
    private final Map<String, Typeface> cache = new HashMap<>();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public void setViewFont(View view, String fontVersion) {
        // Views that are not text views and an empty version leave the view as it is.
        if (!(view instanceof TextView) || TextUtils.isEmpty(fontVersion)) {
            return;
        }
        TextView textView = (TextView) view;
        Typeface current = textView.getTypeface();
        // A view with no typeface or a non-bold one gets the regular file.
        FontType type = current != null && current.isBold() ? FontType.BOLD : FontType.REGULAR;
        Typeface typeface = getTypeface(textView.getContext().getAssets(), fontVersion, type);
        // A font that could not be loaded leaves the view's current typeface in place.
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * synchronized because the cache is a plain HashMap shared by all callers.
     */
    public synchronized Typeface getTypeface(AssetManager assets, String fontVersion, FontType type) {
        String path = "fonts/" + fontVersion + type.typeName + ".otf";
        // containsKey, not a null check, so a cached failure returns null without reloading.
        if (cache.containsKey(path)) {
            return cache.get(path);
        }
        Typeface typeface = null;
        try {
            // createFromAsset throws a RuntimeException when the asset is missing; that is caught
            // and stored as null.
            typeface = Typeface.createFromAsset(assets, path);
        } catch (RuntimeException ignored) {
        }
        cache.put(path, typeface);
        return typeface;
    }
}
