/*
 * Shows a row of five star images and lights them through their selected state. init inflates the
 * layout and collects the stars in order, and setStarLightCount selects the first count of them.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvonex.sdk.raptor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 亮星星的视图
 */
public class StarView extends RelativeLayout {
    
    private ImageView star_01;
    private ImageView star_02;
    private ImageView star_03;
    private ImageView star_04;
    private ImageView star_05;
    
    /**
     * The order of this list sets which stars light first: index 0 is star_01.
     */
    private List<ImageView> starViews = new ArrayList<>();
    
    private Context context;
    
    public StarView(Context context) {
        super(context);
        this.context = context;
        init();
    }
    
    
    private void init() {
        
        LayoutInflater.from(context).inflate(R.layout.jk_layout_star, this);
        
        star_01 = findViewById(R.id.star_01);
        star_02 = findViewById(R.id.star_02);
        star_03 = findViewById(R.id.star_03);
        star_04 = findViewById(R.id.star_04);
        star_05 = findViewById(R.id.star_05);
        starViews.add(star_01);
        starViews.add(star_02);
        starViews.add(star_03);
        starViews.add(star_04);
        starViews.add(star_05);
        
        
    }
    
    public void setAllStarDefault() {
        for (int i = 0; i < starViews.size(); i++) {
            starViews.get(i).setSelected(false);
        }
    }
    
    /**
     * A count above the list size, such as 6, returns early and leaves the stars as they were.
     * Zero or a negative count just clears them all. For example, 3 clears all five stars and then
     * selects star_01 to star_03.
     */
    public void setStarLightCount(int count) {
        if (count > starViews.size())
            return;
        setAllStarDefault();
        for (int i = 0; i < count; i++) {
            starViews.get(i).setSelected(true);
        }
    }
    
}
