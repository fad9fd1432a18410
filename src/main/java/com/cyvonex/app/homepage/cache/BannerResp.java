/*
 * Holds the cached banner item list in a PreferenceModel subclass; the public field stays null
 * until assigned.
 */
package com.cyvonex.app.homepage.cache;

import android.support.annotation.Keep;

import com.cyvonex.app.homepage.view.banner.BannerItem;
import com.cyvonex.app.preferences.model.PreferenceModel;

import java.util.List;

//banner数据缓存数据对象
@Keep
public class BannerResp extends PreferenceModel {
    public List<BannerItem> bannerItemList;
}
