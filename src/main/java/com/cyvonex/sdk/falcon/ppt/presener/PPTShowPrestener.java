/*
 * Displays slide images on a WhiteBoard: update first draws the annotation lines and applies the
 * scroll offset, then starts loading the slide image. Loading asks the PPTBitmapLoadListener for
 * one candidate URL at a time and moves to the next candidate on error, until one succeeds or all
 * have failed. currentPPT remembers the URL in flight, so that callbacks for a replaced slide are
 * ignored and an update whose URLs include it does not reload. setPPTBitmapLoadListener must be
 * called before the first update that has URLs, because loadBitmap calls the listener without a
 * null check.
 */
package com.cyvonex.sdk.falcon.ppt.presener;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadCallBack;
import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadListener;
import com.cyvonex.sdk.falcon.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.falcon.ppt.model.PPTInfo;
import com.cyvonex.sdk.falcon.ppt.state.PPTStatusCode;
import com.cyvonex.sdk.falcon.ppt.view.ppt.WhiteBoard;

public class PPTShowPrestener {

  private final static String TAG = "PPTShowPrestener";

  private Handler mhandler = new Handler(Looper.getMainLooper());


  /**
   * 记录当前绘图View
   */
  private WhiteBoard whiteBoardView;

  /**
   * URL most recently requested; null until the first load and empty after clean.
   */
  private String currentPPT;
  /**
   * Position in the current URL array of the candidate being tried; showPPT resets it to 0.
   */
  private int index;

  private PPTBitmapLoadListener pptBitmapLoadListener;
  private ViewStateListener viewStateListener;

  public PPTShowPrestener(WhiteBoard whiteBoardView) {
    this.whiteBoardView = whiteBoardView;
    whiteBoardView.setVisibility(View.GONE);
  }


  /**
   * Tries urls[index] and recurses on error with index advanced; e.g. for {a, b}, a fails → b is
   * tried, b fails → index 2 ≥ length, so loading is dismissed and STATUS_CODE_LOAD_PPTIMAGE_ERROR
   * is reported once.
   */
  private void loadBitmap(final String[] urls) {
    if(index>=urls.length){
      return;
    }
    currentPPT = urls[index];
    pptBitmapLoadListener.loadBitmap(urls[index], new PPTBitmapLoadCallBack() {
            @Override
            public void bitmapLoadedError(String url) {
          // An error for a URL other than currentPPT belongs to a superseded load and must not
          // advance this load's index.
          if (!TextUtils.equals(currentPPT, url)) {
            return;
          }
          index++;
                if (index >= urls.length) {
                    if (viewStateListener != null) {
                        viewStateListener.onLoadingDismiss();
                        viewStateListener.onError(PPTStatusCode.STATUS_CODE_LOAD_PPTIMAGE_ERROR);
                    }
                } else {
                    loadBitmap(urls);
                }
        }

            @Override
            public void bitmapLoadedSuccess(String url, final Drawable drawable) {
                // Loading is dismissed even for a stale success; only the drawing below is limited
                // to the current URL.
                if (viewStateListener != null) {
                    viewStateListener.onLoadingDismiss();
                }

                if (currentPPT.equals(url)){
                    //比较是否是最新Loading的图片
          whiteBoardView.show(drawable);
        }
      }
    });
  }


  private void showPPT(PPTInfo pptInfo) {
    String[] pptUrls = pptInfo.getUrls();
    if(pptUrls==null||pptUrls.length==0){
      return;
    }
    //移除重复的幻灯片
    if (!TextUtils.isEmpty(currentPPT)) {
      for (String url : pptUrls) {
        if (TextUtils.equals(currentPPT, url)) {
          return;
        }
      }
    }

    if (viewStateListener != null) {
      viewStateListener.onLoading();
    }

    //开始Loading
    index = 0;
    whiteBoardView.cleanDrawable();
    loadBitmap(pptUrls);
  }

  public void clean() {
    // Clearing to empty makes the next showPPT skip the duplicate check and reload even the same
    // slide.
    currentPPT = "";
    whiteBoardView.clean();
  }


  public void detachView() {
    mhandler.removeCallbacksAndMessages(null);
  }

  public void setPPTBitmapLoadListener(PPTBitmapLoadListener pptBitmapLoadListener) {
    this.pptBitmapLoadListener = pptBitmapLoadListener;
  }

  /**
   * 更新ppt的图层，以及图片加载
   */
  public void update(PPTInfo pptInfo) {
    Log.d(TAG, "updateInfo:" + pptInfo.toString());
    if (whiteBoardView != null) {
      whiteBoardView.draw(pptInfo.getLines());
      whiteBoardView.scroll((int) (pptInfo.getScrolledHeight()));
      showPPT(pptInfo);

    }
  }

  public void setViewStateListener(ViewStateListener viewStateListener) {
    this.viewStateListener = viewStateListener;
  }

}
