/*
 * Shows a full-screen celebration overlay over an activity's content view and reports the user's
 * choice back through a web view. showAnimation runs attachView, which inflates the overlay and
 * fills the view fields. It then runs bindAnimation to set the texts and title image, plays the
 * bean GIF sequence or a reaction GIF, and starts a sound on a lazily created player. The view
 * fields are shared by every other method, so binding or playing must come after attachView. Both
 * buttons send a next flag through the web view and then remove the overlay.
 */
package app.quaroza.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.cyvonex.zalrera.media.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.zalrera.h5media.player.EmptyPlayer;
import com.cyvonex.zalrera.media.utils.TextGradientUtils;
import com.cyvonex.zalrera.quaroza.bean.VLogAnimation;
import com.cyvonex.zalrera.quaroza.inter.IVlogAnimInter;

import app.ui.ViewAnimations;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VlogAnimController {
    public View rootView;
    /**
     * Created on the first showAnimation call and reused by later ones.
     */
    public EmptyPlayer audioPlayer;
    public Activity activity;
    /**
     * Set on each showAnimation. onAgainClick calls back into it.
     */
    public IVlogAnimInter animInter;
    public View againParent;
    public TextView btnText;
    public GifImageView gifView;
    public GifImageView secondGifView;
    public View rotateBg;
    public TextView beanNumText;

    public ImageView titleBgView;
    public ImageView titleView;
    public TextView subTitleText;
    /**
     * While null, button clicks skip the JavaScript call and only remove the overlay.
     */
    public HyperWebView webView;

    public void setWebView(HyperWebView webView) {
        this.webView = webView;
    }

    public void show(IVlogAnimInter inter, VLogAnimation animation) {
        showAnimation(inter, animation, false);
    }

    public void showAnimation(IVlogAnimInter inter, VLogAnimation animation, boolean forceLibo) {
        this.animInter = inter;
        activity = inter.getActivity();
        attachView(activity);
        bindAnimation(animation);
        // ANIM_TYPE_VLOG plays the bean sequence; every other type picks a reaction GIF.
        int animType = animation.animType;
        if (animType == VLogAnimation.ANIM_TYPE_VLOG) {
            playBeanAnimation(animation);
        } else {
            playReactionGif(animType);
        }
        if (audioPlayer == null) {
            audioPlayer = new EmptyPlayer(activity);
        }
        // The tag is set on every show, including when the player is reused.
        audioPlayer.setPlayTag("vlog_audio");
        audioPlayer.startPlayWithLastType("https://cdn.example/vlog/magical-appearance.mp3");
    }

    public void playBeanAnimation(VLogAnimation animation) {
        GifDrawable gifDrawable = null;
        try {
            gifDrawable = new GifDrawable(activity.getResources(), R.drawable.dk_media_vlog_anim_bean);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the bean GIF cannot be loaded, no title animation or bean count is shown.
        if (gifDrawable == null) {
            return;
        }
        gifView.setImageDrawable(gifDrawable);
        // There is only one loop, so the listener runs after the single pass and brings in the
        // star GIF on the second view.
        gifDrawable.setLoopCount(1);
        gifDrawable.addAnimationListener(this::showStarGif);
        // The count text appears only for a positive bean count, e.g. 3 shows " + 3 ".
        if (animation.animBeanNum > 0) {
            beanNumText.setVisibility(View.VISIBLE);
            beanNumText.setText(String.format(Locale.getDefault(), " + %d ", animation.animBeanNum));
            ViewAnimations.elasticScale(beanNumText, 2200, 200, 0.4f, 0, 1);
        }
        ViewAnimations.elasticScale(titleView, 2200, 200, 0.3f, 0f, 1.0f);
        ViewAnimations.elasticScale(titleBgView, 2200, 300, 0.5f, 0.5f, 1.0f);
        ViewAnimations.elasticScale(subTitleText, 2200, 300, 0.5f, 0f, 1.0f);

        // bindAnimation hid the rotating background; only this sequence shows it again.
        rotateBg.setVisibility(View.VISIBLE);
        ViewAnimations.spin(rotateBg, 5000, 0, 0f, 360f);
        // The animated views start at scale 0. The bean text is included even when it stays
        // hidden.
        setViewsScale(0, beanNumText, titleBgView, subTitleText, titleView);
    }

    /**
     * Shows the star GIF on the second view, which bindAnimation hid. The loop argument is not
     * used, and a load failure leaves the view hidden.
     */
    private void showStarGif(int loop) {
        try {
            GifDrawable gifDrawable = new GifDrawable(activity.getResources(), R.drawable.vlog_anim_star);
            secondGifView.setImageDrawable(gifDrawable);
            secondGifView.setVisibility(View.VISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void playReactionGif(int type) {
        // Types 1 to 5 pick a GIF. Any other type falls back to the terrific GIF, the same as type
        // 1.
        int res = R.drawable.vlog_anim_gif_terrific;
        if (type == 1) {
            res = R.drawable.vlog_anim_gif_terrific;
        } else if (type == 2) {
            res = R.drawable.vlog_anim_gif_awesome;
        } else if (type == 3) {
            res = R.drawable.vlog_anim_gif_wonderfuf;
        } else if (type == 4) {
            res = R.drawable.vlog_review_finish;
        } else if (type == 5) {
            res = R.drawable.vlog_anim_gif_oh_yeah;
        }
        GifDrawable gifDrawable = null;
        try {
            gifDrawable = new GifDrawable(activity.getResources(), res);
            gifDrawable.setLoopCount(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A load failure also skips the title animations.
        if (gifDrawable == null) {
            return;
        }
        gifView.setImageDrawable(gifDrawable);
        ViewAnimations.elasticScale(titleBgView, 2200, 200, 0.4f, 0f, 1.0f);
        ViewAnimations.elasticScale(titleView, 2200, 200, 0.4f, 0f, 1.0f);
        ViewAnimations.elasticScale(subTitleText, 2200, 200, 0.4f, 0f, 1.0f);

        setViewsScale(0, titleBgView, subTitleText, titleView);
    }

    public void setViewsScale(float scale, View... views) {
        for (View view : views) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * Returns whether an overlay is attached. Only a true argument removes it, so
     * removeView(false) leaves an attached overlay in place and still returns true.
     */
    public boolean removeView(boolean animation) {
        if (rootView == null || rootView.getParent() == null) {
            return false;
        }
        if (animation) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return true;
    }

    public final void attachView(Activity activity) {
        ViewGroup rootLayout = activity.findViewById(android.R.id.content);
        // Drops any previous overlay first, so repeated shows do not stack.
        removeView(true);

        // Inflated with the content layout as parent but not attached, so the overlay is added
        // only after its listener is set.
        rootView = LayoutInflater.from(activity).inflate(R.layout.dk_media_h5_anim_layout, rootLayout, false);
        if (rootView.getParent() != null) {
            return;
        }
        // A click listener makes the root clickable, so taps on empty parts of the overlay are
        // consumed instead of reaching the views below. The handler only records the click for
        // tracking.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rootLayout.addView(rootView);
        againParent = rootView.findViewById(R.id.anim_again_parent);
        btnText = rootView.findViewById(R.id.anim_btn_tv);
        gifView = rootView.findViewById(R.id.vlog_anim_gif);
        secondGifView = rootView.findViewById(R.id.vlog_anim_gif_second);

        rotateBg = rootView.findViewById(R.id.vlog_anim_rotate_bg);
        beanNumText = rootView.findViewById(R.id.vlog_anim_bean_num);
        TextGradientUtils.applyVerticalGradient(beanNumText, "#FFFFFF", "#FFF298");

        titleBgView = rootView.findViewById(R.id.vlog_anim_title_bg);
        titleView = rootView.findViewById(R.id.vlog_anim_title);
        subTitleText = rootView.findViewById(R.id.vlog_anim_subtitle);
    }

    /**
     * Same contract as removeView.
     */
    public boolean dismissView(boolean animation) {
        return removeView(animation);
    }

    /**
     * Does nothing if no animation was ever shown. The player field is kept afterwards.
     */
    public void releasePlayer() {
        if (audioPlayer != null) {
            audioPlayer.releaseVideos();
        }
    }

    public final void bindAnimation(VLogAnimation animation) {
        // Optional views start hidden; only the bean sequence shows them again.
        secondGifView.setVisibility(View.GONE);
        beanNumText.setVisibility(View.GONE);
        rotateBg.setVisibility(View.GONE);

        btnText.setText(animation.btnText);
        ViewAnimations.createAlpha(rootView, 150, 0, 0f, 1.0f);
        btnText.setOnClickListener(this::onNextClick);
        againParent.setOnClickListener(this::onAgainClick);
        subTitleText.setText(animation.subTitle);
        // Titles match case-insensitively. An unmatched title leaves titleView with whatever image
        // it already had.
        if ("welldone".equalsIgnoreCase(animation.title)) {
            titleView.setImageResource(R.drawable.vlog_well_done);
        } else if ("great".equalsIgnoreCase(animation.title)) {
            titleView.setImageResource(R.drawable.vlog_anim_great);
        } else if ("fantasticjob".equalsIgnoreCase(animation.title)) {
            titleView.setImageResource(R.drawable.vlog_fantastic_job);
        } else if ("superwork".equalsIgnoreCase(animation.title)) {
            titleView.setImageResource(R.drawable.vlog_super_work);
        } else if ("terrific".equalsIgnoreCase(animation.title)) {
            titleView.setImageResource(R.drawable.vlog_anim_terrific);
        } else if ("awesome".equalsIgnoreCase(animation.title)) {
            titleView.setImageResource(R.drawable.vlog_anim_awesome);
        } else if ("wonderful".equalsIgnoreCase(animation.title)) {
            titleView.setImageResource(R.drawable.vlog_anim_wonderful);
        } else if ("ohyeah".equalsIgnoreCase(animation.title)) {
            titleView.setImageResource(R.drawable.vlog_anim_oh_yeah);
        } else if ("youdidit".equalsIgnoreCase(animation.title)) {
            titleView.setImageResource(R.drawable.vlog_did_it);
        } else if ("hurray".equalsIgnoreCase(animation.title)) {
            titleView.setImageResource(R.drawable.vlog_hurray);
        }
        // Only the value 1 shows the again button. INVISIBLE keeps its space in the layout.
        againParent.setVisibility(animation.showAgainBtn == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @SensorsDataInstrumented
    private void onNextClick(View view) {
        JSONObject object = new JSONObject();
        try {
            object.put("next", 0);
        } catch (Exception e) {
        }
        if (webView != null) {
            webView.invokeJsMethod("vlog", "animNext", object, null);
        }
        removeView(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAgainClick(View view) {
        JSONObject object = new JSONObject();
        try {
            object.put("next", 1);
        } catch (Exception e) {
        }
        if (webView != null) {
            webView.invokeJsMethod("vlog", "animNext", object, null);
        }
        animInter.checkVlog();
        removeView(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
