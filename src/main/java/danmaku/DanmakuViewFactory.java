/*
 * Inflates the vk_danmaku layout as an AEDanmakuView, either detached or with layout parameters
 * taken from a parent.
 */
package danmaku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyvonex.appengine.danmakuService.AEDanmakuView;
import com.cyvonex.task.module_danmaku.R;

public class DanmakuViewFactory {

    @SuppressLint("InflateParams")
    public static AEDanmakuView inflate(Context context) {
        // With a null root, layout attributes on the root element are not applied.
        return (AEDanmakuView) LayoutInflater.from(context).inflate(R.layout.vk_danmaku,  null, false);
    }

    public static AEDanmakuView inflateInto(Context context, ViewGroup viewGroup) {
        // attachToRoot false lets the layout params resolve against viewGroup without adding the
        // view, so the caller must add it.
        return (AEDanmakuView) LayoutInflater.from(context).inflate(R.layout.vk_danmaku, viewGroup, false);
    }
}
