/*
 * Builds the media panel in code as two CardViews of the same size inside a RelativeLayout. One,
 * at the parent's top-left, holds a VKPreDinoBgView; the other, pinned to the bottom, holds a
 * VKPreWordsView. Every constructor creates the children, so the panel is complete as soon as it
 * exists. Word lists arrive through setWordsResource and are handed to the words view, which does
 * the paging.
 */
package cn.com.cyvonex.vkpreclass.Services.Media.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.com.cyvonex.vkpreclass.Services.Media.Presenter.IVKPreMediaPresenter;
import cn.com.cyvonex.lightning.utils.DisplayUtils;

import java.util.List;

public class VKPreMediaView extends RelativeLayout implements IVKPreMediaView {

    private Context context;
    private IVKPreMediaPresenter presenter;
    private int mWidth;
    private int mHeight;
    private CardView mDinoLayout;
    private VKPreDinoBgView mDinoView;
    private CardView mWordsLayout;
    private VKPreWordsView mWordsView;

    public VKPreMediaView(@NonNull Context context) {
        super(context);
        this.context=context;
        init();
    }

    public VKPreMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public VKPreMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }

    private void init() {
        // initParams has to run first, because both card builders read mWidth and mHeight;
        // otherwise both would still be 0 and give zero-sized cards.
        initParams();
        initDinoLayout();
        initWordsLayout();
    }

    private void initDinoLayout() {
        mDinoLayout = new CardView(context);
        mDinoLayout.setRadius(20);
        mDinoLayout.setElevation(0);
        // CardView.setRadius takes pixels, so the corners are rounded by 20 px. Elevation 0 leaves
        // the card without a shadow. With corner-overlap prevention off, CardView adds no extra
        // inner padding for the rounded corners.
        mDinoLayout.setPreventCornerOverlap(false);
        LayoutParams params=new LayoutParams(mWidth,mHeight);
        addView(mDinoLayout,params);
        initDinoView();
    }

    private void initDinoView() {
        mDinoView = new VKPreDinoBgView(context);
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mDinoLayout.addView(mDinoView,params);
    }

    private void initParams() {
        // Both cards share these sizes, 293 and 220 passed through DisplayUtils.dip2px. They are
        // computed once, at construction, so changing them later does not resize cards that have
        // already been added.
        mWidth = DisplayUtils.dip2px(context, 293);
        mHeight = DisplayUtils.dip2px(context, 220);
    }

    private void initWordsLayout() {
        mWordsLayout = new CardView(context);
        mWordsLayout.setRadius(20);
        mWordsLayout.setElevation(0);
        mWordsLayout.setPreventCornerOverlap(false);
        LayoutParams params=new LayoutParams(mWidth,mHeight);
        // This rule is the only thing that separates the two cards. The dino card has no rule and
        // sits at the top-left, while this one is pinned to the bottom edge.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mWordsLayout,params);
        initWordsView();
    }

    private void initWordsView() {
        mWordsView = new VKPreWordsView(context);
        LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        mWordsLayout.addView(mWordsView,params);
    }

    @Override
    public void setPresenter(IVKPreMediaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setWordsResource(List<String> wordsResource) {
        // The list is passed on as the same object, not copied. The words view stores it and
        // splits it into pages.
        if(mWordsView!=null){
            mWordsView.setWordsResource(wordsResource);
        }
    }

}
