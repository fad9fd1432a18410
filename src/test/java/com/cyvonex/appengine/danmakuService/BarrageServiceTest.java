/*
 * Drives BarrageService as the page does: through invokeServiceWithMethod("callNative") with type
 * barrage and an action JSON in content. It checks what the service adds to its container and what
 * it answers. Order matters: barrage_area with status 1 creates the area, barrage_show then puts
 * text into it, and status 0 removes it. Answers reach the callback as maps holding a code and a
 * JSON data string.
 */
package com.cyvonex.appengine.danmakuService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.appengine.utils.ActivityHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The page opens the danmaku area, sends danmaku into it and closes it through "callNative". */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BarrageServiceTest {

    /**
     * Builds the callNative argument map; type selects the barrage handler and content carries the
     * action JSON as a string.
     */
    private static Map<String, String> call(String content) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "barrage");
        data.put("content", content);
        return data;
    }

    @Test
    public void areaOpensTakesDanmakuAndCloses() throws Exception {
        // The listener is registered before the activity is built, so it receives that activity's
        // lifecycle callbacks.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityHelper.getActivityListener());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Page sizes are in dp and the expected margins scale them by density, so originX 10 at
        // density 2 becomes 20 px, truncated by the int cast.
        float density = activity.getResources().getDisplayMetrics().density;
        RelativeLayout container = new RelativeLayout(activity);
        BarrageService service = new BarrageService(container);
        // The list is thread-safe, so answers may be added from any thread the service answers on.
        List<Map<String, String>> answers = new CopyOnWriteArrayList<>();

        service.invokeServiceWithMethod("callNative", call("{\"action\":\"barrage_area\",\"config\":{\"status\":1,"
                + "\"originX\":10,\"originY\":20,\"viewWidth\":300,\"viewHeight\":100,\"bgColor\":\"#80000000\"}}"), answers::add);

        // Opening the area adds one FrameLayout child to the container.
        assertEquals(1, container.getChildCount());
        FrameLayout area = (FrameLayout) container.getChildAt(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) area.getLayoutParams();
        assertEquals((int) (10 * density), lp.leftMargin);
        assertEquals((int) (20 * density), lp.topMargin);
        assertEquals((int) (300 * density), lp.width);
        // The open is answered once, with code 200 and the requested status 1 in data.
        assertEquals(1, answers.size());
        assertEquals("200", answers.get(0).get("code"));
        assertEquals(1, new JSONObject(answers.get(0).get("data")).getInt("status"));

        // The two segments carry their own colours, and the shown text joins them.
        service.invokeServiceWithMethod("callNative", call("{\"action\":\"barrage_show\",\"bullets\":{\"content\":["
                + "{\"text\":\"hello \",\"color\":\"#ff0000\"},{\"text\":\"world\",\"color\":\"#00ff00\"}]}}"), answers::add);

        assertEquals(1, area.getChildCount());
        // One TextView per show: "hello " plus "world" gives "hello world".
        assertEquals("hello world", ((TextView) area.getChildAt(0)).getText().toString());

        service.invokeServiceWithMethod("callNative", call("{\"action\":\"barrage_area\",\"config\":{\"status\":0}}"), answers::add);

        // Status 0 detaches the area from the container and sets barrageView back to null.
        assertEquals(0, container.getChildCount());
        assertNull(service.barrageView);
        // Only the two barrage_area calls answered, so barrage_show added no answer.
        assertEquals(2, answers.size());
        assertEquals(0, new JSONObject(answers.get(1).get("data")).getInt("status"));
        assertTrue(service.serviceNames().contains("callNative"));
    }
}
