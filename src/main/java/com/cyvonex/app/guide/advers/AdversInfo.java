/*
 * Holds one cached launch ad: the image URL and local file path, the target link, and the IDs
 * carried into tracking events.
 */
package com.cyvonex.app.guide.advers;

import androidx.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

@Keep
public class AdversInfo extends PreferenceModel {

    public String imageUrl;
    public String imageFilePath;
    public String link;
    public String adverId;
    public String tTraceId;
    public String matchUgId;

}
