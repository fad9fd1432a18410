/*
 * Loads an image path into an ImageView, using Glide for ordinary images and a
 * download-then-decode route for GIFs. loadImage forwards to loadImageWithOptions with placeholder
 * and error ids of 0. loadImageWithOptions first handles an empty path, then routes on whether the
 * lowercased path contains ".gif". A GIF is downloaded into a folder under the cache directory and
 * shown through a GifDrawable when the download callback reports success.
 */
package app.datetime;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvonex.zalrera.obvira.utils.download.DownLoadSingleFile;

import java.io.File;
import java.net.URLEncoder;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片加载工具类
 */
public class ImageLoader {
    /**
     * 加载图片
     * @param context 上下文
     * @param pathData 图片地址
     * @param imageView 需要加载图片的ImageView
     */
    public static void loadImage(Context context, String pathData, final ImageView imageView) {
        loadImageWithOptions(context, pathData, imageView, 0, 0);
    }

    /**
     * 加载图片（带更多配置选项）
     * @param context 上下文
     * @param pathData 图片地址
     * @param imageView 需要加载图片的ImageView
     * @param placeHolder 图片加载中占位图
     * @param error 图片加载失败图
     */
    public static void loadImageWithOptions(Context context, String pathData, ImageView imageView, int placeHolder, int error) {
        // An empty or null path never reaches Glide, and the placeholder is set only when its id
        // is positive, so loadImage with 0 leaves the view unchanged.
        if (TextUtils.isEmpty(pathData)) {
            if (placeHolder > 0) {
                imageView.setImageResource(placeHolder);
            }
            return;
        }

        // This is a substring test on the lowercased path, so ".GIF", or ".gif" followed by a
        // query string, also takes the GIF route.
        if (!pathData.toLowerCase().contains(".gif")) {
            loadWithGlide(context, pathData, imageView, placeHolder, error);
        } else {
            // 处理GIF图片
            String name = context.getCacheDir().getAbsolutePath() + File.separator + "gif" + File.separator + URLEncoder.encode(pathData);
            // The file name is the URL-encoded path, so each distinct path gets its own file in
            // the gif cache folder.
            File imageFile = new File(name);

            DownLoadSingleFile.startDownload(pathData, imageFile, new DownLoadSingleFile.DownLoadCallback() {
                @Override
                public void success(String url, String localPath) {
                    // 确保Activity未销毁
                    if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
                        // The callback can arrive after the screen is gone, so a destroyed or
                        // finishing Activity context leaves the view untouched.
                        return;
                    }

                    if (imageFile.exists()) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(imageFile);
                            // Any decode failure is swallowed, leaving the view as it was, with no
                            // error image.
                            gifDrawable.setLoopCount(65535);
                            imageView.setImageDrawable(gifDrawable);
                        } catch (Exception e) {
                        }
                    }
                }

                // Download failures are ignored, so the GIF route never shows the error resource
                // that the Glide route would.
                @Override
                public void error(String url, String message) {
                }
            });
        }
    }

    /**
     * 使用 Glide 加载普通图片
     * @param context 上下文
     * @param pathData 图片地址
     * @param imageView 需要加载图片的ImageView
     * @param placeHolder 图片加载中占位图
     * @param error 图片加载失败图
     */
    public static void loadWithGlide(Context context, String pathData, ImageView imageView, int placeHolder, int error) {
        // Placeholder and error ids go straight to Glide, and Glide.with binds the request to the
        // given context's lifecycle.
        Glide.with(context).load(pathData).placeholder(placeHolder).error(error).into(imageView);
    }
}
