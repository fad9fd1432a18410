/*
 * onStartCommand builds a round CardView holding an icon and adds it to the WindowManager as an
 * overlay window. It attaches a drag listener and a click listener that share one LayoutParams
 * object. Dragging rewrites that object's x and y and pushes it back with updateViewLayout. A tap
 * that never leaves the touch slop reaches the click listener, which starts BriroRioActivity in a
 * new task. The floatingView field tracks the overlay currently added, so a repeated start command
 * or onDestroy can remove it, and any movement sets the static running flag.
 */
package com.cyvonex.app.brirorio_manager;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import display.DisplayUtils;

/**
 * Shows a draggable 40dp floating button over other apps that opens BriroRioActivity. It is
 * drawn only on API 23 or higher and only when the overlay permission has been granted.
 */
public class BriroRioService extends Service {

    /**
     * Drags the floating view along with the finger.
     */
    public class DragTouchListener implements View.OnTouchListener {

        /**
         * Holds the same LayoutParams object that was given to addView; mutating it and calling
         * updateViewLayout moves the window.
         */
        public WindowManager windowManager;
        public WindowManager.LayoutParams layoutParams;
        /**
         * Raw screen position of the previous touch event, used to compute per-move deltas.
         */
        public int lastX;
        public int lastY;
        /**
         * Where the current gesture began; used only to decide whether the finger has passed the
         * touch slop.
         */
        private int downX;
        private int downY;
        /**
         * Set once a move exceeds the slop from the down point, and kept until the next
         * ACTION_DOWN resets it.
         */
        private boolean dragged;

        public DragTouchListener(WindowManager windowManager, WindowManager.LayoutParams layoutParams) {
            this.windowManager = windowManager;
            this.layoutParams = layoutParams;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-based, because view-local coordinates would shift
                    // as the window itself moves under the finger.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    dragged = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    setRunning(true);
                    int currentX = (int) event.getRawX();
                    int currentY = (int) event.getRawY();
                    // Slop is in pixels for this display; for example, with a slop of 24, a 10px
                    // wobble still counts as a tap.
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (Math.abs(currentX - downX) > slop || Math.abs(currentY - downY) > slop) {
                        dragged = true;
                    }
                    // Deltas are taken from the previous event, not the down point, so each move
                    // adds only its own step. A down at (300,500) followed by a move to (310,520)
                    // gives dx 10 and dy 20, and layoutParams.x and y grow by those amounts.
                    int dx = currentX - lastX;
                    int dy = currentY - lastY;
                    lastX = currentX;
                    lastY = currentY;
                    layoutParams.x += dx;
                    layoutParams.y += dy;
                    // The window follows even moves under the slop; only the click decision
                    // depends on dragged.
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
            }
            // Returning false lets the view's click handling still see the gesture, so a tap still
            // opens the list. When a drag ends, the lift is consumed so it is not counted as a click.
            if (dragged && event.getAction() == MotionEvent.ACTION_UP) {
                // Clears the pressed state set on the down event, so the button does not stay
                // highlighted after a drag.
                v.setPressed(false);
                return true;
            }
            return false;
        }
    }

    public CardView floatingView;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatingView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(floatingView);
            floatingView = null;
        }
    }

    public static boolean running;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // Without the overlay permission, or below API 23, nothing is added and any earlier
        // floatingView is left as it is.
        if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(getApplicationContext())) {

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY; older releases use
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= 26) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // NOT_FOCUSABLE keeps key input with the app underneath, and NOT_TOUCH_MODAL passes
            // touches outside the button to the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.width = DisplayUtils.dp2px(getApplicationContext(), 40.0F);
            layoutParams.height = DisplayUtils.dp2px(getApplicationContext(), 40.0F);
            // The start position is half the screen size minus 100 pixels; on a 1080x2340 display
            // that gives x 440 and y 1070.
            layoutParams.y = getResources().getDisplayMetrics().heightPixels / 2 - 100;
            layoutParams.x = getResources().getDisplayMetrics().widthPixels / 2 - 100;

            if (floatingView != null) {
                windowManager.removeView(floatingView);
            }
            floatingView = new CardView(getApplicationContext());
            floatingView.setCardElevation(0);
            // The radius is half of the 40 used for the window size, so the square card is drawn
            // as a circle.
            floatingView.setRadius(DisplayUtils.dp2px(getApplicationContext(), 20.0F));
            // getColor with a theme argument needs API 23, which the enclosing check guarantees.
            floatingView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_bg_orange, null)));
            ImageView imageView = new ImageView(getApplicationContext());
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER;
            imageView.setLayoutParams(param);
            imageView.setImageResource(R.drawable.visual_track_floating_action_src);
            floatingView.addView(imageView);

            // Each start command adds a new overlay; the earlier floatingView was removed above, so
            // only one stays on screen.
            windowManager.addView(floatingView, layoutParams);

            // The drag listener receives the same layoutParams that addView used, so its updates
            // move this window.
            floatingView.setOnTouchListener(new DragTouchListener(windowManager, layoutParams));
            floatingView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Intent intent = new Intent(BriroRioService.this.getApplicationContext(), BriroRioActivity.class);
                    // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ContextCompat.startActivity(getApplicationContext(), intent, null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Writes the static flag and returns the value just stored.
     */
    public static boolean setRunning(boolean running) {
        return BriroRioService.running = running;
    }
}
