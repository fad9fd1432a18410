/*
 * Response wrapper that exposes menu card groups as a public list and extends PreferenceModel.
 */
package com.cyvonex.app.me.net.bean;

import android.support.annotation.Keep;

import com.cyvonex.app.me.net.bean.local.MeMenuCardGroup;
import com.cyvonex.app.preferences.model.PreferenceModel;

import java.util.List;

@Keep
public class MeMenuResp extends PreferenceModel {
    public List<MeMenuCardGroup> menus;
}
