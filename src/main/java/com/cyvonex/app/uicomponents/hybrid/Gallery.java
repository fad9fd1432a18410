/*
 * Exposes a gallery.show method to Weex and WebView pages, which opens the native gallery screen.
 * It collects the imageUrl of each non-null entry and parses the start page from a JSON string. It
 * then navigates to /app/gallery, passing the URLs as dataList and the index as currentPage.
 * Success is logged; a null or empty list is logged as a failure and nothing opens.
 */
package com.cyvonex.app.uicomponents.hybrid;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.uicomponents.hybrid.model.GalleryInfo;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

import java.util.ArrayList;
import java.util.List;

import app.nav.RouterManager;

import eventlog.EventLogger;

@Module(name = "gallery", forWeex = true, forWebView = true)
@Keep
public class Gallery extends HyperModule {

    @JSMethod
    public void show(@Param("data") List<GalleryInfo.DataInfo> imageList,
                     @Param("currentPage") String currentPageText,
                     JSCallback callback) {

        if (imageList != null && imageList.size() != 0) {
            ArrayList<String> list = new ArrayList<>();
            for (GalleryInfo.DataInfo info : imageList) {
                // Null entries are skipped, so the list passed on can be shorter than the input.
                if (info != null) {
                    list.add(info.imageUrl);
                }
            }

            GalleryInfo.CurrentPage currentPage = null;
            try {
                currentPage = new Gson().fromJson(currentPageText, GalleryInfo.CurrentPage.class);
            } catch (Exception e) {
                // an unparsable page falls back to the first image
            }
            // A null or unparsable page text gives index 0; for example {"index":2} opens the
            // third image.
            int temp = currentPage != null ? currentPage.index : 0;
            // withTransition(0, 0) passes no animation resources for entering or leaving the
            // screen.
            RouterManager.getInstance().buildPostcard("/app/gallery").withObject("dataList", list).withInt("currentPage", temp).withTransition(0, 0).navigation();
            EventLogger.logSuccess("gallery/show");
        } else {
            EventLogger.logFailure("gallery/show", "数据为空", "");
        }
    }
}
