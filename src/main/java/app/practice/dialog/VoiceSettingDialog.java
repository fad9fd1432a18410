/*
 * Shows a bottom voice-settings sheet with a random toggle, a spread toggle and four playback
 * speeds. Each choice is written to VoiceSettings the moment it is tapped. onCreate binds the
 * views, then loadSettings snapshots the stored values, resolves the themed drawables and colors,
 * and highlights the current speed. dismiss compares the store with that snapshot, shows a success
 * toast only if something changed, and then stops any vibration; analytics tracking runs on each
 * click.
 */
package app.practice.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.chatlist.view.SettingTipsImage;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.view.FontTextView;

import app.track.speaking.SpeakingAiTracker;
import app.ui.ToastHelper;
import app.util4.VoiceSettings;

import java.util.Objects;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

public class VoiceSettingDialog extends Dialog implements View.OnClickListener {

    public final Context context;
    /**
     * randomEnabled and spreadEnabled only control whether the two toggle rows are shown.
     */
    public final boolean randomEnabled;
    public ImageView randomIcon, spreadIcon;
    public FontTextView speedOptionOne, speedOptionTwo, speedOptionThree, speedOptionFour;
    public Drawable openDrawable;
    public Drawable closeDrawable;
    public int selectedColor;
    public int normalColor;
    public boolean spreadEnabled = true;
    public Vibrator vibrator;
    /**
     * Snapshot values from loadSettings, compared in dismiss to decide on the success toast.
     */
    public boolean initialRandom;
    public boolean initialSpread;
    public double initialSpeed;

    public VoiceSettingDialog(@NonNull Context context, boolean randomEnabled, boolean spreadEnabled) {
        super(context, R.style.CommonDialogTheme);
        this.context = context;
        this.randomEnabled = randomEnabled;
        this.spreadEnabled = spreadEnabled;
    }

    @SensorsDataInstrumented
    private void onDialogBackground(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void loadSettings() {

        // Taken before any click, so dismiss can tell whether the user changed anything.
        initialRandom = VoiceSettings.isRandomEnabled(context);
        initialSpread = VoiceSettings.isSpreadEnabled(context);
        initialSpeed = VoiceSettings.getVoiceNumber(context);

        // Must run before the icons are set, since it fills openDrawable and closeDrawable.
        loadThemeResources();

        randomIcon.setImageDrawable(VoiceSettings.isRandomEnabled(context) ? openDrawable : closeDrawable);
        spreadIcon.setImageDrawable(VoiceSettings.isSpreadEnabled(context) ? openDrawable : closeDrawable);
        // Highlights the stored speed and writes it back through String.valueOf; a value that
        // matches none of the four options highlights no option.
        applySpeed(initialSpeed);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void loadThemeResources() {
        TypedValue openTheme = new TypedValue();
        // Each attribute is resolved against the dialog context's theme, so the drawables and
        // colors follow the active theme.
        context.getTheme().resolveAttribute(R.attr.ai_attrs_dialog_voice_setting_open_bg, openTheme, true);
        openDrawable = context.getDrawable(openTheme.resourceId);

        TypedValue closeTheme = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ai_attrs_dialog_voice_setting_close_bg, closeTheme, true);
        closeDrawable = context.getDrawable(closeTheme.resourceId);

        TypedValue colorTheme = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ai_attrs_color_5982eb_df4307, colorTheme, true);
        // For a color attribute, the resolved data field holds the color value itself.
        selectedColor = colorTheme.data;

        TypedValue normalColorTheme = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ai_attrs_color_475569_4b525C, normalColorTheme, true);
        normalColor = normalColorTheme.data;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Example: changing the speed from 1.0 to 0.9 shows the toast, while toggling random on
        // and then off again does not.
        if (initialRandom != VoiceSettings.isRandomEnabled(context)
                || initialSpread != VoiceSettings.isSpreadEnabled(context)
                || initialSpeed != VoiceSettings.getVoiceNumber(context)) {
            ToastHelper.showToast(context, "设置成功");
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public final void bindViews() {
        randomIcon = findViewById(R.id.voice_setting_dialog_img_random);
        spreadIcon = findViewById(R.id.voice_setting_dialog_img_spread);
        speedOptionOne = findViewById(R.id.voice_setting_dialog_tv_one);
        speedOptionTwo = findViewById(R.id.voice_setting_dialog_tv_two);
        speedOptionThree = findViewById(R.id.voice_setting_dialog_tv_three);
        speedOptionFour = findViewById(R.id.voice_setting_dialog_tv_four);
        TextView textCancel = findViewById(R.id.voice_setting_dialog_text_cancel);
        TextView textConfirm = findViewById(R.id.voice_setting_dialog_text_confirm);

        randomIcon.setOnClickListener(this);
        spreadIcon.setOnClickListener(this);
        speedOptionOne.setOnClickListener(this);
        speedOptionTwo.setOnClickListener(this);
        speedOptionThree.setOnClickListener(this);
        speedOptionFour.setOnClickListener(this);
        textCancel.setOnClickListener(this);
        textConfirm.setOnClickListener(this);

        // Rows hidden by the constructor flags stay in the layout but take no space.
        findViewById(R.id.voice_setting_random_parent).setVisibility(randomEnabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.voice_setting_spread_parent).setVisibility(spreadEnabled ? View.VISIBLE : View.GONE);

        // Tapping the area above the sheet closes it; tapping the sheet itself only closes the
        // tips popup.
        findViewById(R.id.ai_setting_dialog_top_parent).setOnClickListener(v -> onDialogBackground(v));
        SettingTipsImage tipsImage = findViewById(R.id.ai_voice_setting_random_tips);
        findViewById(R.id.ai_setting_dialog_bottom_parent).setOnClickListener(v -> onTipsClick(tipsImage, v));
    }


    @SensorsDataInstrumented
    public static void onTipsClick(SettingTipsImage tipsImage, View v) {
        tipsImage.dismissPop();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void applySpeed(double speed) {
        // The option whose speed matches is enlarged and colored; e.g. 0.9 makes option three 20
        // sp in selectedColor and leaves the rest at 16 sp in normalColor.
        highlightSpeed(speedOptionOne, speed == 1.25);
        highlightSpeed(speedOptionTwo, speed == 1.0);
        highlightSpeed(speedOptionThree, speed == 0.9);
        highlightSpeed(speedOptionFour, speed == 0.75);
        VoiceSettings.setVoiceNumber(context, String.valueOf(speed));
    }

    public void highlightSpeed(FontTextView tv, boolean apply) {
        if (apply) {
            tv.setTextSize(20);
            tv.setTextColor(selectedColor);
        } else {
            tv.setTextSize(16);
            tv.setTextColor(normalColor);
        }
    }

    public final void vibrate() {
        // Fetched lazily on the first tap and kept so that dismiss can cancel it.
        if (vibrator == null)
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator.hasVibrator()) {
            // Only API 26 and above vibrate, with a 10 ms one-shot; older devices get no feedback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE);
                vibrator.vibrate(vibrationEffect);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.voice_setting_dialog_text_cancel) {
            dismiss();
        } else if (id == R.id.voice_setting_dialog_img_random) {
            vibrate();
            // The icon is chosen from the old stored value before the flip below, so it shows the
            // new state.
            randomIcon.setImageDrawable(VoiceSettings.isRandomEnabled(context) ? closeDrawable : openDrawable);
            VoiceSettings.setRandomEnabled(context, !VoiceSettings.isRandomEnabled(context));
            SpeakingAiTracker.logSettingAutoRandomTopicOffClick();
        } else if (id == R.id.voice_setting_dialog_img_spread) {
            vibrate();
            spreadIcon.setImageDrawable(VoiceSettings.isSpreadEnabled(context) ? closeDrawable : openDrawable);
            VoiceSettings.setSpreadEnabled(context, !VoiceSettings.isSpreadEnabled(context));
            SpeakingAiTracker.logSettingShowTextClick();
        } else if (id == R.id.voice_setting_dialog_tv_one) {
            vibrate();
            // Speed is saved at tap time, so both cancel and confirm keep it.
            applySpeed(1.25);
            SpeakingAiTracker.logSettingSpeedClick(String.valueOf(1.25));
        } else if (id == R.id.voice_setting_dialog_tv_two) {
            vibrate();
            applySpeed(1.0);
            SpeakingAiTracker.logSettingSpeedClick(String.valueOf(1.0));
        } else if (id == R.id.voice_setting_dialog_tv_three) {
            vibrate();
            applySpeed(0.9);
            SpeakingAiTracker.logSettingSpeedClick(String.valueOf(0.9));
        } else if (id == R.id.voice_setting_dialog_tv_four) {
            vibrate();
            applySpeed(0.75);
            SpeakingAiTracker.logSettingSpeedClick(String.valueOf(0.75));
        } else if (id == R.id.voice_setting_dialog_text_confirm) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_practice_voice_setting);
        // Outside taps and the back key close this sheet.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Logged each time the dialog is created.
        SpeakingAiTracker.logSettingClick();

        Window window = getWindow();
        // Fails fast if the dialog has no window before the flags are applied.
        Objects.requireNonNull(window);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ScreenUtils.setStatusBarTranslucent(window);

        bindViews();
        // bindViews must come first, because loadSettings sets the icons and speed labels that it
        // binds.
        loadSettings();
    }

}
