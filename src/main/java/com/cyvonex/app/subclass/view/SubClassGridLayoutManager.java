/*
 * Sizes a RecyclerView grid for course entries according to how many entries there are. Every
 * constructor derives the span count with spanCountFor and keeps the list in courseEntries.
 * createSpanSizeLookup reads that same list at layout time, so the span count and the span sizes
 * both depend on the entry count. setSpanSizeLookup installs that lookup whatever the caller
 * passes.
 */
package com.cyvonex.app.subclass.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cyvonex.app.subclass.net.model.TabCardInfo;

import java.util.ArrayList;

public class SubClassGridLayoutManager extends GridLayoutManager {

    // 每行1个元素
    public static final int SINGLE_RECYCLER_VIEW_ITEM = 1;

    // 每行两个元素
    public static final int DOUBLE_RECYCLER_VIEW_ITEM = 2;

    // 每行三个元素
    public static final int THIRD_RECYCLER_VIEW_ITEM  = 3;

    // 六个平分
    public static final int SIX_RECYCLER_VIEW_ITEM = 6;

    /**
     * The lookup reads this list on every call, and it is stored as passed. Resizing the list
     * changes the span sizes handed out, but not the span count fixed at construction.
     */
    public ArrayList<TabCardInfo.CourseEntryInfo> courseEntries;

    public SubClassGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, ArrayList<TabCardInfo.CourseEntryInfo> courseEntries) {

        super(context, spanCountFor(courseEntries));
        this.courseEntries = courseEntries;

    }

    public SubClassGridLayoutManager(Context context, int spanCount, ArrayList<TabCardInfo.CourseEntryInfo> courseEntries) {

        super(context, spanCountFor(courseEntries));
        this.courseEntries = courseEntries;

    }

    public SubClassGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, ArrayList<TabCardInfo.CourseEntryInfo> courseEntries) {

        super(context, spanCountFor(courseEntries));
        this.courseEntries = courseEntries;

    }

    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {

        // The argument is ignored, and a fresh lookup from createSpanSizeLookup is installed in
        // its place.
        super.setSpanSizeLookup(createSpanSizeLookup());
    }

    public final SpanSizeLookup createSpanSizeLookup() {

        return new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                if (courseEntries != null && courseEntries.size() > 0) {
                    if (courseEntries.size() == 1) {
                        // 一个元素独占一行
                        return SINGLE_RECYCLER_VIEW_ITEM;
                    } else if (courseEntries.size() == 3) {
                        // 前两个和后两个组成 1 1 3的金字塔模型
                        if(position == 0 || position == 1){
                            return THIRD_RECYCLER_VIEW_ITEM;
                        }else if(position >=2 && position <= 4){
                            return SINGLE_RECYCLER_VIEW_ITEM;
                        }else{
                            return THIRD_RECYCLER_VIEW_ITEM;
                        }
                    } else if((courseEntries.size()&1) == 1){
                        //奇数
                        if (position != 0 && position != 1){
                            //除了第一第二个
                            if (position >= 2 && position < (courseEntries.size()-1)){
                                return THIRD_RECYCLER_VIEW_ITEM;
                            }else if (position>=(courseEntries.size()-1) && position<=(courseEntries.size()+1)){
                                    return DOUBLE_RECYCLER_VIEW_ITEM;
                            }else{
                                return SIX_RECYCLER_VIEW_ITEM;
                            }
                        }else{
                            return SIX_RECYCLER_VIEW_ITEM;
                        }
                    }else{
                        //偶数个，两列
                        if (position !=0 && position != 1 && position <= (courseEntries.size()+1) && position > 1){
                            return SINGLE_RECYCLER_VIEW_ITEM;
                        }else {
                            return DOUBLE_RECYCLER_VIEW_ITEM;
                        }
                    }

                }

                return SINGLE_RECYCLER_VIEW_ITEM;
            }
        };
    }

    /**
     * Returns 1 for a null, empty or single-entry list, 3 for three entries, 6 for other odd
     * counts and 2 for even counts.
     */
    public static int spanCountFor(ArrayList<TabCardInfo.CourseEntryInfo> courseEntries) {

        if (courseEntries != null && courseEntries.size() > 0) {
            if (courseEntries.size() == 1) {
                return SINGLE_RECYCLER_VIEW_ITEM;
            } else if (courseEntries.size() == 3) {
                return THIRD_RECYCLER_VIEW_ITEM;
            }else if ((courseEntries.size()&1)==1){
                return SIX_RECYCLER_VIEW_ITEM;
            }
            return DOUBLE_RECYCLER_VIEW_ITEM;
        } else {
            return SINGLE_RECYCLER_VIEW_ITEM;
        }

    }


}
