/*
 * Opens ShowPPTActivity through the showppt route after ScheduleTest.signIn and checks the
 * courseware StubServer returns for two classes. open checks that the route started
 * ShowPPTActivity and builds the activity from that intent. The tests then wait with
 * ScheduleTest.waitFor until the content has arrived. Class 7100 gives three image pages with a
 * thumbnail strip, and class 7101 a dynamic courseware loaded into a HybridWebView. NATIVE
 * graphics mode applies to every test in the class.
 */
package com.cyvonex.app.ppt.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvonex.app.lib.hybrid.view.HybridWebView;
import com.cyvonex.app.ppt.R;
import com.cyvonex.app.ppt.view.adapter.PPTPagerAdapter;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.schedule.ScheduleTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import app.nav.RouterManager;
import stubserver.StubServer;

/**
 * A class's courseware (/class/showppt) shows its pages with thumbnails, a page whose image
 * the main server lacks shows its backup image; a dynamic courseware shows its page.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPPTTest {

    private static ShowPPTActivity open(String query) throws Exception {
        Application app = ScheduleTest.signIn();
        RouterManager.getInstance().buildPostcard("vkparentfast://class/showppt?" + query).navigation(app);
        Intent opened = MainLooper.nextStartedActivity(app);
        assertNotNull("the route opened nothing", opened);
        assertEquals(ShowPPTActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ShowPPTActivity.class, opened).setup().get();
    }

    @Test
    public void pagesShowWithThumbnailsAndAMissingPageShowsItsBackup() throws Exception {
        ShowPPTActivity activity = open("classId=7100&studentId=1001");
        ViewPager pager = activity.findViewById(R.id.my_pager);
        assertTrue("no pages; server log:\n" + StubServer.log(),
                ScheduleTest.waitFor(activity, () -> pager.getAdapter() != null));
        PPTPagerAdapter pages = (PPTPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        // The title joins a fixed prefix to the lesson name from the answer.
        assertEquals("课件：Unit 3 Lesson 1: Farm animals", ((TextView) activity.findViewById(R.id.title_tx)).getText().toString());

        // the third page's image is not on the main server: its backup shows
        ImageView third = pages.views.get(2).findViewById(R.id.ppt_image);
        // views is read directly from PPTPagerAdapter. The third page's ImageView gets a drawable
        // only after the main image fails, and the log line below shows that 404.
        assertTrue("no backup image; server log:\n" + StubServer.log(),
                ScheduleTest.waitFor(activity, () -> third.getDrawable() != null));
        assertTrue(StubServer.log().toString().contains("/static/courseware/farm-animals/hd/slide-3.jpg -> HTTP/1.1 404"));

        // a thumbnail opens its page
        RecyclerView strip = activity.findViewById(R.id.id_recyclerview_horizontal);
        assertEquals(3, strip.getAdapter().getItemCount());
        // Clicking the thumbnail at index 2 must move the pager to index 2.
        // findViewHolderForAdapterPosition needs the strip to be laid out, which setup has done.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aDynamicCoursewareShowsItsPage() throws Exception {
        ShowPPTActivity activity = open("classId=7101&studentId=1001&subTitle=Phonics");
        HybridWebView web = activity.findViewById(R.id.dynamic_courseware_webView);
        assertTrue("no page; server log:\n" + StubServer.log(),
                ScheduleTest.waitFor(activity, () -> web.getVisibility() == View.VISIBLE));
        // getLastLoadedUrl shows the web view was sent to page3.html.
        assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().contains("/static/courseware/page3.html"));
        // TopBar is hidden while a dynamic courseware is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.TopBar).getVisibility());
    }
}
