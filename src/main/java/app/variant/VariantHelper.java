/*
 * Every choice reads AiAppConfig.clientName afresh through isFastApp and isZalreRa, so nothing is
 * cached and a name set after startup changes later results. Each getter starts from the default
 * value and overrides it only in the fastApp branch. The zalreRa branches reassign that same
 * default.
 */
package app.variant;

import android.text.TextUtils;
import android.view.View;

import app.aichat.init.AiAppConfig;
import app.aichat.init.OtherData;
import app.aichat.init.ProxyHolder;

/**
 * Picks per-client assets, names and routes by comparing AiAppConfig.clientName with "zalreRa"
 * and "fastApp". Any other client name falls through to the defaults, which match the zalreRa
 * values.
 */
public class VariantHelper {

    /**
     * Returns 0 for zalreRa and for unknown clients, and 1 only for fastApp.
     */
    public static int getModeIndex(){
        int index = 0;
        if (isZalreRa()){
            index = 0;
        }else if (isFastApp()){
            index = 1;
        }
        return index;
    }

    /**
     * fastApp is checked first here, but the two names cannot both match, so branch order does not
     * change the result.
     */
    public static String getAudioSpeakingAnimation() {
        String animation = "audio_speaking.json";
        if (isFastApp()) {
            animation = "ai_parent_audio_speaking.json";
        } else if (isZalreRa()) {
            animation = "audio_speaking.json";
        }
        return animation;
    }

    public static String getBottomLoadingAnimation(){
        String animation = "ai_chat_bottom_loading_lottie.json";
        if (isZalreRa()){
            animation = "ai_chat_bottom_loading_lottie.json";
        }else if (isFastApp()){
            animation = "ai_parent_bottom_loading_lottie.json";
        }
        return animation;
    }

    public static String getRobotName(){
        // Dino is used only for fastApp. The same name swap appears in replaceRobotName and
        // getDisableChatTip, so a new name must be changed in all three places.
        String robotName = "Dodo";
        if (isZalreRa()){
            robotName = "Dodo";
        }else if (isFastApp()){
            robotName = "Dino";
        }

        return robotName;
    }

    public static String getFunAnimation() {
        String animation = "ai_chat_fun_lottie.json";
        if (isFastApp()) {
            animation = "ai_parent_fun_lottie.json";
        } else if (isZalreRa()) {
            animation = "ai_chat_fun_lottie.json";
        }
        return animation;
    }

    public static String replaceRobotName(String oldStr){
        if (isFastApp()){
            // Only an exact "Dodo" is replaced. Text that merely contains it, and any value for
            // other clients, comes back unchanged, and null stays null.
            if (!TextUtils.isEmpty(oldStr) && "Dodo".equals(oldStr)){
                oldStr = "Dino";
            }
        }
        return oldStr;
    }

    public static String resolveChatRoute(String route){
        if (isZalreRa()) {
            return route;
        }else if (isFastApp()){
            // For fastApp the route is kept only when the proxy's other data holds "1". Missing
            // data counts as "-1", so it falls back to the fixed exchange route.
            OtherData otherData = ProxyHolder.getProxyData().getOtherData();
            String value = otherData != null ? otherData.value : "-1";
            if ("1".equals(value)){
                return route;
            }else {
                return "/app/aichatenenyexchange";
            }
        }else {
            return route;
        }
    }

    public static String getFreeJumpAnimation(){
        String animation = "free_jump.json";
        if (isFastApp()){
            animation = "ai_parent_free_jump.json";
        }else if (isZalreRa()){
            animation = "free_jump.json";
        }
        return animation;
    }

    public static String getPracticeJumpAnimation(){
        String animation = "practice_jump.json";
        if (isFastApp()){
            animation = "ai_parent_practice_jump.json";
        }else if (isZalreRa()){
            animation = "practice_jump.json";
        }
        return animation;
    }

    public static String getDisableChatTip(){
        // The tip text differs between clients only in the robot name.
        String tip = "如果不希望Dodo主动开始对话，就关掉我";
        if (isZalreRa()){
            tip = "如果不希望Dodo主动开始对话，就关掉我";
        }else if (isFastApp()){
            tip = "如果不希望Dino主动开始对话，就关掉我";
        }
        return tip;
    }

    public static boolean isFastApp() {
        return "fastApp".equals(AiAppConfig.clientName);
    }

    public static boolean isZalreRa() {
        return "zalreRa".equals(AiAppConfig.clientName);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    public static void showIfFastApp(View view) {
        if (isFastApp()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Unknown clients hide this view too, even though they get the zalreRa defaults elsewhere.
     */
    public static void showIfZalreRa(View view) {
        if (isZalreRa()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }


}
