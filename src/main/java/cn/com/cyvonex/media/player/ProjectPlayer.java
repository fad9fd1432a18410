package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.cyvonex.media.R;

/**
 * Same player behaviour as CyvoNexPlayer; only the inflated layout differs, so that layout must
 * still contain the ids CyvoNexPlayer looks up.
 */
public class ProjectPlayer extends CyvoNexPlayer {
    
    public ProjectPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ProjectPlayer(Context context) {
        super(context);
    }
    
    @Override
    public int getLayoutId(){
        return R.layout.player_project;
    }
}
