/*
 * Draws the student's five-bar volume meter and a weak-network icon. showVolumeLightCount repaints
 * only the bars between the previous and the new count, and keeps the last count in curCount.
 */
package cn.com.cyvonex.lightning.Services.Media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class VKVideoSignView extends RelativeLayout {

	private Context       context;
	/**
	 * The bars are filled in init and lit from index 0 upward.
	 */
	private List<ImageView> volumeViews = new ArrayList<>();
	private int             volumeSize, curCount;
	private ImageView       ivWifi;

	public VKVideoSignView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public VKVideoSignView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public VKVideoSignView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.vk_video_sign_layout, this);
		ImageView ivV1 = findViewById(ViewIds.iv_volume_01);
		ImageView ivV2 = findViewById(ViewIds.iv_volume_02);
		ImageView ivV3 = findViewById(ViewIds.iv_volume_03);
		ImageView ivV4 = findViewById(ViewIds.iv_volume_04);
		ImageView ivV5 = findViewById(ViewIds.iv_volume_05);
		volumeViews.add(ivV1);
		volumeViews.add(ivV2);
		volumeViews.add(ivV3);
		volumeViews.add(ivV4);
		volumeViews.add(ivV5);
		volumeSize = volumeViews.size();
		ivWifi = findViewById(ViewIds.iv_wifi_weak);
	}

	/**
	 * The weak-network sign shows while the child's line is not connected (CONNECTING: reconnecting).
	 */
	public void setWifiVisible(String signalRanking) {
		// A null ranking also shows the icon.
		if ("CONNECTED".equals(signalRanking)) {
			ivWifi.setVisibility(GONE);
		} else {
			ivWifi.setVisibility(VISIBLE);
		}
	}

	/**
	 * curCount keeps the raw level even when it is below 0 or above five, and indices outside the
	 * list are skipped. Rising from 2 to 4 lights indices 1 to 3, repainting index 1, which was
	 * already lit. Falling from 7 to 3 dims indices 3 and 4 and skips 5 and 6.
	 */
	public void showVolumeLightCount(int lightCount) {
		if (curCount == lightCount) {
			return;
		}
		if (curCount < lightCount) {
			int preIndex = curCount - 1;
			// 不能少于零
			for (int i = preIndex; i < lightCount; i++) {
				if (i < 0 || i >= volumeSize) {
					continue;
				}
				ImageView imageView = volumeViews.get(i);
				imageView.setImageResource(R.drawable.vk_volum_light);
			}
			curCount = lightCount;
		} else {
			for (int i = lightCount; i < curCount; i++) {
				if (i < 0 || i >= volumeSize) {
					continue;
				}
				ImageView imageView = volumeViews.get(i);
				imageView.setImageResource(R.drawable.vk_volum_idle);
			}
			curCount = lightCount;
		}
	}

	public void resetWeakNetWorkCount() {
		// Hides the icon until setWifiVisible receives a value other than CONNECTED.
		ivWifi.setVisibility(GONE);
	}
}
