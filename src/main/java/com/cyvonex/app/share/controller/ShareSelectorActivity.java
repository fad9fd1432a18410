/*
 * Lets the user pick where to send the current share. onCreate first checks the share data held by
 * ShareManager: if it already names a channel, the picker is skipped and that channel's screen
 * opens. Otherwise the channels from the intent are shown in a grid. openChannel maps a channel to
 * its route, writes it into the share data, navigates and finishes, and the picked flag tells
 * finish whether to report a cancel.
 */
package com.cyvonex.app.share.controller;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.share.adapter.ShareChannelAdapter;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share_sdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.nav.RouterManager;
import app.share2.ShareChannelParser;
import app.share2.ShareManager;

/**
 * The share channel picker that ShareManager opens ("/share/selector"): the channels of the share
 * (the default pair when none are given) in a grid; a channel opens its share screen, cancel
 * reports a cancelled share.
 */
@Route(path = "/share/selector")
public class ShareSelectorActivity extends FragmentActivity {
    /**
     * Read here and passed on unchanged to the channel screen, so a landscape share stays
     * landscape.
     */
    public static final String EXTRA_LANDSCAPE = "isLandscape";
    public static final String EXTRA_CHANNELS = "shareChannels";

    /**
     * Set by openChannel before it finishes; without it, finish would report a cancel for a picked
     * channel too.
     */
    private boolean picked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean isLandscape = getIntent().getBooleanExtra(EXTRA_LANDSCAPE, false);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        // a share that names its one channel (ShareManager.share with one channel) goes straight to it
        ShareDataBean shareData = ShareManager.getInstance().getShareData();
        if (shareData != null && shareData.hasShareChannel() && shareData.getShareChanel() != null) {
            // openChannel finishes this activity with picked set, so no cancel is reported and no
            // layout is ever inflated.
            openChannel(shareData.getShareChanel(), isLandscape);
            return;
        }
        setContentView(R.layout.lib_share_activity_selector);

        ArrayList<ShareChannel> channels = readChannels();
        RecyclerView list = findViewById(R.id.share_channel_list);
        // Columns follow the channel count, capped at four: 2 channels give 2 columns, 6 give 4
        // columns over two rows. The floor of 1 keeps the span count positive.
        list.setLayoutManager(new GridLayoutManager(this, Math.max(1, Math.min(4, channels.size()))));
        list.setAdapter(new ShareChannelAdapter(this, new ArrayList<Object>(channels), new ShareChannelAdapter.ChannelClickListener() {
            @Override
            public void click(ShareChannel shareChannel) {
                openChannel(shareChannel, isLandscape);
            }
        }));
        // Cancel goes through finish, which reports ShareResult.CANCEL because nothing was picked.
        findViewById(R.id.share_cancel).setOnClickListener(v -> finish());
    }

    /**
     * The channels come as the router's JSON (ARouter withObject); none means the default pair.
     */
    private ArrayList<ShareChannel> readChannels() {
        ArrayList<ShareChannel> channels = null;
        String json = getIntent().getStringExtra(EXTRA_CHANNELS);
        if (!TextUtils.isEmpty(json)) {
            try {
                channels = new Gson().fromJson(json, new TypeToken<ArrayList<ShareChannel>>() {
                }.getType());
            } catch (Exception e) {
                // Malformed JSON is treated like a missing extra and falls back to the defaults
                // below.
                channels = null;
            }
        }
        if (channels == null || channels.isEmpty()) {
            channels = ShareChannelParser.defaultChannels();
        }
        return channels;
    }

    private void openChannel(ShareChannel channel, boolean isLandscape) {
        String path;
        // wechat and moments share one screen, which tells them apart by the shareChannel extra;
        // douyin and any other channel go to the douyin route.
        switch (channel) {
            case wechat:
            case moments:
                path = "/share/wechat";
                break;
            case qqzone:
                path = "/share/qzone";
                break;
            case sina:
                path = "/share/sina";
                break;
            default:
                path = "/share/douyin";
                break;
        }
        // Set before the finish below, so the result is left to the channel screen instead of a
        // cancel.
        picked = true;
        // the share screens and WeChat's answer read the channel from the share data
        if (ShareManager.getInstance().getShareData() != null) {
            ShareManager.getInstance().getShareData().setShareChanel(channel);
        }
        RouterManager.getInstance().buildPostcard(path)
                .withBoolean(EXTRA_LANDSCAPE, isLandscape)
                .withString("shareChannel", channel.name())
                .navigation(this);
        finish();
    }

    @Override
    public void finish() {
        // Only an exit without a chosen channel, such as the cancel button, reports a cancel; the
        // channel is null because none applies.
        if (!picked) {
            ShareManager.getInstance().dispatchResult(null, ShareResult.CANCEL);
        }
        super.finish();
        overridePendingTransition(0, 0);
    }
}
