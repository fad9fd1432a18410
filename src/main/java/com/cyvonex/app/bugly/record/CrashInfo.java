/*
 * Preference model with a long time field and a string ID constant, annotated @Keep so code
 * shrinking does not remove it.
 */
package com.cyvonex.app.bugly.record;

import androidx.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

@Keep
public class CrashInfo extends PreferenceModel {
    public static final String CRASH_ID = "0";
    public long time;

}
