/*
 * Builds a full-screen celebration overlay on top of the activity's content view, then runs its
 * animations and audio. start stores the callback and its activity, inflates and attaches the
 * layout through initViews, fills text, title image and button handlers in bindData, then runs the
 * Lottie, scale and spin animations in showAnimation and plays a fixed audio clip through a player
 * it reuses. The view fields are filled only by initViews, so bindData and showAnimation must run
 * after it. Both buttons send animNext to the page's "vlog" handler, with next 0 to move on or 1
 * to repeat, and then detach the overlay; the repeat path also calls checkVlog on the stored
 * callback.
 */
package app.quaroza.presenter;

import android.animation.Animator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.cyvonex.zalrera.media.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.zalrera.h5media.player.EmptyPlayer;
import com.cyvonex.zalrera.quaroza.bean.VLogAnimation;
import com.cyvonex.zalrera.quaroza.inter.IVlogAnimInter;

import java.io.IOException;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import app.ui.ViewAnimations;

public class VlogAnimView {

    private static final String VLOG_ANIM_AUDIO = "https://assets.example/audio/magical-appearance.mp3";

    public HyperWebView webView;
    public Activity activity;
    public View rootView;
    public View againParent;
    public TextView btnText;

    public LottieAnimationView animView;
    public GifImageView gifView;
    public View rotateBg;
    public ImageView titleBg;
    public ImageView titleImage;
    public TextView subtitle;
    public EmptyPlayer player;
    public IVlogAnimInter animInter;

    /**
     * Static accessors that the anonymous animator listener in showAnimation uses to reach this
     * instance's activity and second GIF view.
     */
    public static Activity getActivity(VlogAnimView view) {
        return view.activity;
    }

    public static GifImageView getGifView(VlogAnimView view) {
        return view.gifView;
    }

    /**
     * Handler for the main button, installed by bindData; it sends {"next":0} to the page.
     */
    @SensorsDataInstrumented
    private void onNextClick(View v) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("next", 0);
        } catch (Exception ignore) {
        }
        // The page is told only when setWebView supplied a web view, but the overlay is detached
        // in either case.
        if (webView != null)
            webView.invokeJsMethod("vlog", "animNext", jsonObject, null);

        removeRootView(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handler for the repeat button; it sends {"next":1} to the page.
     */
    @SensorsDataInstrumented
    private void onAgainClick(View v) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("next", 1);
        } catch (Exception ignore) {
        }
        if (webView != null)
            webView.invokeJsMethod("vlog", "animNext", jsonObject, null);

        // start sets animInter before bindData installs this listener, so it is non-null here; it
        // runs after the page is told and before the overlay is detached.
        animInter.checkVlog();

        removeRootView(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The bean GIF is decoded only as a gate and is not displayed; if decoding throws, none of the
     * animations run and the hidden views stay as bindData left them.
     */
    public void showAnimation(VLogAnimation animation) {
        GifDrawable gifDrawable = null;
        try {
            gifDrawable = new GifDrawable(activity.getResources(), R.drawable.dk_media_vlog_anim_bean);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (gifDrawable != null) {
            // animType picks one of five Lottie assets, and any unknown value falls back to the
            // first.
            String path = getAnimFileName(animation.animType);
            playLottie(animView, path);
            // initViews inflates a new LottieAnimationView on every start, so each view gets one
            // listener; after its single pass, the star GIF goes into the second view and is
            // shown, and a decode failure leaves that view GONE.
            animView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        GifDrawable gifDrawable = new GifDrawable(getActivity(VlogAnimView.this).getResources(), R.drawable.vlog_anim_star);
                        getGifView(VlogAnimView.this).setImageDrawable(gifDrawable);
                        getGifView(VlogAnimView.this).setVisibility(View.VISIBLE);
                    } catch (IOException ignore) {
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            ViewAnimations.elasticScale(titleImage, 2200, 200, 0.3f, 0, 1);
            ViewAnimations.elasticScale(titleBg, 2200, 300, 0.5f, 0.5f, 1);
            ViewAnimations.elasticScale(subtitle, 2200, 300, 0.5f, 0, 1);
            // bindData hid the spinning background, so it becomes visible only here, then turns
            // from 0 to 360 degrees.
            rotateBg.setVisibility(View.VISIBLE);
            ViewAnimations.spin(rotateBg, 5000, 0, 0, 360);
            setViewsScale(0, titleBg, subtitle, titleImage);
        }
    }

    public void setViewsScale(float scale, View... views) {
        for (View view : views) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * Returns false when no overlay exists or it is already detached; with removeParent false it
     * only reports that the overlay is attached and leaves it in place.
     */
    public boolean removeRootView(boolean removeParent) {
        if (rootView == null || rootView.getParent() == null) return false;
        if (removeParent) ((ViewGroup) rootView.getParent()).removeView(rootView);
        return true;
    }

    /**
     * Any earlier overlay is detached first, so repeated start calls replace the layout rather
     * than stacking it.
     */
    public final void initViews(Activity activity) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        removeRootView(true);

        // attachToRoot is false, so the content view's layout params apply but the overlay is
        // attached only by the addView call below.
        rootView = LayoutInflater.from(activity).inflate(R.layout.dk_parent_media_h5_anim_layout, parent, false);

        if (rootView.getParent() != null) return;

        // consumes clicks so they do not reach the views underneath
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The fields below are looked up after attaching and point at children of the new root,
        // replacing any from an earlier inflate.
        parent.addView(rootView);
        againParent = rootView.findViewById(R.id.anim_again_parent);
        btnText = rootView.findViewById(R.id.anim_btn_tv);
        animView = rootView.findViewById(R.id.vlog_anim_gif);
        gifView = rootView.findViewById(R.id.vlog_anim_gif_second);
        rotateBg = rootView.findViewById(R.id.vlog_anim_rotate_bg);
        titleBg = rootView.findViewById(R.id.vlog_anim_title_bg);
        titleImage = rootView.findViewById(R.id.vlog_anim_title);
        subtitle = rootView.findViewById(R.id.vlog_anim_subtitle);
    }

    /**
     * Loads the named asset and plays it once, since the repeat count is 0.
     */
    public void playLottie(LottieAnimationView animationView, String path) {
        animationView.setRenderMode(RenderMode.AUTOMATIC);
        animationView.setAnimation(path);
        animationView.setRepeatCount(0);
        animationView.playAnimation();
    }

    public boolean dismiss(boolean removeParent) {
        return removeRootView(removeParent);
    }

    /**
     * Frees the player's media but keeps the object; start creates a player only when the field is
     * null, so a later start reuses this one.
     */
    public void releasePlayer() {
        if (player != null) {
            player.releaseVideos();
        }
    }

    /**
     * Resets the star GIF and the spin background to GONE so that showAnimation can reveal them.
     * The title is matched case-insensitively against ten keywords; for example "WellDone" selects
     * vlog_well_done. Because the literal is the receiver, an unknown or null title does not throw
     * and keeps the image from the layout.
     */
    public final void bindData(VLogAnimation data) {
        gifView.setVisibility(View.GONE);
        rotateBg.setVisibility(View.GONE);
        this.btnText.setText(data.btnText);
        ViewAnimations.createAlpha(rootView, 150, 0, 0, 1);
        this.btnText.setOnClickListener(this::onNextClick);
        this.againParent.setOnClickListener(this::onAgainClick);
        this.subtitle.setText(data.subTitle);
        if ("welldone".equalsIgnoreCase(data.title)) {
            this.titleImage.setImageResource(R.drawable.vlog_well_done);
        } else if ("great".equalsIgnoreCase(data.title)) {
            this.titleImage.setImageResource(R.drawable.vlog_anim_great);
        } else if ("fantasticjob".equalsIgnoreCase(data.title)) {
            this.titleImage.setImageResource(R.drawable.vlog_fantastic_job);
        } else if ("superwork".equalsIgnoreCase(data.title)) {
            this.titleImage.setImageResource(R.drawable.vlog_super_work);
        } else if ("terrific".equalsIgnoreCase(data.title)) {
            this.titleImage.setImageResource(R.drawable.vlog_anim_terrific);
        } else if ("awesome".equalsIgnoreCase(data.title)) {
            this.titleImage.setImageResource(R.drawable.vlog_anim_awesome);
        } else if ("wonderful".equalsIgnoreCase(data.title)) {
            this.titleImage.setImageResource(R.drawable.vlog_anim_wonderful);
        } else if ("ohyeah".equalsIgnoreCase(data.title)) {
            this.titleImage.setImageResource(R.drawable.vlog_anim_oh_yeah);
        } else if ("youdidit".equalsIgnoreCase(data.title)) {
            this.titleImage.setImageResource(R.drawable.vlog_did_it);
        } else if ("hurray".equalsIgnoreCase(data.title)) {
            this.titleImage.setImageResource(R.drawable.vlog_hurray);
        }

        // Only the value 1 shows the repeat button; any other value makes it INVISIBLE, so it
        // keeps its layout space.
        this.againParent.setVisibility(data.showAgainBtn == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public void setWebView(HyperWebView webView) {
        this.webView = webView;
    }

    public void show(IVlogAnimInter vlogAnimInter, VLogAnimation data) {
        start(vlogAnimInter, data, false);
    }

    /**
     * Order matters: animInter and activity are set first, because initViews needs the activity
     * and the button handlers use animInter. The player is tagged and started with the same clip
     * on every call.
     */
    public void start(IVlogAnimInter vlogAnimInter, VLogAnimation data, boolean json) {
        animInter = vlogAnimInter;
        activity = vlogAnimInter.getActivity();
        initViews(activity);
        bindData(data);
        showAnimation(data);
        if (player == null) player = new EmptyPlayer(activity);
        player.setPlayTag("vlog_audio");
        player.startPlayWithLastType(VLOG_ANIM_AUDIO);
    }

    /**
     * Values 1 to 5 select the matching file, for example 3 gives media_parent_vlog_anim_3.json;
     * 0, negative or larger values hit default and give file 1.
     */
    public static String getAnimFileName(int animType) {
        String path = "media_parent_vlog_anim_1.json";
        switch (animType) {
            case 1:
            default:
                path = "media_parent_vlog_anim_1.json";
                break;
            case 2:
                path = "media_parent_vlog_anim_2.json";
                break;
            case 3:
                path = "media_parent_vlog_anim_3.json";
                break;
            case 4:
                path = "media_parent_vlog_anim_4.json";
                break;
            case 5:
                path = "media_parent_vlog_anim_5.json";
                break;
        }
        return path;
    }
}
