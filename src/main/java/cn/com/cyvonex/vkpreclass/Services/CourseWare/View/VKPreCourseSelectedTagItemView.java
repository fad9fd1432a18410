/*
 * Draws the selected form of one course tag: an icon and a title on a background chosen by the
 * tag's place in the strip. When it is not selected it is hidden entirely rather than restyled, so
 * callers fill it once with setTagInfo and toggle it with setSelectState.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

import com.bumptech.glide.Glide;

public class VKPreCourseSelectedTagItemView extends LinearLayout {
    private ImageView iv_tag_selected;
    private TextView tv_tag_selected;
    private Context context;

    public VKPreCourseSelectedTagItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreCourseSelectedTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreCourseSelectedTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Runs from every constructor, so the child views exist before setTagInfo; the 20dp bottom
     * padding is converted to pixels for the screen density.
     */
    private void init() {
        LayoutInflater.from(context).inflate(R.layout.vk_pre_tag_selected_item, this);
        int padding = DisplayUtils.dip2px(context, 20);
        setPadding(0, 0, 0, padding);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        iv_tag_selected = (ImageView) findViewById(R.id.iv_tag_selected);
        tv_tag_selected = (TextView) findViewById(R.id.tv_tag_selected);
    }

    /**
     * Uses GONE rather than INVISIBLE, so an unselected tag takes no space in the layout.
     */
    public void setSelectState(boolean isSelected) {
        if (isSelected) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * isFirst is checked before isLast, so a single tag flagged as both gets the start background
     * and a 168dp width. End tags are 168dp wide and middle tags are 186dp. Glide loads the icon
     * URL asynchronously into the image view.
     */
    public void setTagInfo(String iconSelect, String title, boolean isFirst, boolean isLast) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isFirst) {
            setBackgroundResource(R.drawable.vk_pre_tag_start_selected_bg);
            layoutParams.width = DisplayUtils.dip2px(context, 168);
        } else if (isLast) {
            setBackgroundResource(R.drawable.vk_pre_tag_end_selected_bg);
            layoutParams.width = DisplayUtils.dip2px(context, 168);
        } else {
            setBackgroundResource(R.drawable.vk_pre_tag_selected_bg);
            layoutParams.width = DisplayUtils.dip2px(context, 186);
        }
        setLayoutParams(layoutParams);
        Glide.with(context).load(iconSelect).into(iv_tag_selected);
        tv_tag_selected.setText(title);
    }
}
