/*
 * Holds the state of one slide view and also serves as the message that changes it. create(action)
 * builds a message; its public fields and setLines fill it; save(message) then merges it into a
 * long-lived instance, copying only the fields that belong to that message's action. Lines are
 * kept per pid as a color plus a list of Paths: TYPE_LINES messages append paths, and slide
 * changes or TYPE_CLEAN drop them all. getUrls turns uuid, pageId and vendor into two image URLs
 * once uuid is set. save and getUrls synchronize on the instance, but setLines, adjustLineColor
 * and getLines do not.
 */
package com.cyvonex.sdk.falcon.ppt.model;

import android.graphics.Path;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PPTInfo {
    /**
     * Codes 1, 2 and 7 to 9 are not defined; save treats any code outside this list as a no-op
     * apart from copying action.
     */
    public static final int TYPE_INIT = 0;
    public static final int TYPE_SLIDE_CHANGE = 3;
    public static final int TYPE_CLEAN = 4;
    public static final int TYPE_SCROLL = 5;
    public static final int TYPE_LINES = 6;
    public static final int TYPE_DYNIMIC_INIT = 0xa;//10
    public static final int TYPE_DYNIMIC_STATUS_SET = 0xb;
    public static final int TYPE_DYNIMIC_STATUS_RETRIVES = 0xc;
    public static final int TYPE_DYNIMIC_DATA = 0xd;
    public static final int TYPE_DYNIMIC_DATA_ACK = 0xe;

    public static final String COLOR_RED= "FF0000";
    public static final String COLOR_BLUE = "0F8CE8";

    public int action;

    public String uuid;
    public int pageId;
    public String classId;
    public String roomId;
    public String parentId;
    public String userId; 

    public int vendor;
    public int pptId;

    public float scrolledHeight;

    public String slideUrl;

    public String courseJs;

    /**
     * Keyed by pid; as a HashMap it gives no order when lines are iterated or printed.
     */
    private Map<String, Line> lines = new HashMap<>();

    /**
     * The constructor is private, so create is the only way to get an instance.
     */
    private PPTInfo(int action) {
        this.action = action;
    }

    /**
     * Clears only the lines; page, scroll and uuid are kept.
     */
    private void clean() {
        lines.clear();
    }

    public static PPTInfo create(int action) {
        return new PPTInfo(action);
    }

    /**
     * Builds a path from a flat list of x, y coordinates; a trailing unpaired value is ignored.
     */
    private Path getPath(List<String> points) {
        List<DrawPointBean> drawPointBeanList = new ArrayList<>();
        // Reads the strings in pairs. For example, ["1","2","3","4","5"] gives the points (1,2)
        // and (3,4), and the trailing "5" is dropped. A non-numeric entry throws
        // NumberFormatException out through setLines.
        for (int i = 0; i < points.size(); i+=2) {
            if(i+1 < points.size()){
                float drawX = Float.valueOf(points.get(i));
                float drawY = Float.valueOf(points.get(i+1));
                drawPointBeanList.add(new DrawPointBean(drawX, drawY));
            } else {
                break;
            }
        }
        Path path = new Path();
        // An empty or one-value list produces an empty Path.
        if(drawPointBeanList.size() > 0) {
            for (int i = 0; i < drawPointBeanList.size(); i++) {
                DrawPointBean point = drawPointBeanList.get(i);
                // The first point gets moveTo and then lineTo to the same spot, so a single pair
                // still produces a zero-length segment instead of an empty path.
                if (i == 0) {
                    path.moveTo(point.drawX, point.drawY);
                }
                path.lineTo(point.drawX, point.drawY);
            }
        }
        return path;
    }

    /**
     * Replaces any line already stored under pid in this instance, unlike save, which appends.
     * Each call stores exactly one Path.
     */
    public void setLines(String pid, String color, @NonNull List<String> points) {
        Line line = new Line();
        line.color = color;
        List<Path> paths = new ArrayList<>();
        paths.add(getPath(points));
        line.path = paths;
        lines.put(pid, line);
    }


    /**
     * Recolors only the lines whose key equals bluePid or redPid. If both ids are the same, that
     * line turns blue, because the blue test runs first. A null id matches nothing.
     */
    public void adjustLineColor(String bluePid, String redPid) {
        for (Map.Entry<String, Line> entry: lines.entrySet()) {
            if (entry != null && entry.getKey() != null && entry.getKey().equals(bluePid)) {
                if (entry.getValue() != null) {
                    entry.getValue().color = COLOR_BLUE;
                }
            } else if (entry != null && entry.getKey() != null && entry.getKey().equals(redPid)) {
                if (entry.getValue() != null) {
                    entry.getValue().color = COLOR_RED;
                }
            }
        }
    }

    /**
     * Returns the map field itself, so changes made by callers act on this instance's lines.
     */
    public Map<String, Line> getLines() {
        return lines;
    }

    public float getScrolledHeight() {
        return scrolledHeight;
    }

    public PPTInfo setUUID(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * Stores count into pageId, which getUrls uses for the slide number in the URL.
     */
    public PPTInfo setSlideCount(int count) {
        this.pageId = count;
        return this;
    }

    public PPTInfo setScrollHeight(float scrolledHeight) {
        this.scrolledHeight = scrolledHeight;
        return this;
    }

    public synchronized void save(PPTInfo pptInfo) {
        // action is copied before the switch, so an unlisted action still replaces it and leaves
        // all other state unchanged.
        action = pptInfo.action;
        switch (pptInfo.action) {
            case TYPE_DYNIMIC_DATA:
            case TYPE_DYNIMIC_DATA_ACK:
            case TYPE_DYNIMIC_STATUS_SET:
            case TYPE_DYNIMIC_STATUS_RETRIVES:
                // The four dynamic actions copy only courseJs.
                courseJs = pptInfo.courseJs;
                break;
            case TYPE_DYNIMIC_INIT:
                uuid = pptInfo.uuid;
                slideUrl = pptInfo.slideUrl;
                break;
            case TYPE_SCROLL:
                scrolledHeight = pptInfo.scrolledHeight;
                break;
            case TYPE_SLIDE_CHANGE:
                pageId = pptInfo.pageId;
                // A slide change resets scroll to 0 and drops all lines; TYPE_INIT below also
                // resets scroll but keeps the lines.
                scrolledHeight = 0;
                clean();
                break;
            case TYPE_INIT:
                uuid = pptInfo.uuid;
                pageId = pptInfo.pageId;
                scrolledHeight = 0;
                break;
            case TYPE_CLEAN:
               clean();
                break;
            case TYPE_LINES:
                // Merges lines by key. For example, if this instance has "a" with 2 paths and the
                // message has "a" with 1 path and "b" with 1, the result is "a" with 3 paths and
                // "b" added. The new "b" shares the message's Line object and path list, so later
                // appends also change that list.
                Iterator<String> keys = pptInfo.lines.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (lines.containsKey(key)) {
                        // For an existing key only the paths are appended; the incoming line's
                        // color is ignored.
                        lines.get(key).path.addAll(pptInfo.lines.get(key).path);
                    } else {
                        lines.put(key, pptInfo.lines.get(key));
                    }
                }
                break;
        }
    }

    public synchronized String[] getUrls() {
        // pageId 0 passes. A negative pageId, or a null or empty uuid, returns null, so callers
        // must check for it. save never sets vendor, so it keeps whatever value was assigned
        // directly, 0 by default.
        if (pageId >= 0 && !TextUtils.isEmpty(uuid)) {
            return SlideUrlHelper.getUrls(uuid, pageId, vendor);
        }
        // uuid and count has not been initialized
        return null;
    }

    @Override
    public String toString() {
        return "PPTInfo{" +
                "action=" + action +
                ", uuid='" + uuid + '\'' +
                ", pageId=" + pageId +
                ", pptId=" + pptId +
                ", scrolledHeight=" + scrolledHeight +
                ", slideUrl='" + slideUrl + '\'' +
                ", courseJs='" + courseJs + '\'' +
                ", lines=" + lines +
                '}';
    }

    /**
     * color is a hex string without a leading #, such as COLOR_RED; path grows as TYPE_LINES
     * messages merge in.
     */
    public static class Line {
        public String color;
        public List<Path> path;

        @Override
        public String toString() {
            return "Line{" +
                    "color='" + color + '\'' +
                    ", path=" + path +
                    '}';
        }
    }
}
