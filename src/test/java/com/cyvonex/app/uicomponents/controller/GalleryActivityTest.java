/*
 * Drives GalleryActivity the way its callers do: an ARouter navigation to /app/gallery is captured
 * as a started Intent by MainLooper.nextStartedActivity. Robolectric then builds the activity from
 * that Intent, so the extras dataList, currentPage and canSavaPic arrive as they would on a
 * device. setUp must register the route tables before RouterManager.init or the path cannot
 * resolve. The tests then compare the pager, the PointsView dots and the save button with those
 * extras, and call the activity's pagerClickListener directly to stand in for taps and long
 * presses.
 */
package com.cyvonex.app.uicomponents.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.R;
import com.cyvonex.app.router.RouteTables;
import com.cyvonex.app.uicomponents.view.PointsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.viewpager.widget.ViewPager;

import app.nav.RouterManager;

/**
 * /app/gallery opened through the app's router with several images, paged through, and
 * closed with a tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class GalleryActivityTest {

    /**
     * Kept as a field because it both receives the navigation and is queried for the activity it
     * started.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as BaseApplication starts the router: the tables first, then init
        RouteTables.register();
        RouterManager.init(app, null);
    }

    @Test
    public void opensImagesPagesAndCloses() throws InterruptedException {
        // Three URLs with currentPage 1: the pager should open on the second image and the
        // indicator should select dot index 1.
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:9/gallery/1.png",
                "http://127.0.0.1:9/gallery/2.png",
                "http://127.0.0.1:9/gallery/3.png"));
        // the way the hybrid "gallery/show" module opens it
        ARouter.getInstance().build("/app/gallery")
                .withObject("dataList", images)
                .withInt("currentPage", 1)
                .navigation(app);

        // navigation only queues a start request; taking its Intent lets the test build and drive
        // the activity itself.
        Intent started = com.cyvonex.app.start.MainLooper.nextStartedActivity(app);
        assertNotNull("the route /app/gallery starts an activity", started);
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());

        // setup() runs the activity to resumed; the looper idle afterwards runs layout and page
        // work it posted.
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, started).setup();
        GalleryActivity gallery = controller.get();
        ShadowLooper.idleMainLooper();

        // The list read back must equal the one passed through withObject: same three URLs in the
        // same order.
        assertEquals(images, gallery.imageList);
        ViewPager pager = gallery.findViewById(R.id.vp_gallery);
        PointsView points = gallery.findViewById(R.id.pointsView);
        // One page and one indicator dot per image: 3 and 3, with the pager on the requested page
        // 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, points.getChildCount());
        assertTrue(points.getChildAt(1).isSelected());
        // canSavaPic was not passed in this test, and the save button is shown.
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.txv_save_img).getVisibility());
        // a page's picture fills the pager: it is decoded to its view's width, so a view without
        // width shows the page's error view instead
        assertTrue(pager.getWidth() > 0);
        // The page's image view is laid out as wide as the pager itself, which is what lets its
        // picture be decoded.
        assertEquals(pager.getWidth(), pager.findViewById(R.id.view_image).getWidth());

        // page forward to the last image, then back to the first
        pager.setCurrentItem(2, false);
        // Non-animated page changes plus an idle let the dots follow at once; after moving to 2
        // only dot 2 is selected, then after moving to 0 dot 0 is.
        ShadowLooper.idleMainLooper();
        assertTrue(points.getChildAt(2).isSelected());
        assertFalse(points.getChildAt(1).isSelected());
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        assertTrue(points.getChildAt(0).isSelected());

        // a single tap on the picture closes the gallery
        gallery.pagerClickListener.onSingleClick(pager);
        // isFinishing is checked rather than destruction because finish() only marks the activity;
        // nothing drives it further here.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void longPressOffersNoSaveWhenSavingIsOff() throws InterruptedException {
        // Two images, no currentPage, and canSavaPic set to false, so both the button and the
        // long-press path are checked with saving off.
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                "http://127.0.0.1:9/gallery/1.png",
                "http://127.0.0.1:9/gallery/2.png"));
        ARouter.getInstance().build("/app/gallery")
                .withObject("dataList", images)
                .withBoolean("canSavaPic", false)
                .navigation(app);
        Intent started = com.cyvonex.app.start.MainLooper.nextStartedActivity(app);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, gallery.findViewById(R.id.txv_save_img).getVisibility());

        // a long press on the picture offers no save action either
        gallery.pagerClickListener.onLongClick(gallery.findViewById(R.id.vp_gallery));
        // The application's shadow sees popup windows from any window, so null means the long
        // press opened none.
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void closesAtOnceWithoutImages() throws InterruptedException {
        // An empty dataList: the activity must be finishing as soon as setup() returns, without
        // any looper idle.
        ARouter.getInstance().build("/app/gallery").withObject("dataList", new ArrayList<String>()).navigation(app);
        Intent started = com.cyvonex.app.start.MainLooper.nextStartedActivity(app);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
        assertTrue(gallery.isFinishing());
    }
}
