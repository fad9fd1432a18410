/*
 * A title block inflated from a layout resource, holding three text views: topic, classroom title
 * and course tip. Each constructor stores the context and then inflates, so the text fields are
 * ready as soon as construction ends.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;

public class VKCourseInfoView extends RelativeLayout {
    private Context context;
    private TextView tv_topic;
    private TextView tv_classroom_title;
    private TextView tv_course_tips;

    public VKCourseInfoView(Context context) {
        super(context);
        // The context is stored before init because init inflates with it.
        this.context = context;
        init();
    }

    public VKCourseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKCourseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // The layout is inflated into this view itself, so the three ids below are looked up among
        // this view's children.
        LayoutInflater.from(context).inflate(R.layout.vk_course_info_layout, this);
        tv_topic = findViewById(R.id.tv_topic);
        tv_classroom_title = findViewById(R.id.tv_classroom_title);
        tv_course_tips = findViewById(R.id.tv_course_tips);
    }

    public void setCourseText(String tips) {
        tv_course_tips.setText(tips);
    }

    /**
     * Shows or hides only the topic and the classroom title; the course tip keeps its own
     * visibility.
     */
    public void setCourseTextVisibility(int visibility) {
        tv_topic.setVisibility(visibility);
        tv_classroom_title.setVisibility(visibility);
    }

    /**
     * The topic goes to the topic field and the title goes to the classroom title field, in that
     * order of arguments.
     */
    public void showTitle(String topic, String title) {
        tv_topic.setText(topic);
        tv_classroom_title.setText(title);
    }
}
