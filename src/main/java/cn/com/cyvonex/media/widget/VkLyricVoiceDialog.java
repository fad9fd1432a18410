/*
 * Shows a vertical range seek bar in a small dialog positioned above a screen point, and forwards
 * each value change to a VoiceChangeListener as an integer. The constructor builds the view with a
 * range from 0 to max. show(vol, x, y) both places the window and toggles the dialog: a call made
 * while the dialog is showing closes it instead of reopening it.
 */
package cn.com.cyvonex.media.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.com.cyvonex.media.R;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.cyvonex.study.utils.Vklogger;

import shared.lib.core.ui.dialog.DialogUtils;

public class VkLyricVoiceDialog extends Dialog {

    public VoiceChangeListener mListenner;
    public VerticalRangeSeekBar seekBar;
    public float max;

    public VkLyricVoiceDialog(@NonNull Context context, float max, VoiceChangeListener listener) {
        super(context, R.style.video_style_dialog_progress);
        this.max = max;
        this.mListenner = listener;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.player_lyric_voice, null);
        seekBar = view.findViewById(R.id.expand_voice_seek);
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The float value of the left thumb is truncated, so 37.8 is reported as 37; the
                // null check lets a dialog be built without a listener.
                if (mListenner != null) mListenner.onVoiceChanged((int) leftValue);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        seekBar.setRange(0, max);
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    public interface VoiceChangeListener {
        void onVoiceChanged(int percent);
    }

    public void show(float vol, int x, int y) {
        Window window = getWindow();
        if (null == window) {
            Vklogger.e("voice dialog error");
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        int width = (int) getContext().getResources().getDimension(R.dimen.lyric_player_voice_width);
        int height = getContext().getResources().getDimensionPixelOffset(R.dimen.lyric_player_voice_height);

        layoutParams.width = width;
        layoutParams.height = height;

        // Centres the dialog horizontally on x and puts its bottom edge at y; with a width of 200
        // and a height of 300, the point (500, 800) gives a top-left corner of (400, 500).
        layoutParams.x = x - width / 2;
        layoutParams.y = y - height;
        window.setAttributes(layoutParams);
        // The layout is applied before the toggle, so a call that dismisses still updates the
        // window attributes.
        if (isShowing()) {
            dismiss();
        } else {
            DialogUtils.fitDialog(this);
            // The seek bar is set to the given volume only when opening, not when closing.
            seekBar.setValue(vol);
            show();
        }
    }

}
