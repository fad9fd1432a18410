/*
 * Draws the unselected form of one course tag, with an icon, a title and a right-hand divider, and
 * reports clicks by position. The tag's place in the strip, given to setTagInfo, picks the
 * background and marks the last tag, whose divider setSelectState then leaves alone. Clicks go to
 * the callback set by setSelectCallback.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;

import com.bumptech.glide.Glide;

public class VKPreCourseTagItemView extends RelativeLayout {
    private Context context;
    private LinearLayout ll_tag_normal;
    private ImageView iv_tag_normal;
    private TextView tv_tag_normal;
    private View line_right;
    private onTagSelectCallback callback;
    private boolean isLast;

    public VKPreCourseTagItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreCourseTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreCourseTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.vk_pre_tag_item, this);
        ll_tag_normal = (LinearLayout) findViewById(R.id.ll_tag_normal);
        iv_tag_normal = (ImageView) findViewById(R.id.iv_tag_normal);
        tv_tag_normal = (TextView) findViewById(R.id.tv_tag_normal);
        line_right = findViewById(R.id.line_right);
        // The reported index is this view's current position among its parent's children, so it
        // follows the container order; with no callback or no parent, a click does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null && getParent() != null) {
                    int index = ((ViewGroup) view.getParent()).indexOfChild(view);
                    callback.onTagClick(index);
                }
            }
        });
    }

    public interface onTagSelectCallback {
        void onTagClick(int position);
    }

    public void setSelectCallback(onTagSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * The divider is hidden while selected and shown otherwise, but the last tag's divider is
     * never changed here. isLast is false until setTagInfo runs, so call that first.
     */
    public void setSelectState(boolean isSelect) {
        if (isLast) {
            return;
        }
        if (isSelect) {
            line_right.setVisibility(GONE);
        } else {
            line_right.setVisibility(VISIBLE);
        }
    }

    /**
     * isFirst wins over isLast when both are true, yet isLast is still stored, so a lone tag gets
     * the start background and keeps its divider unchanged.
     */
    public void setTagInfo(String iconNormal, String title, boolean isFirst, boolean isLast) {
        this.isLast = isLast;
        if (isFirst) {
            ll_tag_normal.setBackgroundResource(R.drawable.vk_pre_tag_start_normal_bg);
        } else if (isLast) {
            ll_tag_normal.setBackgroundResource(R.drawable.vk_pre_tag_end_normal_bg);
        } else {
            ll_tag_normal.setBackgroundResource(R.drawable.vk_pre_tag_normal_bg);
        }
        Glide.with(context).load(iconNormal).into(iv_tag_normal);
        tv_tag_normal.setText(title);
    }
}
