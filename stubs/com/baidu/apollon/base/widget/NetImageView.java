// Stand-in for the Baidu wallet SDK (com.baidu.apollon.base.widget): image view that loads its picture from a url (no loader here: it keeps its placeholder).
package com.baidu.apollon.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetImageView extends ImageView {
    private String imageUrl;

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }
}
