package com.cyvonex.sdk.falcon.ppt.presener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.cyvonex.sdk.falcon.ppt.R;
import com.cyvonex.sdk.falcon.ppt.helper.DynamicNewHostUtil;
import com.cyvonex.sdk.falcon.ppt.view.webppt.WebPPTLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.HostManager;

/** The web courseware's presenter opens a course page in its course view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPTWebShowPrestenerTest {

    // the course of a class whose web slides were never loaded (no initWebPPT before it)
    @Test
    public void aCourseOpensBeforeAnyWebSlides() {
        HostManager.getInstance().registerHost(DynamicNewHostUtil.model, new DynamicNewHostUtil());
        WebPPTLayout layout = new WebPPTLayout(RuntimeEnvironment.getApplication());
        layout.getPresenter().initCoursePlayerView("doc-1", "class-1", "1001", "2", null);
        WebView course = layout.findViewById(R.id.dynamic_view);
        String url = shadowOf(course).getLastLoadedUrl();
        assertTrue(url, url != null && url.contains("/#/courseware/animation?"));
    }
}
