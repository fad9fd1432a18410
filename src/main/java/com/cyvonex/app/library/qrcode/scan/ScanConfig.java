/*
 * Process-wide holder of scanner options: accepted code formats, focus, exposure and
 * distance-measure switches, inverse recognition, beep, vibrate and front light mode. Options are
 * plain fields read through getters and written through setters that log each new value. The
 * single shared instance comes from a nested holder class. Every boolean starts false and
 * frontLightMode starts null until a setter runs.
 */
package com.cyvonex.app.library.qrcode.scan;

import com.cyvonex.app.library.qrcode.camera.FrontLightMode;

import app.log.VipLog;

/**
 * 扫码配置单例
 */
public class ScanConfig {

    /**
     * Log tag for every setter's debug line.
     */
    public static final String TAG = "a";
    /**
     * These fields are public, so a direct assignment skips the setter logging.
     */
    public boolean supportAutoFocus;
    public boolean supportInverse;
    public boolean supportBeep;
    public boolean supportVibrate;
    public boolean supportIndustrialQr;
    public boolean supportProductQr;
    public boolean supportAztec;
    public boolean supportDataMatrix;
    public boolean supportQrCode;
    public boolean disableBarcodeSceneMatch;
    public boolean disableContinuousFocus;
    public boolean disableExposure;
    public boolean disableDistanceMeasure;
    /**
     * Stays null until setFrontLightMode is called.
     */
    public FrontLightMode frontLightMode;

    /**
     * Delegates to InstanceHolder. The JVM initialises that class on first access, so the instance
     * is created lazily and once, without locking.
     */
    public static ScanConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns null if no mode was ever set.
     */
    public FrontLightMode getFrontLightMode() {
        return frontLightMode;
    }

    public boolean isSupportAutoFocus() {
        return supportAutoFocus;
    }

    public boolean isSupportIndustrialQr() {
        return supportIndustrialQr;
    }

    public boolean isSupportProductQr() {
        return supportProductQr;
    }

    public boolean isSupportAztec() {
        return supportAztec;
    }

    public boolean isSupportDataMatrix() {
        return supportDataMatrix;
    }

    public boolean isSupportQrCode() {
        return supportQrCode;
    }

    public boolean isBarcodeSceneMatchDisabled() {
        return disableBarcodeSceneMatch;
    }

    public boolean isContinuousFocusDisabled() {
        return disableContinuousFocus;
    }

    public boolean isExposureDisabled() {
        return disableExposure;
    }

    public boolean isDistanceMeasureDisabled() {
        return disableDistanceMeasure;
    }

    public boolean isInverseSupported() {
        return supportInverse;
    }

    public boolean isBeepSupported() {
        return supportBeep;
    }

    public boolean isVibrateSupported() {
        return supportVibrate;
    }

    /**
     * 设置前灯模式
     */
    public void setFrontLightMode(FrontLightMode mode) {
        // mode.name() makes a null mode throw NullPointerException before the field is written.
        VipLog.debug(TAG, "闪光灯：" + mode.name());
        this.frontLightMode = mode;
    }

    /**
     * 设置是否开启自动对焦
     */
    public void setAutoFocusSupported(boolean autoFocus) {
        VipLog.debug(TAG, "是否支持自动对焦：" + autoFocus);
        // Each setter only logs and overwrites the field; repeated calls simply replace the value,
        // with no validation.
        this.supportAutoFocus = autoFocus;
    }

    /**
     * 设置是否支持一维码（工业）扫码格式
     */
    public void setIndustrialQrSupported(boolean wantIndustrialQr) {
        VipLog.debug(TAG, "是否支持一维码（工业）扫描格式：" + wantIndustrialQr);
        this.supportIndustrialQr = wantIndustrialQr;
    }

    /**
     * 设置是否支持一维码（商品）扫码格式
     */
    public void setProductQrSupported(boolean wantProductQr) {
        VipLog.debug(TAG, "是否支持一维码（商品）扫描格式：" + wantProductQr);
        this.supportProductQr = wantProductQr;
    }

    /**
     * 设置是否支持Aztec扫码格式
     */
    public void setAztecSupported(boolean wantAztec) {
        VipLog.debug(TAG, "是否支持Aztec扫描格式：" + wantAztec);
        this.supportAztec = wantAztec;
    }

    /**
     * 设置是否支持Data_Matrix扫码格式
     */
    public void setDataMatrixSupported(boolean wantDataMatrix) {
        VipLog.debug(TAG, "是否支持Data_Matrix扫描格式：" + wantDataMatrix);
        this.supportDataMatrix = wantDataMatrix;
    }

    /**
     * 设置是否支持二维码扫码格式
     */
    public void setQrCodeSupported(boolean wantQrCode) {
        VipLog.debug(TAG, "是否支持二维码扫描格式：" + wantQrCode);
        this.supportQrCode = wantQrCode;
    }

    /**
     * 设置不进行条形码场景匹配
     */
    public void setBarcodeSceneMatchDisabled(boolean disableBarcodeSceneMatch) {
        VipLog.debug(TAG, "是否支持不进行条形码场景匹配：" + disableBarcodeSceneMatch);
        // Fields named disable… are inverted: true turns the feature off, while the support…
        // fields turn a feature on when true.
        this.disableBarcodeSceneMatch = disableBarcodeSceneMatch;
    }

    /**
     * 设置不持续对焦
     */
    public void setContinuousFocusDisabled(boolean disableContinuousFocus) {
        VipLog.debug(TAG, "是否支持不持续对焦：" + disableContinuousFocus);
        this.disableContinuousFocus = disableContinuousFocus;
    }

    /**
     * 设置不曝光
     */
    public void setExposureDisabled(boolean disableExposure) {
        VipLog.debug(TAG, "是否支持不曝光：" + disableExposure);
        this.disableExposure = disableExposure;
    }

    /**
     * 设置不使用距离测量
     */
    public void setDistanceMeasureDisabled(boolean disableDistanceMeasure) {
        VipLog.debug(TAG, "是否支持不使用距离测量：" + disableDistanceMeasure);
        this.disableDistanceMeasure = disableDistanceMeasure;
    }

    /**
     * 设置反色识别
     */
    public void setInverseSupported(boolean wantInvese) {
        VipLog.debug(TAG, "是否支持反色：" + wantInvese);
        this.supportInverse = wantInvese;
    }

    /**
     * 设置是否支持播放提示音
     */
    public void setBeepSupported(boolean wantBeep) {
        VipLog.debug(TAG, "是否支持播放提示音：" + wantBeep);
        this.supportBeep = wantBeep;
    }

    /**
     * 设置是否支持震动
     */
    public void setVibrateSupported(boolean supportVibrate) {
        VipLog.debug(TAG, "是否支持震动：" + supportVibrate);
        this.supportVibrate = supportVibrate;
    }

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first touched, which getInstance triggers.
         */
        public static final ScanConfig INSTANCE = new ScanConfig();

        private InstanceHolder() {
        }

        public static ScanConfig getInstance() {
            return INSTANCE;
        }
    }
}
