/*
 * Extends MultiVideoPlayer with a start/pause button and a volume button that opens a vertical
 * volume slider popup. The constructor looks both buttons up and routes them through one shared
 * click listener. setStateAndUi keeps the start icon in step with the player state. The volume
 * icon is refreshed from the audio manager when playback starts, when the slider moves, and when
 * the parent's volume gesture dialog shows. setTouch lets callers turn off the seek, volume and
 * brightness drag gestures, and touchSurfaceMoveFullLogic applies that after the parent has chosen
 * a gesture.
 */
package cn.com.cyvonex.media.player;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.constant.ScaleType;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.study.utils.OnClickAudioListener;
import com.cyvonex.study.utils.Vklogger;

import app.common.base.widget.dialog.DialogUtils;

public class CyvoNexPlayer extends MultiVideoPlayer {
    public ImageView mStarImg;
    public ImageView mVoiceImg;
    
    /**
     * These three gesture switches are read by touchSurfaceMoveFullLogic. All start enabled, so
     * the parent's drag behaviour is unchanged until setTouch turns one off.
     */
    public boolean mPosition = true;
    public boolean mVolume = true;
    public boolean mLight = true;
    
    /**
     * Built on the first tap of the volume button and reused after that, together with seekBar.
     */
    public Dialog voiceDialog;
    public VerticalRangeSeekBar seekBar;
    
    /**
     * One instance serves both icons and picks the action by view id; any other id is ignored.
     */
    public OnClickAudioListener onClickAudioListener = new OnClickAudioListener() {
        @Override
        public void click(View view) {
            int id = view.getId();
            if (id == R.id.expand_start) {
                clickStartIcon();
            } else if (id == R.id.expand_player_voice) {
                showVoiceDialog();
            }
        }
    };
    
    public CyvoNexPlayer(Context context) {
        this(context, null);
    }
    
    public CyvoNexPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super so the views exist to look up. If the layout lacks either id,
        // findViewById returns null and setting the listener throws.
        initPlyer();
    }
    
    private void initPlyer() {
        mStarImg = (ImageView) findViewById(R.id.expand_start);
        mVoiceImg = (ImageView) findViewById(R.id.expand_player_voice);
        mVoiceImg.setOnClickListener(onClickAudioListener);
        mStarImg.setOnClickListener(onClickAudioListener);
    }
    
    /**
     * Toggles the popup. The first call builds it; every call then either dismisses it if it is
     * showing, or syncs the slider to the current volume and shows it.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.player_voice, null);
            voiceDialog = new Dialog(getActivityContext(), R.style.video_style_dialog_progress);
            seekBar = (VerticalRangeSeekBar) view.findViewById(R.id.expand_voice_seek);
            seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar bar, float leftValue, float rightValue, boolean isFromUser) {
                    AudioManager manager = mAudioManager;
                    // Slider values are floats from 0 to the maximum, and the cast truncates, so
                    // 7.9 sets volume 7. The icon is updated from that same integer, so it matches
                    // the level that was set.
                    int volume = (int) leftValue;
                    manager.setStreamVolume(3, volume, 0);
                    updateVoiceImg(volume);
                }
                
                @Override
                public void onStartTrackingTouch(RangeSeekBar bar, boolean isLeft) {
                }
                
                @Override
                public void onStopTrackingTouch(RangeSeekBar bar, boolean isLeft) {
                }
            });
            // The range runs from 0 to stream 3's maximum, so slider positions map straight onto
            // that stream's volume steps, the same stream that is read when the popup opens.
            seekBar.setRange(0.0F, mAudioManager.getStreamMaxVolume(3));
            voiceDialog.setContentView(view);
            Window window = voiceDialog.getWindow();
            if (window == null) {
                Vklogger.e("voice dialog error");
                return;
            }
            // place the dialog centered above the voice button
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.TOP | Gravity.START;
            int width = (int) getResources().getDimension(R.dimen.expand_player_voice_width);
            int height = getResources().getDimensionPixelOffset(R.dimen.expand_player_voice_height);
            attributes.width = width;
            attributes.height = height;
            int[] location = new int[2];
            mVoiceImg.getLocationInWindow(location);
            // This centres the popup horizontally on the button: a 40px button at x=100 with a
            // 60px popup gives (40-60)/2+100 = 90.
            attributes.x = (mVoiceImg.getWidth() - width) / 2 + location[0];
            // The popup's bottom edge sits a dp5 gap above the top of the button.
            attributes.y = location[1] - height - getResources().getDimensionPixelOffset(R.dimen.dp5);
            window.setAttributes(attributes);
            voiceDialog.setCanceledOnTouchOutside(true);
        }
        if (voiceDialog.isShowing()) {
            voiceDialog.dismiss();
        } else {
            DialogUtils.prepareShow(voiceDialog);
            // The slider is reset on each opening because the volume may have changed while the
            // popup was hidden.
            seekBar.setValue(mAudioManager.getStreamVolume(3));
            voiceDialog.show();
        }
    }
    
    private void updatePauseImg(boolean playing) {
        if (playing) {
            mStarImg.setImageResource(R.drawable.ic_player_stop);
        } else {
            mStarImg.setImageResource(R.drawable.ic_player_start);
        }
    }
    
    /**
     * Only zero versus positive matters here, so callers may pass either a raw volume level or a
     * percentage.
     */
    private void updateVoiceImg(int volume) {
        if (volume <= 0) {
            mVoiceImg.setImageResource(R.drawable.ic_player_voice_zero);
        } else {
            mVoiceImg.setImageResource(R.drawable.ic_player_voice_yes);
        }
    }
    
    @Override
    public int getLayoutId(){
        return R.layout.player_cyvonex;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // The parent's UI update runs first. States 1, 2 and 3 then show the stop icon, and every
        // other state shows the start icon.
        switch (state) {
            case 2:
            case 1:
            case 3:
                updatePauseImg(true);
                break;
            default:
                updatePauseImg(false);
        }
    }
    
    /**
     * Does nothing when there is no audio manager yet.
     */
    public void initVoice() {
        if (mAudioManager != null) {
            int current = mAudioManager.getStreamVolume(3);
            updateVoiceImg(current);
        }
    }
    
    public void setTouch(boolean mPosition, boolean mVolume, boolean mLight) {
        this.mPosition = mPosition;
        this.mVolume = mVolume;
        this.mLight = mLight;
    }
    
    @Override
    public void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);
        // Keeps the icon in step with the parent's drag-volume gesture; a percentage of 0 shows
        // the muted icon.
        updateVoiceImg(volumePercent);
    }
    
    @Override
    public void startPlay(String url, ScaleType type) {
        super.startPlay(url, type);
        // Runs after the parent has started playback, so the icon shows the volume in effect at
        // start.
        initVoice();
    }
    
    @Override
    public void startPlay(String url) {
        super.startPlay(url);
        initVoice();
    }
    
    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // Runs after the parent's logic and clears any gesture in its choice that was turned off
        // through setTouch. When all three are on, the parent's decision
        // stands.
        if (!mPosition || !mVolume || !mLight) {
            // For example, after setTouch(false, true, true), a drag the parent chose as a seek
            // ends with mChangePosition false, while volume and brightness keep the parent's
            // choice.
            mChangePosition = mChangePosition && mPosition;
            mChangeVolume = mChangeVolume && mVolume;
            mBrightness = mBrightness && mLight;
        }
    }
    
}
