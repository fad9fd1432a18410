/*
 * Receives a shortcut launch, reads its action URL from the intent and hands it to the base
 * dispatch activity. Before returning the URL it records a touch event, and for the share selector
 * action it also prepares an app-link share in ShareManager.
 */
package com.cyvonex.app.shortcuts.controller;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyvonex.app.router.controller.AbstractOuterDispatchActivity;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareType;

import shareimage.ShareImageLoader;

import app.share2.ShareManager;

import app.touch.TouchEventTracker;

public class ShortcutTrampolineActivity extends AbstractOuterDispatchActivity {

    public static final String SHARE_TITLE = "VIPKID英语-在线少儿英语";
    public static final String SHARE_DESC = "VIPKID英语专注于4-12岁在线少儿英语教育，纯北美外教1对1在线授课。点击链接立即体验试听>>";
    public static final String SHARE_LINK = "https://android.myapp.com/myapp/detail.htm?apkName=com.cyvonex.app&ADTAG=mobile";

    public static final String EXTRA_ACTION = "action";
    public String actionUrl;

    /**
     * The URL is returned for dispatch in every case, including the share selector action after
     * its share data has been set.
     */
    @Override
    public String resolveDispatchUrl() {
        TouchEventTracker.trackTouchClick(ShortcutTrampolineActivity.this, actionUrl);
        if(isShareSelectorAction(actionUrl)){
            shareAppLink();
        }
        return actionUrl;
    }

    public final boolean isShareSelectorAction(String actionUrl) {
        return TextUtils.equals(actionUrl, "vkparentfast://share/selector");
    }

    public final void shareAppLink() {
        ShareDataBean dataBean = new ShareDataBean();
        dataBean.setTitle(SHARE_TITLE);
        dataBean.setDescription(SHARE_DESC);
        dataBean.setLink(SHARE_LINK);
        dataBean.setType(ShareType.link);
        // With a bitmap available the share carries the image; otherwise the channel is preset and
        // flagged instead. The loader is called twice, once to test and once to store.
        if (ShareImageLoader.loadBitmap(this) != null) {
            dataBean.setImgBitmap(ShareImageLoader.loadBitmap(this));
        } else {
            dataBean.setShareChanel(ShareChannel.wechat);
            dataBean.setHasShareChannel(true);
        }
        ShareManager.getInstance().setShareData(dataBean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so actionUrl is already set for anything the base class does
        // during creation.
        actionUrl = getIntent().getStringExtra(EXTRA_ACTION);
        super.onCreate(savedInstanceState);
    }
}
