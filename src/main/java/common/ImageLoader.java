/*
 * Static Fresco helpers: createRequest and resourceUri turn a url or a resource id into an
 * ImageRequest, and display attaches such a request to a SimpleDraweeView. display ignores the
 * null that createRequest returns, so an empty url leaves the view's current image in place.
 */
package common;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads images into Fresco views: createRequest builds the request for a url, display shows it.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** Null for an empty url. */
    public static ImageRequest createRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Uri.parse accepts any non-empty text, so a malformed url still yields a request, and its
        // failure shows only when the image loads.
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
    }

    /** The request for a drawable resource of the app. */
    public static ImageRequest resourceUri(int resId) {
        return ImageRequestBuilder.newBuilderWithResourceId(resId).build();
    }

    /** Does nothing for a null request or view. */
    public static void display(ImageRequest request, SimpleDraweeView view) {
        if (request == null || view == null) {
            return;
        }
        // Passing the view's current controller lets Fresco reuse it instead of building a new one
        // for each call.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }
}
