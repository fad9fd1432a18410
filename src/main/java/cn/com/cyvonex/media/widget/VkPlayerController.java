/*
 * A ConstraintLayout that inflates the player controller layout into itself and exposes its start,
 * voice and repeat image views so other code can wire them up.
 */
package cn.com.cyvonex.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.cyvonex.media.R;

public class VkPlayerController extends ConstraintLayout {

    public ImageView mStarImg;
    public ImageView mVoiceImg;
    public ImageView mRepeatImg;

    public VkVoiceDialog voiceDialog;

    public VkPlayerController(Context context) {
        this(context, null);
    }

    public VkPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VkPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the returned view is this layout itself and the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.player_controller, this, true);
        mStarImg = view.findViewById(R.id.expand_start);
        mVoiceImg = view.findViewById(R.id.expand_player_voice);
        mRepeatImg = view.findViewById(R.id.repeat_type);
    }

}
