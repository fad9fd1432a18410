/*
 * A ViewPager subclass that adds no behaviour of its own. VKPreCourseView builds it in code, gives
 * it a white background and a VKPreStaticCourseAdapter over the page image URLs, and shows or
 * hides it as the selected resource.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class VKPreStaticCourseView extends ViewPager {
    public VKPreStaticCourseView(@NonNull Context context) {
        super(context);
    }

    /**
     * The context-and-attributes constructor also lets the pager be declared in XML layouts.
     */
    public VKPreStaticCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
