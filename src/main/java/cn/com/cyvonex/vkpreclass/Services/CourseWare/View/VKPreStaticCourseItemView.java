/*
 * Shows one page of the static courseware pager: an inflated layout with a page-number label and
 * an image loaded by Glide. Each of the three constructors stores the context and calls init, so
 * the child views exist before setPagerString or setImageUrl is used.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class VKPreStaticCourseItemView extends RelativeLayout {
    private TextView tv_course_pager_number;
    private ImageView iv_course;
    private Context context;
    public VKPreStaticCourseItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    public VKPreStaticCourseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
         this.context = context;
         init();
    }

    public VKPreStaticCourseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.vk_pre_static_course_item,this);
        tv_course_pager_number = findViewById(R.id.tv_course_pager_number);
        iv_course = findViewById(R.id.iv_course);
    }

    public void setPagerString(String text){
        // The text is shown exactly as passed; any page-number format is up to the caller.
        tv_course_pager_number.setText(text);
    }

    /**
     * The request is tied to the stored context, and the image is scaled by iv_course's own
     * settings from the layout.
     */
    public void setImageUrl( String url){
        // the no-resource background is used for all of the request's fallback images
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(url).placeholder(R.drawable.vk_pre_no_resourse_bg)).error(R.drawable.vk_pre_no_resourse_bg)).fallback(R.drawable.vk_pre_no_resourse_bg)).into(iv_course);
    }
}
