/*
 * Builds Fresco URIs and attaches image requests to SimpleDraweeView instances. Each load method
 * returns at once for a null view. It then builds a request, either progressive or resized to the
 * view's fixed layout size, and installs a new controller that reuses the view's previous
 * controller. The circle and corner variants first change the rounding of the view's hierarchy,
 * and that rounding stays on the view for later loads. loadGifView gives the URI to the builder
 * directly, with animations and tap-to-retry switched on.
 */
package com.cyvonex.study.utils;

import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;

public class FrescoUtil {

    public static Uri getUriByRes(int resId) {
        Uri uri = null;
        try {
            uri = Uri.parse("res:///" + resId);
        } catch (Exception e) {
            uri = new Uri.Builder().build();
        }
        return uri;
    }

    public static Uri getUriByNet(String url) {
        Uri uri = null;
        // A null url is treated as an empty string.
        if(url==null){
            url="";
        }
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            uri = new Uri.Builder().build();
        }
        return uri;
    }


    public static void loadProView(Uri uri, SimpleDraweeView view) {
        if (view == null) {
            return;
        }
        // Progressive rendering lets a progressive JPEG show at rising quality while it downloads.
        // No resize hint is set on this path.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)//渐进式加载
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(view.getController())
                .build());

    }


    public static void loadCircleView(Uri uri, SimpleDraweeView view) {
        if (view == null) {
            return;
        }

        // The corner radius starts at zero, and round-as-circle then overrides it with a circular
        // mask.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0.0F);
        roundingParams.setRoundAsCircle(true);
        view.getHierarchy().setRoundingParams(roundingParams);

        ResizeOptions resizeOptions = null;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // A resize hint is set only when both layout dimensions are positive pixel sizes. For
        // example, 200x200 decodes near that size, while MATCH_PARENT (-1) or WRAP_CONTENT (-2)
        // leaves resizeOptions null, so no hint is sent.
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0)
            resizeOptions = new ResizeOptions(layoutParams.width, layoutParams.height);
        // It is possible that width or height can be -2, which is WRAP_CONTENT.
        // We do not want to use those values for resize.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .build();

        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(view.getController())
                .build());
    }


    public static void loadView(Uri uri, SimpleDraweeView view){
        // Same as the three-argument form, with no listener.
        loadView(uri, view, null);
    }

    public static void loadView(Uri uri, SimpleDraweeView view,ControllerListener<ImageInfo> controllerListener) {
        if (view == null) {
            return;
        }

        ResizeOptions resizeOptions = null;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0)
            resizeOptions = new ResizeOptions(layoutParams.width, layoutParams.height);
        // It is possible that width or height can be -2, which is WRAP_CONTENT.
        // We do not want to use those values for resize.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .build();

        // The listener may be null. When one is given, it receives the controller's load callbacks
        // for this request.
        view.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(view.getController()))
                .setControllerListener(controllerListener)
                .build());
    }

    /**
     * 加载圆角图片，边框宽度大于 0 时设置边框.
     *
     * @param uri         路径
     * @param view        SimpleDraweeView
     * @param radiusTopLeft
     * @param radiusTopRight
     * @param radiusBottomRight
     * @param radiusBottomLeft
     * @param borderColor
     * @param borderWidth
     */
    public static void loadCornersView(Uri uri, SimpleDraweeView view, float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft, int borderColor, float borderWidth) {
        if (view == null) {
            return;
        }
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0.0F);
        // A zero or negative border width leaves the border off.
        if (borderWidth > 0) {
            roundingParams.setBorder(borderColor, borderWidth);
        }
        // Radii are applied in the order top-left, top-right, bottom-right, bottom-left.
        roundingParams.setCornersRadii(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft);
        view.getHierarchy().setRoundingParams(roundingParams);
        view.getHierarchy().setRoundingParams(roundingParams);

        ResizeOptions resizeOptions = null;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0)
            resizeOptions = new ResizeOptions(layoutParams.width, layoutParams.height);
        // It is possible that width or height can be -2, which is WRAP_CONTENT.
        // We do not want to use those values for resize.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .build();

        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(view.getController())
                .build());
    }

    /**
     * 加载Gif动图
     * @param uri        图片路径
     * @param view       SimpleDraweeView
     */
    public static void loadGifView(Uri uri , SimpleDraweeView view){
        if (view == null) {
            return;
        }
        // No resize options here. Loaded animations start on their own, and a failed load can be
        // restarted by tapping the view.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setTapToRetryEnabled(true)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

}
