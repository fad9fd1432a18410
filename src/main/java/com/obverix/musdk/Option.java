/*
 * Holds the SDK options: four feature switches and an optional UiConfiguration, set through
 * chained setters that each return the same object.
 */
package com.obverix.musdk;

public class Option {

    public boolean mCallLogEnable;
    public boolean mCameraEnable;
    public boolean mContactsEnable;
    public boolean mLbsEnable;
    public UiConfiguration mUiConfiguration;

    /**
     * Builds the default: all four features on and no UI configuration, which leaves MuH5Activity
     * with its layout's look.
     */
    public static Option getDefault() {
        Option option = new Option();
        option.mCallLogEnable = true;
        option.mCameraEnable = true;
        option.mContactsEnable = true;
        option.mLbsEnable = true;
        option.mUiConfiguration = null;
        return option;
    }

    /**
     * Null when no configuration was set; MuH5Activity then skips all UI customisation.
     */
    public UiConfiguration getUiConfiguration() {
        return mUiConfiguration;
    }

    public boolean isCallLogEnable() {
        return mCallLogEnable;
    }

    public boolean isCameraEnable() {
        return mCameraEnable;
    }

    public boolean isContactsEnable() {
        return mContactsEnable;
    }

    public boolean isLbsEnable() {
        return mLbsEnable;
    }

    /**
     * Setters return this so calls can be chained, e.g.
     * Option.getDefault().setCameraEnable(false).
     */
    public Option setCallLogEnable(boolean callLogEnable) {
        mCallLogEnable = callLogEnable;
        return this;
    }

    public Option setCameraEnable(boolean cameraEnable) {
        mCameraEnable = cameraEnable;
        return this;
    }

    public Option setContactsEnable(boolean contactsEnable) {
        mContactsEnable = contactsEnable;
        return this;
    }

    public Option setLbsEnable(boolean lbsEnable) {
        mLbsEnable = lbsEnable;
        return this;
    }

    public Option setUiConfiguration(UiConfiguration uiConfiguration) {
        mUiConfiguration = uiConfiguration;
        return this;
    }
}
