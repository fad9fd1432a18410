/*
 * Shows a two-part flying animation: a pair of mirrored aircraft images and a single pet image.
 * Each image is loaded from a URL through the Fresco pipeline and then animated with
 * ObjectAnimators. showAnim is the entry point; it uses the last URLs and the load status fields
 * to decide, per image, whether to cancel, reload or leave things alone. loadBitmap marks the
 * image as loading, and the pipeline callback hands a copy of the bitmap to doSetBitmap.
 * doSetBitmap posts to the view to install the drawable, start the animation and mark the image as
 * loaded.
 */
package cn.com.cyvonex.widget.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.widget.R;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cyvonex.study.utils.FrescoUtil;

import h.l.d.c.h_2;
import h.l.j.d.d_2;

/**
 * <p/>
 * 飞碟
 */

public class UfoLayout extends RelativeLayout {


    /**
     * Both aircraft views show the same drawable; the left one flies first and the right one
     * starts only after the left animation ends.
     */
    public ImageView iv_aircraft_left;
    public ImageView iv_aircraft_right;


    public ImageView iv_ufo_pet;


    /**
     * URLs from the previous showAnim call, compared with the new ones to decide whether a reload
     * is needed; they are overwritten on every call, including with empty values.
     */
    public String mLastAirCrftIcon;
    public String mLastPetIcon;

    /**
     * Any other direction value leaves the aircraft unrotated.
     */
    public static final int DIRECTION_ROTATE = 1;
    /**
     * Rebuilt by startAirCraftAnim on every successful aircraft load; null until the first one.
     */
    public ObjectAnimator leftAnimator;
    public ObjectAnimator rightAnimator;

    public UfoLayout(Context context) {
        this(context, null);
    }

    public UfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UfoLayout(final Context context, AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the child ids are looked up on this view
        // afterwards.
        LayoutInflater.from(context).inflate(R.layout.widget_ufo_layout, this, true);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups happen only here; showAnim checks the left aircraft view for null to tell
        // whether this has run yet.
        iv_aircraft_left = (ImageView) findViewById(R.id.iv_aircraft_left);
        iv_aircraft_right = (ImageView) findViewById(R.id.iv_aircraft_right);
        iv_ufo_pet = (ImageView) findViewById(R.id.iv_ufo_pet);
    }

    /**
     * Reset to -1 on load failure, so the next showAnim call retries the same URL; while it is 0,
     * repeated calls with the same URL do not start a second load.
     */
    public int loadAirStatus = -1;//0表示加载中,-1 没有加载,1表示已经加载
    public int loadPetStatus = -1;//0表示加载中,-1 没有加载,1表示已经加载

    public void showAnim(String airIcon, String petIcon, int direction) {

        if (null == iv_aircraft_left) {
            //没有初始化完成
            return;
        }

        if (TextUtils.isEmpty(airIcon)) {
            /**飞机图标为空**/
            cancelAircraftAnim();
        } else {
            // Reloads when the URL changed, or when nothing has loaded yet, for example after a
            // failure; a loaded or in-flight image with the same URL is left as it is.
            if (!airIcon.equals(mLastAirCrftIcon) || loadAirStatus == -1) {
                /**飞机图标变化或尚未加载**/
                cancelAircraftAnim();
                setAriCraftDirection(direction);
                loadBitmap(airIcon, true);
            }
        }


        if (TextUtils.isEmpty(petIcon)) {
            /**petIcon为空**/
            cancelPetAnim();
        } else {

            if (!petIcon.equals(mLastPetIcon) || loadPetStatus == -1) {
                /**小熊图标变化或尚未加载**/
                cancelPetAnim();
                loadBitmap(petIcon, false);
            }
        }

        // Recorded after both branches, so an empty icon clears the stored URL and a later
        // non-empty one always counts as changed.
        mLastAirCrftIcon = airIcon;
        mLastPetIcon = petIcon;
    }

    /**
     * Rotation is set before the load starts, so it is already in place when the animation begins
     * after the image arrives.
     */
    private void setAriCraftDirection(int direction) {
        if (direction == DIRECTION_ROTATE) {
            iv_aircraft_left.setRotation(60f);
            iv_aircraft_right.setRotation(-60f);
        } else {
            iv_aircraft_left.setRotation(0f);
            iv_aircraft_right.setRotation(0f);
        }
    }

    private void cancelAircraftAnim() {
        iv_aircraft_left.setVisibility(INVISIBLE);
        iv_aircraft_right.setVisibility(INVISIBLE);
        // Listeners are removed before cancel, so the left animator's end listener cannot start
        // the right one, and the views stay invisible as set above.
        if (null != leftAnimator) {
            leftAnimator.removeAllListeners();
            leftAnimator.cancel();
        }

        if (null != rightAnimator) {
            rightAnimator.removeAllListeners();
            rightAnimator.cancel();
        }
    }

    private void cancelPetAnim() {
        iv_ufo_pet.setVisibility(INVISIBLE);
        if (null != petAnimator) {
            petAnimator.removeAllListeners();
            petAnimator.cancel();
        }
    }


    /**
     * Marks the image as loading, requests it sized to the target view's measured size, and routes
     * the result to doSetBitmap, or back to the not-loaded state on failure.
     */
    private void loadBitmap(final String imaUrl, final boolean isAircraft) {

        if (isAircraft) {
            loadAirStatus = 0;
        } else {
            loadPetStatus = 0;
        }
        // For the aircraft only the left view is measured and loaded; doSetBitmap gives the same
        // drawable to the right view.
        final View imageView;
        if (isAircraft) {
            imageView = iv_aircraft_left;
        } else {
            imageView = iv_ufo_pet;
        }
        Uri uri = FrescoUtil.getUriByNet(imaUrl);
        // Stays null when the view has not been measured yet (width 0), so the request is built
        // without a target size.
        d_2 resizeOptions = null;
        final int width = imageView.getMeasuredWidth();
        final int height = imageView.getMeasuredHeight();
        if (width > 0) {
            resizeOptions = new d_2(width, height);
        }
        ImageRequest request = ImageRequestBuilder.a(uri)
                .a(resizeOptions)
                .a();

        h.l.f.a.a.d_2.b().a(request, this).subscribe(new BaseBitmapDataSubscriber(){
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline owns the bitmap only for the duration of this callback, so a copy
                // is handed to the posted drawing code.
                Bitmap copy = bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
                doSetBitmap(copy, isAircraft);
            }

            @Override
            protected void onFailureImpl(DataSource dataSource) {
                // Only the status goes back to -1; the views are not touched, and a later showAnim
                // call starts a new load.
                if (isAircraft) {
                    loadAirStatus = -1;
                } else {
                    loadPetStatus = -1;
                }
            }
        }, h_2.a());
    }

    /**
     * Wraps the bitmap in a drawable right away but defers touching the views to a runnable posted
     * to the view, which runs on the UI thread.
     */
    public final void doSetBitmap(Bitmap bitmap, final boolean isAircraft) {
        final BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        post(new Runnable() {
            @Override
            public void run() {
                if (isAircraft) {
                    iv_aircraft_left.setImageDrawable(drawable);
                    iv_aircraft_right.setImageDrawable(drawable);
                    startAirCraftAnim();
                    // Status becomes 1 only after the animation has been started, so showAnim with
                    // the same URL will neither reload nor restart it.
                    loadAirStatus = 1;//加载成功后设置一个状态,这样不需要每次进来都去加载图片
                } else {
                    iv_ufo_pet.setImageDrawable(drawable);
                    doPetAnim();
                    loadPetStatus = 1;
                }
            }
        });
    }

    /**
     * Only the left animator is started here; the right one is started from the left one's end
     * listener.
     */
    public final void startAirCraftAnim() {
        leftAnimator = produceTopAnim(true, iv_aircraft_left);
        rightAnimator = produceTopAnim(false, iv_aircraft_right);
        leftAnimator.start();
    }

    /**
     * @param isLeft 是否是左飞碟
     * @param view   View
     */
    private ObjectAnimator produceTopAnim(final boolean isLeft, final View view) {
        PropertyValuesHolder alphaPropertyValues = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder scaleXPropertyValues = PropertyValuesHolder.ofFloat("ScaleX", 1f, 0.3f);
        PropertyValuesHolder scaleYPropertyValues = PropertyValuesHolder.ofFloat("ScaleY", 1f, 0.3f);

        // Example with density 2: 144.7 dp gives 289.4 + 0.5 = 289.9, truncated to 289 px and
        // negated to move up. Likewise 397.5 dp gives 795 px to the right.
        int yOffset = dip2px(144.7f) * -1;//升高144距离
        int xOffset = dip2px(397.5f);
        // The right aircraft moves the same distance in the opposite horizontal direction,
        // mirroring the left one.
        if (!isLeft) {
            xOffset = xOffset * -1;
        }
        PropertyValuesHolder translationPropertyValues = PropertyValuesHolder.ofFloat("translationX", 0, xOffset);
        PropertyValuesHolder translationPropertyValue = PropertyValuesHolder.ofFloat("translationY", 0, yOffset);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view
                , alphaPropertyValues
                , scaleXPropertyValues
                , scaleYPropertyValues
                , translationPropertyValues
                , translationPropertyValue
        );
        // Over 5000 ms each aircraft fades from opaque to transparent and shrinks to 30% while
        // moving; the view is hidden again when it ends.
        objectAnimator.setDuration(5000);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(INVISIBLE);
                // Chains the two aircraft so the right one flies after the left, 10 seconds in
                // total; the right animator's own end does not start anything further.
                if (isLeft) {
                    rightAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return objectAnimator;
    }

    /**
     * Rebuilt and started each time a pet image finishes loading; cancelPetAnim stops it.
     */
    public ObjectAnimator petAnimator;

    /**
     * Moves the pet 450 dp to the left over 9500 ms while spinning one full turn and fading out;
     * the keyframes of each property are spread evenly over the duration.
     */
    public final void doPetAnim() {
        int xOffset = dip2px(450f);
        xOffset = xOffset * -1;
        PropertyValuesHolder alphaPropertyValues = PropertyValuesHolder.ofFloat("alpha", 1f, 0.9f, 0.8f, 0f);
        PropertyValuesHolder rotatePropertyValues = PropertyValuesHolder.ofFloat("rotation", 0, 360);
        PropertyValuesHolder translationPropertyValues = PropertyValuesHolder.ofFloat("translationX", 0, xOffset);
        // The vertical path rises 20 dp, then sinks to 10 dp below the start as the pet crosses.
        PropertyValuesHolder translationPropertyValue = PropertyValuesHolder.ofFloat("translationY", 0, dip2px(20f) * -1f, dip2px(10f));
        petAnimator = ObjectAnimator.ofPropertyValuesHolder(iv_ufo_pet, alphaPropertyValues
                , rotatePropertyValues
                , translationPropertyValues
                , translationPropertyValue);
        petAnimator.setDuration(9500);
        petAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                iv_ufo_pet.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                iv_ufo_pet.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        petAnimator.start();
    }


    /**
     * Converts dp to whole pixels by multiplying by the screen density, then adding 0.5 before
     * truncation so the result rounds to the nearest pixel.
     */
    private int dip2px(float dpSize) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpSize * scale + 0.5f);
    }


    /**
     * 取消所有的动画
     */
    public void cancelAllAnimState() {
        // Hides all three views and cancels whatever animators exist. The load status fields are
        // untouched, so a showAnim call with the same URLs afterwards will not reload an already
        // loaded image.
        cancelAircraftAnim();
        cancelPetAnim();
    }
}
