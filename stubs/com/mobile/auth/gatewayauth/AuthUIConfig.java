// Stand-in for the Aliyun phone-number auth (one-tap login) SDK, which no registry serves.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Look of the SDK's auth page; the stand-in keeps the values by setter name.
 */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * Looking settings up by setter name without "set" exists only in this stub. The SDK's
     * AuthUIConfig offers a typed getter for each setting.
     */
    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        public Builder setAuthPageActIn(String a, String b) {
            values.put("AuthPageActIn", new Object[]{a, b});
            return this;
        }

        public Builder setAuthPageActOut(String a, String b) {
            values.put("AuthPageActOut", new Object[]{a, b});
            return this;
        }

        public Builder setScreenOrientation(int v) {
            values.put("ScreenOrientation", v);
            return this;
        }

        public Builder setStatusBarColor(int v) {
            values.put("StatusBarColor", v);
            return this;
        }

        public Builder setStatusBarUIFlag(int v) {
            values.put("StatusBarUIFlag", v);
            return this;
        }

        public Builder setLightColor(boolean v) {
            values.put("LightColor", v);
            return this;
        }

        public Builder setLogoHidden(boolean v) {
            values.put("LogoHidden", v);
            return this;
        }

        public Builder setNumberColor(int v) {
            values.put("NumberColor", v);
            return this;
        }

        public Builder setNumberSizeDp(int v) {
            values.put("NumberSizeDp", v);
            return this;
        }

        public Builder setNumFieldOffsetY_B(int v) {
            values.put("NumFieldOffsetY_B", v);
            return this;
        }

        public Builder setLogBtnText(String v) {
            values.put("LogBtnText", v);
            return this;
        }

        public Builder setLogBtnTextColor(int v) {
            values.put("LogBtnTextColor", v);
            return this;
        }

        public Builder setLogBtnTextSize(int v) {
            values.put("LogBtnTextSize", v);
            return this;
        }

        public Builder setLogBtnWidth(int v) {
            values.put("LogBtnWidth", v);
            return this;
        }

        public Builder setLogBtnHeight(int v) {
            values.put("LogBtnHeight", v);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v) {
            values.put("LogBtnBackgroundPath", v);
            return this;
        }

        public Builder setLogBtnOffsetY_B(int v) {
            values.put("LogBtnOffsetY_B", v);
            return this;
        }

        public Builder setAppPrivacyOne(String a, String b) {
            values.put("AppPrivacyOne", new Object[]{a, b});
            return this;
        }

        public Builder setAppPrivacyTwo(String a, String b) {
            values.put("AppPrivacyTwo", new Object[]{a, b});
            return this;
        }

        public Builder setAppPrivacyThree(String a, String b) {
            values.put("AppPrivacyThree", new Object[]{a, b});
            return this;
        }

        public Builder setAppPrivacyColor(int a, int b) {
            values.put("AppPrivacyColor", new Object[]{a, b});
            return this;
        }

        public Builder setPrivacyOffsetY_B(int v) {
            values.put("PrivacyOffsetY_B", v);
            return this;
        }

        public Builder setProtocolGravity(int v) {
            values.put("ProtocolGravity", v);
            return this;
        }

        public Builder setPrivacyTextSize(int v) {
            values.put("PrivacyTextSize", v);
            return this;
        }

        public Builder setPrivacyBefore(String v) {
            values.put("PrivacyBefore", v);
            return this;
        }

        public Builder setCheckedImgDrawable(Drawable v) {
            values.put("CheckedImgDrawable", v);
            return this;
        }

        public Builder setUncheckedImgDrawable(Drawable v) {
            values.put("UncheckedImgDrawable", v);
            return this;
        }

        public Builder setCheckboxHidden(boolean v) {
            values.put("CheckboxHidden", v);
            return this;
        }

        public Builder setPrivacyState(boolean v) {
            values.put("PrivacyState", v);
            return this;
        }

        public Builder setProtocolLayoutGravity(int v) {
            values.put("ProtocolLayoutGravity", v);
            return this;
        }

        public Builder setPrivacyMargin(int v) {
            values.put("PrivacyMargin", v);
            return this;
        }

        public Builder setProtocolAction(String v) {
            values.put("ProtocolAction", v);
            return this;
        }

        public Builder setPackageName(String v) {
            values.put("PackageName", v);
            return this;
        }

        public Builder setWebNavTextColor(int v) {
            values.put("WebNavTextColor", v);
            return this;
        }

        public Builder setWebNavTextSize(int v) {
            values.put("WebNavTextSize", v);
            return this;
        }

        public Builder setWebNavReturnImgPath(String v) {
            values.put("WebNavReturnImgPath", v);
            return this;
        }

        public Builder setWebNavColor(int v) {
            values.put("WebNavColor", v);
            return this;
        }

        public Builder setSwitchAccHidden(boolean v) {
            values.put("SwitchAccHidden", v);
            return this;
        }

        public Builder setSwitchAccText(String v) {
            values.put("SwitchAccText", v);
            return this;
        }

        public Builder setSwitchAccTextColor(int v) {
            values.put("SwitchAccTextColor", v);
            return this;
        }

        public Builder setSwitchAccTextSize(int v) {
            values.put("SwitchAccTextSize", v);
            return this;
        }

        public Builder setSwitchOffsetY_B(int v) {
            values.put("SwitchOffsetY_B", v);
            return this;
        }

        public Builder setNavHidden(boolean v) {
            values.put("NavHidden", v);
            return this;
        }

        public Builder setNavText(String v) {
            values.put("NavText", v);
            return this;
        }

        public Builder setNavReturnImgPath(String v) {
            values.put("NavReturnImgPath", v);
            return this;
        }

        public Builder setNavReturnImgWidth(int v) {
            values.put("NavReturnImgWidth", v);
            return this;
        }

        public Builder setNavReturnImgHeight(int v) {
            values.put("NavReturnImgHeight", v);
            return this;
        }

        public Builder setNavColor(int v) {
            values.put("NavColor", v);
            return this;
        }

        public Builder setSloganText(String v) {
            values.put("SloganText", v);
            return this;
        }

        public Builder setSloganTextColor(int v) {
            values.put("SloganTextColor", v);
            return this;
        }

        public Builder setSloganTextSize(int v) {
            values.put("SloganTextSize", v);
            return this;
        }

        public Builder setSloganHidden(boolean v) {
            values.put("SloganHidden", v);
            return this;
        }

        public Builder setSloganOffsetY_B(int v) {
            values.put("SloganOffsetY_B", v);
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
