/*
 * Shows one participant's avatar and, when shown as a teacher, an online row. The parent adds its
 * video frame on top of this view. showAsStudent and showAsTeacher set the online row's visibility
 * and a fixed image, which showAvatar later replaces with a picture loaded by Glide.
 */
package cn.com.cyvonex.lightning.Services.Media.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.ViewIds;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;

import com.bumptech.glide.Glide;

public class VKVideoInfoView extends RelativeLayout {
	private Context        context;
	private ImageView    mIvAvatar,          mIvOnline;
	private TextView  mTvOnline;
	private LinearLayout    mLayoutOnline;

	public VKVideoInfoView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public VKVideoInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public VKVideoInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.vk_video_info_layout, this);
		mLayoutOnline = findViewById(ViewIds.layout_online);
		mIvAvatar = findViewById(ViewIds.iv_video_avatar);
		mIvOnline = findViewById(ViewIds.iv_online_oval);
		mTvOnline = findViewById(ViewIds.tv_online);
	}

	public void showAsStudent(int resId) {
		mLayoutOnline.setVisibility(View.GONE);
		mIvAvatar.setImageResource(resId);
	}

	public void showAsTeacher(int resId) {
		mLayoutOnline.setVisibility(View.VISIBLE);
		mIvAvatar.setImageResource(resId);
	}

	/**
	 * A null or empty gender, or "FEMALE", picks the female default for the role; any other value
	 * picks the male one. The default shows while Glide loads the url, cropped to a circle, with a
	 * 10% size thumbnail loaded first.
	 */
	public void showAvatar(final String url, boolean isStudent, final String gender) {
		int id;
		if (TextUtils.isEmpty(gender) || gender.equals("FEMALE")) {
			if (isStudent) {
				id = R.mipmap.vk_female_student_default_avatar;
			} else {
				id = R.mipmap.vk_female_teacher_default_avatar;
			}
		}else {
			if (isStudent) {
				id = R.mipmap.vk_male_student_default_avatar;
			} else {
				id = R.mipmap.vk_male_teacher_default_avatar;
			}
		}
		Glide.with(context).load(url).placeholder(id).transform(new GlideCircleTransform()).thumbnail(0.10f).into(mIvAvatar);
	}

	/**
	 * Only the dot and text change; the row's visibility stays as showAsStudent or showAsTeacher
	 * set it.
	 */
	public void showOnlineState(boolean isOnline) {
		if (isOnline) {
			mIvOnline.setImageResource(R.drawable.vk_oval_online);
			mTvOnline.setText("在线");
		} else {
			mIvOnline.setImageResource(R.drawable.vk_oval_offline);
			mTvOnline.setText("不在线");
		}
	}
}
