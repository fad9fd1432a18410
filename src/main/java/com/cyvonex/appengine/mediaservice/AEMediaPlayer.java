/*
 * A video player view built on BaseEnginePlayer that keeps a background colour string and a fill
 * mode, controls accurate seeking on the underlying manager and switches off gesture handling.
 * setUp attaches a fixed Referer header, installs the accurate-seek options, then delegates with
 * checkUrl(url). setConfig turns the fill mode into a ScaleType and paints the background view.
 * The seek flag is read only inside setUp, so setAccurateSeek must be called before setUp;
 * releaseVideos clears the option list before the base release.
 */
package com.cyvonex.appengine.mediaservice;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvonex.appengine.media.BaseEnginePlayer;
import com.cyvonex.appengine.media.ScaleType;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.zalrera.gsyvideoplayer.MediaVideoManager;
import com.cyvonex.zalrera.gsyvideoplayer.model.VideoOptionModel;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AEMediaPlayer extends BaseEnginePlayer {

    private String bgColor;//背景颜色（渲染后）
    /**
     * Only the (Context, String, int) constructor and setFillMode change this default.
     */
    private int fillMode = SELF_ADAPTION;


    /**
     * For any value outside these three, setConfig does not call setType, so the earlier scale
     * type stays in place.
     */
    public static final int SELF_ADAPTION               = 0x00000000;/* 自适应*/
    public static final int CLIP                        = 0x00000001;/* 裁剪*/
    public static final int FILL_MODE_FIT_XY            = 0x00000002;/* 全拉升*/
    /**
     * Because this defaults to true, setUp installs the seek options unless setAccurateSeek(false)
     * was called first.
     */
    private boolean mEnableAccurateSeek = true;//是否允许精准seek(默认true)

    public AEMediaPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Does nothing unless the manager is a MediaVideoManager. Enabling installs both options
     * together, and disabling clears the whole option list.
     */
    private void checkAccurateSeek(){
        GSYVideoViewBridge manager = getGSYVideoManager();
        if(manager instanceof MediaVideoManager == false){
            return;
        }
        if(mEnableAccurateSeek) {
            Vklogger.e("invokeServiceWithMethod:设置精准seek");
            VideoOptionModel videoOptionModel =  new VideoOptionModel(4,  "enable-accurate-seek", 1);
            VideoOptionModel videoOptionModel2 = new VideoOptionModel(4, "framedrop", 5);
            List<VideoOptionModel> list = new ArrayList<>();
            list.add(videoOptionModel);
            list.add(videoOptionModel2);
            MediaVideoManager realManager = (MediaVideoManager) manager;
            // Replaces any option list set earlier with these two entries.
            realManager.setOptionModelList(list);

        }else {
            Vklogger.e("invokeServiceWithMethod:取消精准seek");
            MediaVideoManager realManager = (MediaVideoManager) manager;
            realManager.setOptionModelList(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ae_player_empty;
    }

    @Override
    public void onPlayError(final String msg) {

    }


    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
    }

    public void touchDoubleUp() {
        //屏蔽双击事件
    }

    @Override
    public void releaseVideos() {
        // Clearing the list before the base release means options installed by setUp do not stay
        // on the manager after this player is released, whatever the seek flag says.
        GSYVideoViewBridge manager = getGSYVideoManager();
        if(manager instanceof MediaVideoManager == false){
            //do nothing
        }else{
            Vklogger.e("invokeServiceWithMethod:取消精准seek");
            MediaVideoManager realManager = (MediaVideoManager) manager;
            realManager.setOptionModelList(null);
        }
        super.releaseVideos();
    }


    @Override
    public void touchDoubleUp(MotionEvent e) {

    }


    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The base logic runs first and the flags are then overwritten, so position, volume and
        // brightness changes it chose from the deltas are undone.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
        mLockCurScreen = true;
    }


    /**
     * The colour and mode are only stored here; they take effect when setConfig is called.
     */
    public AEMediaPlayer(Context context, String bgC, int fMode) {
        super(context);
        setBgColor(bgC);
        setFillMode(fMode);

        Vklogger.e("窗口参数new" + bgC + fMode);
    }

    public AEMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getFillMode() {
        return fillMode;
    }

    /**
     * 渲染后背景颜色
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setFillMode(int fillMode){
        this.fillMode = fillMode;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        return super.getGSYVideoManager();
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // A new header map is built on each call, always holding the same Referer value.
        Map<String, String> header = new HashMap<>();
        header.put("Referer", "http://www.referer-host.example");
        // Runs before delegating, so the options are already on the manager when the base setUp
        // proceeds.
        checkAccurateSeek();
        return setUp(checkUrl(url), cacheWithPlay, null, header, title);
    }

    public void setConfig() {
        Vklogger.e("窗口参开始播放前控制" + fillMode + bgColor);
        View mBg = findViewById(R.id.roomkit_media_bg);
        // For example, fillMode 2 selects TYPE_MATCH, 1 selects TYPE_FULL, 0 selects TYPE_DEFAULT,
        // and 3 selects nothing.
        if (fillMode == FILL_MODE_FIT_XY) {
            //全面拉伸
            setType(ScaleType.TYPE_MATCH);
        } else if (fillMode == CLIP) {
            //铺满窗口
            setType(ScaleType.TYPE_FULL);
        } else if (fillMode == SELF_ADAPTION) {
            setType(ScaleType.TYPE_DEFAULT);
        }

        // A null or empty colour, or one Color.parseColor cannot read, keeps the layout's
        // background.
        if (bgColor != null && bgColor.length() > 0) {
            try {
                // Color.parseColor reads strings such as "#FF0000" or "#80FF0000", where the
                // second form carries an alpha byte first.
                mBg.setBackgroundColor(Color.parseColor(bgColor));
            } catch (IllegalArgumentException e) {
                // keeps the layout's background
            }
        }
    }

    public void setAccurateSeek(boolean enableAccurateSeek){
        // Only stores the flag; nothing is applied until the next setUp call.
        mEnableAccurateSeek = enableAccurateSeek;
    }
}
