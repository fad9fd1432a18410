/*
 * Loads images into ImageView widgets using the Glide library with fixed option sets, always built
 * from the application context. loadRequest builds the shared request from a URL, with an optional
 * placeholder. The radius-based loaders take that request, add two transformation objects, and end
 * with a call that takes the ImageView. loadImage, loadImageWithPlaceholder and
 * loadImageWithRadius all funnel into loadRoundedImageWithRadius, the first two with a radius of
 * 100. loadRoundedImage funnels into loadRoundedImageWithBorder with no placeholder or error
 * image.
 */
package app.account2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.d_2;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.e_2;
import com.bumptech.glide.load.resource.bitmap.j;
import com.bumptech.glide.load.resource.bitmap.p_2;
import com.bumptech.glide.load.resource.bitmap.u_2;
import com.cyvonex.app.home.utils.GlideRoundTransform;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.ScreenUtils;

public class ImageLoader {
    /**
     * A placeholder of 0 or less skips the placeholder step entirely.
     */
    public static f_2<Drawable> loadRequest(String url, ImageView imageView, int placeholder) {
        Context context = ApplicationHelper.getAppContext();
        f_2<Drawable> drawableGlideRequest = d_2.D(context).load(url)
                .i(e_2.ALL)
                .x0(false);
        if (placeholder > 0) {
            // The second call receives the view's current drawable when it has one, and falls back
            // to the placeholder resource drawable only when the view is empty. The cast keeps the
            // variable's declared type across the reassignment.
            drawableGlideRequest = (f_2<Drawable>) drawableGlideRequest.o(placeholder)
                    .o0(imageView.getDrawable() == null ?
                            ResourcesCompat.getDrawable(context.getResources(), placeholder, null) : imageView.getDrawable());
        }
        return drawableGlideRequest;
    }

    public static void loadRoundedImage(String url, ImageView imageView, int radius, String colorHex, int strokeWidth) {
        loadRoundedImageWithBorder(url, imageView, radius, colorHex, strokeWidth, 0, 0);
    }

    public static void loadRoundedImageWithBorder(String imageUrl,
                                                  ImageView imageView,
                                                  int corner,
                                                  String colorHex,
                                                  int strokeWidth, int placeholder, int errorImage) {
        // GlideRoundTransform receives the corner, colour hex and stroke width. The two optional
        // steps below run only for positive resource ids, so the zeros passed by loadRoundedImage
        // leave both out.
        com.bumptech.glide.request.d_2 options = new com.bumptech.glide.request.d_2()
                .A0(new GlideRoundTransform(ApplicationHelper.getAppContext(), corner, colorHex, strokeWidth))
                .j();
        if (placeholder > 0) {
            options = (com.bumptech.glide.request.d_2) options.n0(placeholder);
        }

        if (errorImage > 0) {
            options = (com.bumptech.glide.request.d_2) options.o(errorImage);
        }

        d_2.D(ApplicationHelper.getAppContext())
                .load(imageUrl)
                .a(options)
                .Z0(imageView);
    }

    public static void loadCircleResource(int resource, ImageView targetImageView) {
        // The fixed radius of 100 goes through ScreenUtils.dip2px with the application context
        // before reaching u_2.
        f_2<Drawable> request = d_2.D(ApplicationHelper.getAppContext()).load(resource)
                .F0(new j(), new u_2(ScreenUtils.dip2px(ApplicationHelper.getAppContext(), 100)))
                .i(e_2.ALL)
                .x0(false);
        request.Z0(targetImageView);
    }

    /**
     * Example: loadImage(url, view) arrives here with placeholder 0 and radius 100, so loadRequest
     * adds no placeholder and u_2 receives ScreenUtils.dip2px of 100.
     */
    public static void loadRoundedImageWithRadius(Context context, String url, ImageView imageView, int placeholder, float radius) {
        f_2<Drawable> request = loadRequest(url, imageView, placeholder);
        request.F0(new j(), new u_2(ScreenUtils.dip2px(context, radius)))
                .Z0(imageView);
    }

    /**
     * Only the caller's Bitmap transformations are applied. Because the request still comes from
     * loadRequest, its placeholder rule holds here too.
     */
    public static void loadWithTransformations(Context context, String url, ImageView imageView, int placeholder, float radius, Transformation<Bitmap>... options) {
        f_2<Drawable> request = loadRequest(url, imageView, placeholder);
        request.F0(options)
                .Z0(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        loadRoundedImageWithRadius(ApplicationHelper.getAppContext(), url, imageView, 0, 100);
    }

    public static void loadImageWithPlaceholder(String url, ImageView imageView, int placeholder) {
        loadRoundedImageWithRadius(ApplicationHelper.getAppContext(), url, imageView, placeholder, 100);
    }

    public static void loadImageWithRadius(String url, ImageView imageView, int placeholder, float radius) {
        loadRoundedImageWithRadius(ApplicationHelper.getAppContext(), url, imageView, placeholder, radius);
    }

    /**
     * Follows the same path as loadRoundedImageWithRadius, but passes p_2 instead of j as the
     * first of the two objects.
     */
    public static void loadCroppedImage(Context context, String url, ImageView imageView, int placeholder, float radius) {
        f_2<Drawable> request = loadRequest(url, imageView, placeholder);
        request.F0(new p_2(), new u_2(ScreenUtils.dip2px(ApplicationHelper.getAppContext(), radius)))
                .Z0(imageView);
    }
}
