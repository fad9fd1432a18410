/*
 * Courseware signalling models. The outer class holds the slide count, current page, slide URL and
 * course uuid. Nested IKeep classes describe line drawing, text, scrolling, clearing and page
 * changes.
 */
package com.cyvonex.sdk.model;

import com.cyvonex.sdk.proguard.IKeep;

import java.util.List;

public class SigCourseInfo implements IKeep {

    public int id;
    public int slideCount;
    public int currentPage;
    public String slideUrl; //当前slideURL
    public String uuid; //课程 ID

    // 开始画线
    public static class DrawLine implements IKeep {

        public String uid;

        public String LINECOLOR;
        /**
         * LINECOLOR is a plain string and PATH a list of strings; neither is parsed or checked
         * here.
         */
        public List<String> PATH;

    }

    // 开始发文字
    public static class DrawText implements IKeep {

    }


    // 滚屏
    public static class SlideScroll implements IKeep {
        // 0表示上滚，1表示下滚，2表示非手动滚屏
        public int scroll;
    }


    // 清屏
    public static class Clear implements IKeep {
        // clear ==1表示全局清屏 clear == 2 表示手动擦除, clear == 0 表示翻页清屏；
        public String clear;
    }

    // 课件跳页
    public static class SlideChange implements IKeep {

        /**
         * An int that reads 0 when unset, so page 0 and no value look the same.
         */
        public int pageindex;

    }

}
