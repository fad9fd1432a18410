/*
 * Holds courseware state for one slide view and merges updates into it. An update built with
 * create(action) goes to save on a long-lived instance, which copies only the fields that action
 * covers. getUrls derives slide image URLs from uuid, pageId, vendor and hosts. Drawn lines sit in
 * a key-to-Line map that setLines fills and adjustLineColor recolors. Only save and getUrls take
 * the instance lock.
 */
package com.cyvonex.sdk.ppt.model;

import android.graphics.Path;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Keep
public class PPTInfo {
    /**
     * Six hex digits without '#'; adjustLineColor gives the active key blue and the inactive key
     * red.
     */
    public static final String COLOR_RED = "FF0000";
    public static final String COLOR_BLUE = "0F8CE8";

    /**
     * Matched by save; an unmatched action is still copied into action but changes nothing else.
     */
    public static final int TYPE_INIT = 0;
    public static final int TYPE_SLIDE_CHANGE = 3;
    public static final int TYPE_CLEAN = 4;
    public static final int TYPE_SCROLL = 5;
    public static final int TYPE_LINES = 6;
    public static final int TYPE_DYNIMIC_INIT = 10;
    public static final int TYPE_DYNIMIC_STATUS_SET = 11;
    public static final int TYPE_DYNIMIC_STATUS_RETRIVES = 12;
    public static final int TYPE_DYNIMIC_DATA = 13;
    public static final int TYPE_DYNIMIC_DATA_ACK = 14;

    /**
     * Zero makes getUrls fill the built-in templates; any other value makes it join hosts instead.
     */
    public int vendor ;//厂商区分
    public int action; //定义做什么操做
    public String roomId;

    public String userId;

    public String classId;

    public String parentId;

    public String slideUrl;  //课件url

    public String uuid;

    public int pageId;

    public int pptId;

    public float scrolledHeight;

    public ArrayList<String> hosts;

    public String courseJs;

    public List<String> slideUrls;

    public  String classRoomId;

    public String role;

    public boolean isFullSlideUrls = false;

    public  String containerType;

    public  String containerVersion;

    private Map<String, Line> lines = new HashMap<>();


    /**
     * A color string plus Path segments; save with TYPE_LINES appends to path when the same key
     * arrives again.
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

    private PPTInfo(int action) {
        this.action = action;
    }

    private void clean() {
        lines.clear();
    }

    /**
     * Returns the main URL then the backup URL, or null when pageId is negative or uuid is empty.
     * Example: vendor 1, uuid "u", pageId 3 gives hosts[0] and hosts[1], each followed by
     * "/u/slide-3.jpg".
     */
    public synchronized String[] getUrls() {
        String[] urls = null;
        if (pageId >= 0 && !TextUtils.isEmpty(uuid)) {
            if(vendor == 0){
                urls = SlideUrlHelper.getUrls(uuid, pageId, vendor);
            }else{
                urls = SlideUrlHelper.getUrls(hosts, uuid, pageId);
            }
        }
        return urls;
    }

    /**
     * Dispatches on the update's action, which is copied first; fields outside the chosen case
     * keep their old values.
     */
    public synchronized void save(PPTInfo info) {
        action = info.action;
        switch (action) {
            case TYPE_CLEAN:
                clean();
                break;
            case TYPE_INIT:
                this.uuid = info.uuid;
                this.pageId = info.pageId;
                this.hosts = info.hosts;
                // Both container fields change only when the update has a non-empty type;
                // otherwise both stay as they were.
                if(!TextUtils.isEmpty(info.containerType)){
                    this.containerType  = info.containerType;
                    this.containerVersion = info.containerVersion;
                }
                scrolledHeight = 0;
                break;
            case TYPE_SLIDE_CHANGE:
                // A page change resets scroll and drops every stored line, so the new page starts
                // blank.
                this.pageId = info.pageId;
                this.scrolledHeight = 0;
                clean();
                break;
            case TYPE_SCROLL:
                this.scrolledHeight = info.scrolledHeight;
                break;
            // Leaves pageId and scrolledHeight as they were, unlike TYPE_INIT.
            case TYPE_DYNIMIC_INIT:
                this.uuid = info.uuid;
                this.slideUrls = info.slideUrls;
                this.slideUrl = info.slideUrl;
                this.hosts = info.hosts;
                if(!TextUtils.isEmpty(info.containerType)){
                    this.containerType  = info.containerType;
                    this.containerVersion = info.containerVersion;
                }
                break;
            case TYPE_DYNIMIC_STATUS_SET:
            case TYPE_DYNIMIC_STATUS_RETRIVES:
            case TYPE_DYNIMIC_DATA:
                this.courseJs = info.courseJs;
                break;
            case TYPE_DYNIMIC_DATA_ACK:
                this.courseJs = info.courseJs;
                break;
            case TYPE_LINES:
                // The loop variable is a line key, not the uuid field. A known key gets the
                // incoming paths appended and keeps its own color. A new key stores the incoming
                // Line object itself, which is then shared with the update.
                for (String uuid : info.lines.keySet()) {
                    if (lines.containsKey(uuid)) {
                        lines.get(uuid).path.addAll(info.lines.get(uuid).path);
                    } else {
                        lines.put(uuid, info.lines.get(uuid));
                    }
                }
                break;
        }
    }

    public static PPTInfo create(int action) {
        return new PPTInfo(action);
    }

    /**
     * Replaces any line under this key with one holding a single Path built from the coordinate
     * strings.
     */
    public void setLines(String uuid, String color, List<String> path) {
        Line line = new Line();
        line.color = color;
        Path p = getPath(path);
        List<Path> paths = new ArrayList<>();
        paths.add(p);
        line.path = paths;
        lines.put(uuid, line);
    }

    /**
     * Reads x, y pairs in order. Example: ["1","2","3","4","5"] gives points (1,2) and (3,4) and
     * drops the unpaired "5". Fewer than two entries give an empty Path, and a non-numeric entry
     * throws NumberFormatException.
     */
    private Path getPath(List<String> path) {
        ArrayList<DrawPointBean> drawPointBeanArrayList = new ArrayList<>();
        for (int i = 0; i < path.size(); i += 2) {
            if (i + 1 >= path.size()) {
                break;
            }
            float xPoint = Float.valueOf(path.get(i));
            float yPoint = Float.valueOf(path.get(i + 1));
            drawPointBeanArrayList.add(new DrawPointBean(xPoint, yPoint));
        }
        Path path2 = new Path();
        if (drawPointBeanArrayList.size() > 0) {
            for (int i = 0; i < drawPointBeanArrayList.size(); i++) {
                DrawPointBean point = drawPointBeanArrayList.get(i);
                // The first point starts the path and also draws a zero-length segment to itself,
                // so even one point adds a segment.
                if (i == 0) {
                    path2.moveTo(point.drawX, point.drawY);
                }
                path2.lineTo(point.drawX, point.drawY);
            }
        }
        return path2;
    }

    /**
     * 绘线和播音画线
     *
     * @param activeUUID  播音者id
     * @param inactveUUID 当前人uuid
     */
    public void adjustLineColor(String activeUUID, String inactveUUID) {
        // Only the key equal to activeUUID turns blue and the key equal to inactveUUID turns red;
        // others keep their color. If both ids match, blue wins because it is tested first, and a
        // null id matches nothing.
        Set<Map.Entry<String, Line>> entries = lines.entrySet();
        Iterator<Map.Entry<String, Line>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Line> next = iterator.next();
            if (next != null && next.getKey() != null && next.getKey().equals(activeUUID)) {
                if(next.getValue()!=null){
                    next.getValue().color = COLOR_BLUE;
                }
            } else if (next != null && next.getKey() != null && next.getKey().equals(inactveUUID)) {
                if(next.getValue()!=null){
                    next.getValue().color = COLOR_RED;
                }
            }
        }
    }

    /**
     * Returns the live, unlocked map, so changes made by the caller alter this state.
     */
    public Map<String, Line> getLines() {
        return lines;
    }

    /**
     * Writes pageId and returns this for chaining on an update from create.
     */
    public PPTInfo setSlideCount(int count) {
        pageId = count;
        return this;
    }

    public PPTInfo setUUID(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public PPTInfo setScrollHeight(float height) {
        scrolledHeight = height;
        return this;
    }

    public float getScrolledHeight() {
        return scrolledHeight;
    }


    @Override
    public String toString() {
        return "PPTInfo{" +
                "vendor=" + vendor +
                ", action=" + action +
                ", roomId='" + roomId + '\'' +
                ", userId='" + userId + '\'' +
                ", classId='" + classId + '\'' +
                ", parentId='" + parentId + '\'' +
                ", slideUrl='" + slideUrl + '\'' +
                ", uuid='" + uuid + '\'' +
                ", pageId=" + pageId +
                ", pptId=" + pptId +
                ", scrolledHeight=" + scrolledHeight +
                ", hosts=" + hosts +
                ", courseJs='" + courseJs + '\'' +
                ", slideUrls=" + slideUrls +
                ", classRoomId='" + classRoomId + '\'' +
                ", role='" + role + '\'' +
                ", isFullSlideUrls=" + isFullSlideUrls +
                ", containerType='" + containerType + '\'' +
                ", containerVersion='" + containerVersion + '\'' +
                ", lines=" + lines +
                '}';
    }
}
