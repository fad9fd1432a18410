/*
 * Binds share-channel items into a one-layout list. Each item must be a ShareChannel value;
 * convert sets that channel's name and icon and wires a tap. A tap first goes to the
 * ChannelClickListener given at construction and is then reported to the Sensors click tracker.
 */
package com.cyvonex.app.share.adapter;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share_sdk.R;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.MultiTypeAdapter;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.ArrayList;

/**
 * convert casts each data item to ShareChannel, so any other item type throws ClassCastException
 * when it is bound.
 */
public class ShareChannelAdapter extends MultiTypeAdapter {
    /**
     * Receives every channel tap. It is called without a null check, so a null listener fails on
     * the first tap.
     */
    public ChannelClickListener clickListener;

    public ShareChannelAdapter(Context context, ArrayList data, ChannelClickListener
            clickListener) {
        super(context, data);
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int i) {
        // There is only one view type, so every position reports 0.
        return 0;
    }

    @Override
    public int getLayoutId(int i) {
        // Every position uses the same item layout.
        return R.layout.lib_share_item_share_channer;
    }

    @Override
    public void convert(ViewHolder holder, int position, Object item) {
        final ShareChannel shareChannel = (ShareChannel) item;
        // Any channel not listed here gets no text or image set by this method, and it still gets
        // the click handler below.
        switch (shareChannel) {
            case wechat:
                holder.setText(R.id.txv_channel_name, mContext.getResources().getString(R.string.lib_share_weixin_friend));
                holder.setImageResource(R.id.img_channel_bg, R.drawable.lib_share_weixin_friend_icon);
                break;
            case moments:
                holder.setText(R.id.txv_channel_name,
                        mContext.getResources().getString(R.string.lib_share_weixin_timeline));
                holder.setImageResource(R.id.img_channel_bg, R.drawable.lib_share_weixin_timeline_icon);
                break;
            case douyin:
                holder.setText(R.id.txv_channel_name,
                        mContext.getResources().getString(R.string.lib_share_douyin));
                holder.setImageResource(R.id.img_channel_bg, R.drawable.lib_share_douyin_icon);
                break;
            case sina:
                holder.setText(R.id.txv_channel_name,
                        mContext.getResources().getString(R.string.lib_share_sina_weibo));
                holder.setImageResource(R.id.img_channel_bg, R.drawable.lib_share_weibo_icon);
                break;
            case qqzone:
                holder.setText(R.id.txv_channel_name,
                        mContext.getResources().getString(R.string.lib_share_tencent_zone));
                holder.setImageResource(R.id.img_channel_bg, R.drawable.lib_share_qzone_icon);
                break;
        }
        // The handler is set on each bind and replaces any earlier one on the same view, so a tap
        // reports the channel bound last.
        holder.itemView.setOnClickListener((View v) -> {
            handleChannelClick(shareChannel, v);
        });
    }

    @SensorsDataInstrumented
    private void handleChannelClick(ShareChannel shareChannel, View v) {
        // The listener runs before the click is tracked.
        clickListener.click(shareChannel);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public interface ChannelClickListener {
        void click(ShareChannel shareChannel);
    }
}
