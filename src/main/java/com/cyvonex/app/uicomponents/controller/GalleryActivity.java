/*
 * Full-screen image gallery reached through the route /app/gallery, filled from injected route
 * parameters: a URL list, a start page and a save flag. onCreate closes the screen at once when
 * the list is null or empty; otherwise initView builds the pager, the indicator dots and the
 * permission helper. A tap on any page closes the screen, while a long press or the save button,
 * when saving is allowed, asks for album permission. The granted callback then runs saveImage,
 * which loads the visible image as a full-size bitmap off the main thread and hands it to
 * ImageUtils.saveBitmap.
 */
package com.cyvonex.app.uicomponents.controller;

import photoalbum.PhotoAlbumPermission;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.uicomponents.R;
import com.cyvonex.app.uicomponents.adapter.ImageAdapter;
import com.cyvonex.app.uicomponents.helper.PermissionListener;
import com.cyvonex.app.uicomponents.utils.ActionViewUtils;
import com.cyvonex.app.uicomponents.view.OnPagerClickListener;
import com.cyvonex.app.uicomponents.view.PointsView;
import com.cyvonex.app.uicomponents.view.ScaledImageLayoutView;

import log.AppLog;

import ui.ToastUtils;

import image.ImageUtils;

import tracking.ClickTrackEvent;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(path = "/app/gallery")
public class GalleryActivity extends BaseAppCompatActivity {
    public static final String TAG = "GalleryActivity";

    public PointsView pointsView;
    public ViewPager viewPager;
    public TextView saveButton;
    public ImageAdapter adapter;
    public PhotoAlbumPermission permissionHelper;

    public GalleryActivity() {
    }

    /**
     * These keys must match the names Gallery.show puts on the postcard, dataList and currentPage.
     */
    @Autowired(name = "dataList")
    public List<String> imageList;

    @Autowired(name = "currentPage")
    public int currentPage;

    /**
     * Defaults to true, so saving stays enabled unless a value is injected under the key spelled
     * canSavaPic.
     */
    @Autowired(name = "canSavaPic")
    public boolean canSavePic = true;

    /**
     * The adapter attaches this to every page. A long press only offers a save action that
     * requests permission; the save itself waits for the permission callback.
     */
    public OnPagerClickListener pagerClickListener = new OnPagerClickListener() {
        @Override
        public void onSingleClick(View view) {
            GalleryActivity.this.finish();
        }

        @Override
        public void onLongClick(View view) {
            // Long-press saving follows the same flag that hides the save button in initView.
            if (!canSavePic) {
                return;
            }
            new ActionViewUtils().showActionPopup(GalleryActivity.this, "\u4fdd\u5b58", new ActionViewUtils.ActionClickListener() {
                @Override
                public void action() {
                    // permissionHelper is assigned at the end of initView, in the same onCreate
                    // pass that creates the pages, so it is set before any page can be
                    // long-pressed.
                    permissionHelper.requestPermission();
                }

                @Override
                public void cancle() {
                }
            });
        }

    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Keeps the indicator dot in step with swipes.
            pointsView.setCurrentPosition(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void photoAlbumPermissionSucceed() {
            AppLog.debug(TAG, "photoAlbumPermissionSucceed");
            // Saving starts only here, so both the button and the long press go through the album
            // permission first.
            saveImage();
        }

        @Override
        public void photoAlbumPermissionFailed() {
            AppLog.debug(TAG, "photoAlbumPermissionFailed");
            ToastUtils.show(GalleryActivity.this, "图片保存失败,请开启相册权限");
        }

        @Override
        public void photoAlbumPermissionAskAgain() {
            AppLog.debug(TAG, "photoAlbumPermissionAskAgain");
        }
    };

    /**
     * onCreate uses this as the guard that lets initView assume a non-empty list.
     */
    public final boolean hasImages() {
        return null != imageList && imageList.size() > 0;
    }

    /**
     * Prefers the file already held by the visible page view and otherwise loads the URL at the
     * pager's current item. Either way Glide decodes a full-size bitmap with a blocking get(), so
     * the work runs on the io scheduler and only the subscriber runs on the main thread.
     */
    public final void saveImage() {
        ScaledImageLayoutView currentView = (ScaledImageLayoutView) adapter.getCurrentView();
        // A missing primary view emits null, which selects the URL branch below.
        Observable.just(currentView == null ? null : currentView.getFile()).flatMap(new Func1<File, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(File file) {
                // Target.SIZE_ORIGINAL requests the image at its original size
                if (null == file) {
                    try {
                        return Observable.just(Glide
                                .with(GalleryActivity.this)
                                .asBitmap()
                                .load(imageList.get(viewPager.getCurrentItem()))
                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get());
                    } catch (Exception e) {
                        // Load failures become an error signal, so the subscriber's onError shows
                        // the failure toast.
                        return Observable.error(e);
                    }
                } else {
                    try {
                        return Observable.just(Glide
                                .with(GalleryActivity.this)
                                .asBitmap()
                                .load(file)
                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get());

                    } catch (Exception e) {
                        return Observable.error(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).filter(new Func1<Bitmap, Boolean>() {
            @Override
            public Boolean call(Bitmap bitmap) {
                // A null bitmap is dropped: onNext is skipped, but onCompleted still runs and
                // shows the success toast.
                return bitmap != null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {
                AppLog.debug(TAG, "onCompleted");
                ToastUtils.show(GalleryActivity.this, "已保存到系统相册");
                // The click event is tracked only on completion, not on error.
                ClickTrackEvent.Builder.create("parent_app_click_picture_ability_tab_button").put("content", "save").build().track(GalleryActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                AppLog.debug(TAG, "onError==" + e.toString());
                ToastUtils.show(GalleryActivity.this, "图片保存失败");
            }

            @Override
            public void onNext(Bitmap bitmap) {
                AppLog.debug(TAG, "onNext");
                // The current time in milliseconds names the file, so repeated saves of the same
                // image get separate names.
                ImageUtils.saveBitmap(GalleryActivity.this, bitmap, System.currentTimeMillis() + ".jpg");
            }
        });
    }

    public final void initView() {
        setContentView(R.layout.lib_ui_components_activity_gallery);
        pointsView = findViewById(R.id.pointsView);
        viewPager = findViewById(R.id.vp_gallery);
        saveButton = findViewById(R.id.txv_save_img);


        // The flag decides both whether the button gets a listener and whether it is shown at all.
        if (canSavePic) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    permissionHelper.requestPermission();
                    // Reports the click to the analytics helper after the permission request.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }


        adapter = new ImageAdapter(imageList, pagerClickListener);
        viewPager.setAdapter(adapter);
        // One dot per image, matching the adapter's page count.
        pointsView.setPointCount(imageList.size());
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Out-of-range start pages fall back to the first image: with 3 images, a currentPage of 5
        // or -1 becomes 0, while 2 is kept.
        currentPage = (currentPage >= 0 && currentPage < imageList.size()) ? currentPage : 0;

        viewPager.setCurrentItem(currentPage);

        // Set directly, so the dots match the start page without depending on a page-change
        // callback.
        pointsView.setCurrentPosition(currentPage);

        // Created after the listeners that reference it are wired up; its callbacks arrive through
        // permissionListener.
        permissionHelper = new PhotoAlbumPermission(this, permissionListener);
    }

    public final void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // With no images there is nothing to page through, so the screen closes before any layout
        // is inflated.
        if (!hasImages()) {
            finish();
            return;
        }
        initView();
    }
}
