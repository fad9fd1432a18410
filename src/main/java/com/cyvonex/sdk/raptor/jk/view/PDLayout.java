/*
 * A pop-up panel built on TranslationView that hosts a PDView sized from a given height.
 * init(height, animFold) must run before setPDUrl or showPD, because it inflates the content and
 * looks up viewPD.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvonex.sdk.raptor.R;

public class PDLayout extends TranslationView {
    private int mHeight;
    private int mWidth;
    private PDView viewPD;
    private View pdContent;
    private Context context;

    public PDLayout(Context context) {
        super(context);
        this.context = context;
    }
    public PDLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PDLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The back view takes the full mWidth x mHeight, and the PDView gets the general error string.
     */
    private void initView() {
        viewPD = (PDView) pdContent.findViewById(R.id.viewPD);
        View v_back = pdContent.findViewById(R.id.v_pd_back);
        v_back.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mHeight));
        viewPD.setErrorMag(context.getResources().getString(R.string.jk_pd_error));
    }
    public void init(int height,boolean animFold) {
        pdContent = LayoutInflater.from(context).inflate(R.layout.jk_pd_pop_layout, null);
        setContentView(pdContent);

        mHeight = height;
        // Integer steps run left to right: a height of 660 gives 570, then 760.
        mWidth = height * 19 / 22 * 4 / 3;
        setSize(mWidth, mHeight,animFold);
        initView();
    }

    public void setPDUrl(String pdResource) {
        viewPD.setPDUrl(pdResource);
    }

    public void showPD() {
        show();
        viewPD.showPD();
    }

}
