/*
 * A RelativeLayout whose only behaviour is setting its background to the vk_dino_view_bg drawable.
 * Every constructor stores the context and calls init, so the background is set whether the view
 * is built in code or inflated from XML.
 */
package cn.com.cyvonex.vkpreclass.Services.Media.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.com.cyvonex.vkpreclass.R;

public class VKPreDinoBgView extends RelativeLayout {

    private Context context;

    public VKPreDinoBgView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public VKPreDinoBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public VKPreDinoBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }



    private void init() {
        setBackgroundResource(R.drawable.vk_dino_view_bg);
    }

}
