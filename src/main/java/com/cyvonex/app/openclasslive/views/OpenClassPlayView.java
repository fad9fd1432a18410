/*
 * Hosts two views, one in a large window and one in a small overlay, and lays them out for
 * portrait or landscape. The full-screen icon flips currentOrientation, notifies the orientation
 * listener, then reapplies sizes, visibility, icon and small-window clickability through
 * applyOrientation. In portrait, tapping the small window swaps which view sits in which window.
 * swapped tracks that swap, and swappedBeforePortrait remembers it across a trip to landscape: the
 * swap is undone before leaving portrait and redone on return. Views come in through setBigView
 * and setSmallView.
 */
package com.cyvonex.app.openclasslive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvonex.app.openclasslive.R;

public class OpenClassPlayView extends FrameLayout {

    private Context context;

    private View rootView;

    private FrameLayout bigLayout;
    private FrameLayout smallLayout;
    private FrameLayout smallLayoutWrap;
    private View changeModeImage;
    private ImageView fullScreenImage;


    /**
     * Flipped by every swapViews call; true while each view sits in the other window from the one
     * it was set into.
     */
    private boolean swapped = false;
    /**
     * Holds swapped as it was when portrait was last left, so the click back from landscape can
     * restore that arrangement.
     */
    private boolean swappedBeforePortrait = false;
    /**
     * 大小窗口实际显示的view
     */
    private View bigView;
    private View smallView;

    /**
     * Updates layout and controls only; it neither changes currentOrientation nor notifies the
     * orientation listener.
     */
    public void applyOrientation(ScreenOrientation orientation) {
        resizeLayouts(orientation);
        updateChangeModeVisibility(orientation);
        updateSmallLayoutClickable(orientation);
        updateFullScreenIcon(orientation);
    }


    /**
     * 动态调整 大小窗口的 尺寸
     */
    private void resizeLayouts(ScreenOrientation screenOrientation) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Current display size in pixels, so width and height trade places when the device
        // rotates.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        int displayWidth = width;

        ViewGroup.LayoutParams bigLayoutParams = bigLayout.getLayoutParams();
        ViewGroup.LayoutParams smallLayoutParams = smallLayout.getLayoutParams();

        // Runs only when the display is no wider than tall. For example, width 1080 gives a big
        // window of 1080x810 and a small one of 270x202, since 202.5 is truncated. A PORTRAIT
        // request on a wider display matches neither branch and leaves the sizes as they were.
        if(width<=height && screenOrientation== ScreenOrientation.PORTRAIT){//如果是 竖屏模式 则按照 4:3的比例调整屏幕
            displayWidth = width;
            bigLayoutParams.width = displayWidth;
            bigLayoutParams.height = (int) (displayWidth * 0.75);
            smallLayoutParams.width = (int) (bigLayoutParams.width / 4.0);
            smallLayoutParams.height = (int) (smallLayoutParams.width * 0.75);
            bigLayout.setLayoutParams(bigLayoutParams);
            smallLayout.setLayoutParams(smallLayoutParams);
        }else if(screenOrientation==ScreenOrientation.LANDSCAPE){
            // Screen height drives the size here; height 1080 gives a big window of 1440x1080
            // (1080 / 0.75) and a small one of 360x270.
            displayWidth = height;
            //横屏模式下 计算 view的宽度
            bigLayoutParams.height = displayWidth;
            bigLayoutParams.width = (int) (bigLayoutParams.height / 0.75);
            smallLayoutParams.width = (int) (bigLayoutParams.width / 4.0);
            smallLayoutParams.height = (int) (smallLayoutParams.width * 0.75);
            bigLayout.setLayoutParams(bigLayoutParams);
            smallLayout.setLayoutParams(smallLayoutParams);
        }
    }


    public OpenClassPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = inflate(context, R.layout.m_openclass_live_layout_open_class_play, this);
        initViews(rootView);
    }

    private void initViews(View view) {

        bigLayout = view.findViewById(R.id.big_layout);
        changeModeImage = view.findViewById(R.id.chang_mode_img);
        smallLayout = view.findViewById(R.id.small_layout);
        smallLayoutWrap = view.findViewById(R.id.small_layout_wrap);
        fullScreenImage = view.findViewById(R.id.full_screen_img);
        fullScreenImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                //如果这个点击事件是从横屏操作的，并且之前有个切换，则先呼唤切换窗口的逻辑
                if (currentOrientation==ScreenOrientation.LANDSCAPE && swappedBeforePortrait){
                    swapViews();
                }

                if (currentOrientation==ScreenOrientation.PORTRAIT){
                    swappedBeforePortrait = swapped;
                }

                //在竖屏的时候 进行点击，如果大小窗口已切换，则先切回
                if (currentOrientation==ScreenOrientation.PORTRAIT && swapped==true){
                    swapViews();
                }

                // If currentOrientation was never set, neither check above matches, and
                // opposite(null) returns PORTRAIT.
                currentOrientation = ScreenOrientation.opposite(currentOrientation);
                if (orientationChangeListener!=null) {
                    orientationChangeListener.onOrientationChanged(currentOrientation);
                }
                // The listener is told about the new orientation before the layouts are resized.
                applyOrientation(currentOrientation);
            }
        });

        // Sizes the windows for landscape at construction, while currentOrientation itself stays
        // unset.
        applyOrientation(ScreenOrientation.LANDSCAPE);
    }

    /**
     * 切换大小view
     */
    private void swapViews() {
        // Does nothing, and leaves swapped alone, until both views have been set.
        if (bigView == null || smallView == null){
            return;
        }
        View v = bigView;
        bigView = smallView;
        smallView = v;

        // After the references trade places, smallView is the view that was in bigLayout. Each
        // view is removed from its old parent before addView, because a View with a parent cannot
        // be added to another one.
        bigLayout.removeView(smallView);
        smallLayout.addView(smallView);

        smallLayout.removeView(bigView);
        bigLayout.addView(bigView);
        swapped = !swapped;

        if (playWindowChangeListener!=null)
            playWindowChangeListener.onPlayWindowChanged();
    }


    public void setmPlayWindowChangeListener(PlayWindowChangeListener playWindowChangeListener) {
        this.playWindowChangeListener = playWindowChangeListener;
    }

    private PlayWindowChangeListener playWindowChangeListener;

    public interface PlayWindowChangeListener{
        void onPlayWindowChanged();
    }


    /**
     * Detaches whatever view the big window holds before adding the new one; swapped is not reset.
     */
    public void setBigView(View uiView){
        if (bigView!=null){
            bigLayout.removeView(bigView);
        }
        if (uiView!=null){
            bigView = uiView;
            bigLayout.addView(bigView);
        }
    }

    public void setSmallView(View uiView){
        if (smallView!=null){
            smallLayout.removeView(smallView);
        }
        if (uiView!=null){
            smallView = uiView;
            smallLayout.addView(smallView);
        }
    }

    /**
     * 设置横竖屏切换的监听
     */
    public void setOrientationChangeListener(OrientationChangeListener orientationChangeListener) {
        this.orientationChangeListener = orientationChangeListener;
    }
    private OrientationChangeListener orientationChangeListener;


    /**
     * Sets the orientation and resizes the windows only; unlike applyOrientation, it leaves the
     * icon, mode image and small-window click handling as they were.
     */
    public void setCurrentOrientation(ScreenOrientation currentOrientation) {
        this.currentOrientation = currentOrientation;
        resizeLayouts(currentOrientation);
    }
    private ScreenOrientation currentOrientation;

    public interface OrientationChangeListener {
        void onOrientationChanged(ScreenOrientation orientation);
    }

    public enum ScreenOrientation {
        PORTRAIT, LANDSCAPE;

        public static ScreenOrientation opposite(ScreenOrientation orientation) {
            // Any value other than PORTRAIT, null included, maps to PORTRAIT.
            return PORTRAIT == (orientation) ? LANDSCAPE : PORTRAIT;
        }
    }

    OnClickListener smallLayoutClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            swapViews();
        }
    };

    /**
     * In landscape the small window ignores taps, so views swap there only through the full-screen
     * click. Portrait re-attaches the listener each time.
     */
    private void updateSmallLayoutClickable(ScreenOrientation orientation){
        if (orientation==ScreenOrientation.LANDSCAPE){
            smallLayout.setClickable(false);
        }else{
            smallLayout.setClickable(true);
            smallLayout.setOnClickListener(smallLayoutClickListener);
        }
    }

    private void updateChangeModeVisibility(ScreenOrientation orientation){
        if (orientation==ScreenOrientation.LANDSCAPE){
            changeModeImage.setVisibility(GONE);
        }else{
            changeModeImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Both branches currently set the same drawable.
     */
    private void updateFullScreenIcon(ScreenOrientation orientation){
        if (orientation==ScreenOrientation.LANDSCAPE){
            fullScreenImage.setImageResource(R.drawable.m_openclass_live_openclass_full_screen_icon);
        }else{
            fullScreenImage.setImageResource(R.drawable.m_openclass_live_openclass_full_screen_icon);
        }
    }

}
