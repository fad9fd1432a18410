/*
 * Router-registered provider that answers four on/off questions (advertisement, banner, action,
 * recommended teacher) by delegating each to AppPrefs. All four pass mContext straight through, so
 * init must run before any query.
 */
package com.cyvonex.app.settings.config;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import app.prefs2.AppPrefs;

@Route(path = "/app/adcommendservice")
public class AdcommendService implements IProvider {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    public boolean isOpenAdvertisement() {
        return AppPrefs.isOpenAdvertisement(mContext);
    }

    public boolean isOpenBanner() {
        return AppPrefs.isOpenBanner(mContext);
    }

    public boolean isOpenAction() {
        return AppPrefs.isOpenAction(mContext);
    }

    public boolean isOpenRecommendTeacher() {
        return AppPrefs.isOpenRecommendTeacher(mContext);
    }
}
