/*
 * Places and styles the teacher and student video boxes of a classroom screen, and passes room,
 * presence, Wi-Fi and volume events on to its child views. The constructor inflates the layout,
 * measures the room and puts an empty FrameLayout inside each info view; callers take those frames
 * through getTeacherLayout and getStudentLayout to host video. Placement comes from two calls.
 * setContainerType picks the stacked ("1") or side-by-side arrangement and applies its defaults,
 * and onAvatarChange hides both boxes or moves them to rectangles it receives, scaled to the room.
 * The GlVideoView setters must run before those placement paths, since the paths resize or restyle
 * those views.
 */
package cn.com.cyvonex.lightning.Services.Media.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.ViewIds;
import cn.com.cyvonex.lightning.Services.Media.Presenter.IVKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;
import cn.com.cyvonex.lightning.bean.view.AvatarChangeBean;
import cn.com.cyvonex.lightning.constant.Consts;
import cn.com.cyvonex.lightning.utils.DeviceModelUtils;
import cn.com.cyvonex.lightning.utils.DisplayUtils;
import cn.com.cyvonex.room.utils.GsonUtils;

import com.cyvonex.sdk.player.views.GlVideoView;

import app.common2.DisplayUtils2;
import app.common2.PrefsUtils;

public class VKRoomMediaView extends RelativeLayout implements IVKRoomMediaView {
	private final Context  mContext;
	// 动态宽高的获取
	private              int       courseWidth, courseHeight;
	/**
	 * Sizes in dp: 293x220 for the stacked arrangement and 324x243 for the side-by-side one. They
	 * are static, so all instances share them, and a phone instance's initParam overwrites the
	 * stacked pair for every instance.
	 */
	private static       int       videoWidth         = 293,
			videoHeight        = 220, videoVfWidth = 324, videoVfHeight = 243;
	/**
	 * Outer rounded cards whose RelativeLayout params position each box inside this view.
	 */
	private              CardView  mStudentVideoLayout,      mTeacherVideoLayout;
	/**
	 * Frames created in init and nested in the info views; the getters hand them out to host the
	 * video surface.
	 */
	private              FrameLayout mStudentVideoView, mTeacherVideoView;
	private              boolean   isPhone;
	private              VKVideoInfoView   studentInfo, teacherInfo;
	private              VKVideoSignView   studentVideoSign;
	/**
	 * Supplied from outside through the setters and null until then.
	 */
	private              GlVideoView mTeacherGlVideoView, mStudentGlVideoView;
	private              TextView  tvTeacherName;
	/**
	 * mTeacherVideoView和mStudentVideoView的排列方式
	 * 2表示横向排列的view
	 * 1表示纵向排列的view
	 **/
	private              String    mContainerType     = "2";
	/**
	 * Left margin used only by the stacked defaults; it comes from setContainerType and stays zero
	 * until that call.
	 */
	private              int leftMarginParam;


	public VKRoomMediaView(@NonNull Context context) {
		super(context);
		mContext = context;
		init();
	}

	public VKRoomMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public VKRoomMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	/**
	 * initParam runs before inflation, so the sizes are ready. The student info view starts with
	 * the male student avatar and no online row until onRoomInfo loads the real avatar. The video
	 * frames are added last, so each one is drawn above the avatar in its info view.
	 */
	private void init() {
		initParam();
		LayoutInflater.from(mContext).inflate(R.layout.vk_media_layout, this);
		mStudentVideoLayout = findViewById(ViewIds.layout_student);
		studentInfo = findViewById(ViewIds.view_video_info_student);
		studentVideoSign = findViewById(ViewIds.view_video_sign_student);
		studentInfo.showAsStudent(R.mipmap.vk_male_student_default_avatar);
		mTeacherVideoLayout = findViewById(ViewIds.layout_teacher);
		teacherInfo = findViewById(ViewIds.view_video_info_teacher);
		tvTeacherName = findViewById(ViewIds.tv_name_teacher);
		initTeacherVideoView();
		initStudentVideoView();
	}

	/**
	 * The context must be an Activity, because it is cast for the size lookups. On pads the
	 * stacked sizes keep their defaults.
	 */
	private void initParam() {
		// 计算教室的宽高
		courseWidth = DisplayUtils.getHasVirtualKeyWidth((Activity) mContext);
		courseHeight = DisplayUtils.getHasVirtualKeyHeight((Activity) mContext);
		isPhone = !DeviceModelUtils.isPadDevice(mContext);
		// On phones the box height is half of the scaled room height less 20 px, converted to dp.
		// The width is derived from that height by a fixed ratio.
		if (isPhone) {
			float h = (float) ((courseHeight * Consts.PhoneParams.CLASS_ROOM_CONTAINER_PHONE_HEIGHT - 20) / 2);
			// 手机的高度默认为教室的百分之89
			videoHeight = DisplayUtils2.px2dp(mContext, h);
			// 计算摄像头的宽度
			videoWidth = (int) (videoHeight * Consts.PhoneParams.CLASS_ROOM_CONTAINER_PHONE_WIDTH);
		}
	}


	/**
	 * The frame fills its info view and starts empty.
	 */
	private void initStudentVideoView() {
		mStudentVideoView = new FrameLayout(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		studentInfo.addView(mStudentVideoView, params);
	}

	private void initTeacherVideoView() {
		mTeacherVideoView = new FrameLayout(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		teacherInfo.addView(mTeacherVideoView, params);
	}

	/**
	 * Any type other than "1" takes the side-by-side path, including the default "2".
	 * setStudentDefaultViewParams branches the same way.
	 */
	private void setTeacherDefaultViewParams() {
		if ("1".equals(mContainerType)) {
			// 教师默认参数控制外围父布局
			setTeacherLocationDefault();
		} else {
			setTeacherVfLocationDefault();
		}
	}

	private void setStudentDefaultViewParams() {
		if ("1".equals(mContainerType)) {
			setStudentLocationDefault();
		} else {
			setStudentVfLocationDefault();
		}
	}

	// 教师默认位置 只改动教师，不动学生
	public void setTeacherLocationDefault() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils2.dp2px(mContext, videoWidth), DisplayUtils2.dp2px(mContext, videoHeight));
		params.leftMargin = leftMarginParam;
		// The two boxes (two heights plus a 10 dp gap) are centred in the room height, then pushed
		// down by half of an extra 50 dp on phones or 30 dp on pads. For example, at density 1 on
		// a pad with a 1080 px room and height 220, the top is (1080 - 450 + 30) / 2 = 330.
		if (isPhone) {
			params.topMargin = (courseHeight - DisplayUtils2.dp2px(mContext, videoHeight * 2 + 10) + DisplayUtils2.dp2px(mContext, 50)) / 2;
		} else {
			params.topMargin = (courseHeight - DisplayUtils2.dp2px(mContext, videoHeight * 2 + 10) + DisplayUtils2.dp2px(mContext, 30)) / 2;
		}
		mTeacherVideoLayout.setLayoutParams(params);
		mTeacherVideoLayout.setRadius(DisplayUtils2.dp2px(mContext, 15));
		// This also resizes the teacher GlVideoView, so it must already be set.
		setTeacherGlVideoDefault();
	}

	// 学生默认位置 只改动学生，不动教师
	public void setStudentLocationDefault() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils2.dp2px(mContext, videoWidth), DisplayUtils2.dp2px(mContext, videoHeight));
		params.leftMargin = leftMarginParam;
		if (isPhone) {    // courseHeight-(videoHeight*2+10)为背景图top、bottom距离之和，
			// Same top as the teacher plus one box height and the 10 dp gap, so the student sits
			// directly below; in the example above, 330 + 230 = 560.
			params.topMargin = (courseHeight - DisplayUtils2.dp2px(mContext, videoHeight * 2 + 10) + DisplayUtils2.dp2px(mContext, 50)) / 2 + DisplayUtils2.dp2px(mContext, videoHeight + 10);
		} else {
			params.topMargin = (courseHeight - DisplayUtils2.dp2px(mContext, videoHeight * 2 + 10) + DisplayUtils2.dp2px(mContext, 30)) / 2 + DisplayUtils2.dp2px(mContext, videoHeight + 10);
		}
		mStudentVideoLayout.setLayoutParams(params);
		mStudentVideoLayout.setRadius(DisplayUtils2.dp2px(mContext, 15));
		setStudentGlVideoDefault();
	}

	// 横向排列 教师默认位置 只改动教师，不动学生
	public void setTeacherVfLocationDefault() {
		// Two boxes of the side-by-side width with a 5 dp gap are centred on the full screen
		// width, and the teacher takes the right slot. At density 1 on a 1920 px screen, the
		// student starts at (1920 - 653) / 2 = 633 and the teacher at 633 + 329 = 962; both sit 10
		// dp below the top.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils2.dp2px(mContext, videoVfWidth), DisplayUtils2.dp2px(mContext, videoVfHeight));
		// 横向第二个
		params.leftMargin = (DisplayUtils2.getScreenWidth(mContext) - DisplayUtils2.dp2px(mContext, videoVfWidth * 2 + 5)) / 2 + DisplayUtils2.dp2px(mContext, videoVfWidth + 5);
		params.width = DisplayUtils2.dp2px(mContext, videoVfWidth);
		params.height = DisplayUtils2.dp2px(mContext, videoVfHeight);
		params.topMargin = DisplayUtils2.dp2px(mContext, 10);
		mTeacherVideoLayout.setLayoutParams(params);
		mTeacherVideoLayout.setRadius(DisplayUtils2.dp2px(mContext, 15));
		setTeacherGlVideoDefault();
	}

	// 横向排列 学生默认位置 只改动学生，不动教师
	public void setStudentVfLocationDefault() {
		// Left slot of the pair described in setTeacherVfLocationDefault.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils2.dp2px(mContext, videoVfWidth), DisplayUtils2.dp2px(mContext, videoVfHeight));
		// 横向第一个
		params.leftMargin = (DisplayUtils2.getScreenWidth(mContext) - DisplayUtils2.dp2px(mContext, videoVfWidth * 2 + 5)) / 2;
		params.topMargin = DisplayUtils2.dp2px(mContext, 10);
		params.width = DisplayUtils2.dp2px(mContext, videoVfWidth);
		params.height = DisplayUtils2.dp2px(mContext, videoVfHeight);
		mStudentVideoLayout.setLayoutParams(params);
		mStudentVideoLayout.setRadius(DisplayUtils2.dp2px(mContext, 15));
		setStudentGlVideoDefault();
	}

	// 教师GlVideoView的默认尺寸
	private void setTeacherGlVideoDefault() {
		// Gives the video the same size as its card in the current arrangement, replacing any
		// earlier size. The scale type set by the location methods is left unchanged.
		FrameLayout.LayoutParams params;
		if ("1".equals(mContainerType)) {
			params = new FrameLayout.LayoutParams(DisplayUtils2.dp2px(mContext, videoWidth),
				DisplayUtils2.dp2px(mContext, videoHeight));
		} else {
			params = new FrameLayout.LayoutParams(DisplayUtils2.dp2px(mContext, videoVfWidth),
				DisplayUtils2.dp2px(mContext, videoVfHeight));
		}
		mTeacherGlVideoView.setLayoutParams(params);
	}

	// 学生GlVideoView的默认尺寸
	private void setStudentGlVideoDefault() {
		FrameLayout.LayoutParams params;
		if ("1".equals(mContainerType)) {
			params
				= new FrameLayout.LayoutParams(DisplayUtils2.dp2px(mContext, videoWidth),
				DisplayUtils2.dp2px(mContext, videoHeight));
		} else {
			params = new FrameLayout.LayoutParams(DisplayUtils2.dp2px(mContext, videoVfWidth),
				DisplayUtils2.dp2px(mContext, videoVfHeight));
		}
		mStudentGlVideoView.setLayoutParams(params);
	}


	// 只改动教师，不动学生
	public void setTeacherLocation(int left, int top, int width, int height, boolean isCircle) {
		// Arguments are pixels here, unlike the dp-based defaults. The GlVideoView's own layout
		// params are not changed.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		// In circle mode the corner radius is half the width, so a 200 px square becomes a circle
		// of radius 100, the name is hidden and the video uses scale type 1. Rectangle mode uses a
		// 20 dp radius, shows the name and uses scale type 0.
		if (isCircle) {
			tvTeacherName.setVisibility(GONE);
			mTeacherVideoLayout.setRadius(width >> 1);
			mTeacherGlVideoView.setScaleType(1);
		} else {
			tvTeacherName.setVisibility(VISIBLE);
			mTeacherVideoLayout.setRadius(DisplayUtils2.dp2px(mContext, 20));
			mTeacherGlVideoView.setScaleType(0);
		}
		params.leftMargin = left;
		params.topMargin = top;
		mTeacherVideoLayout.setLayoutParams(params);

	}

	// 只改动学生，不动教师
	public void setStudentLocation(int left, int top, int width, int height, boolean isCircle) {
		// Mirrors setTeacherLocation, but in circle mode it hides the volume and Wi-Fi sign
		// instead of a name label.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		if (isCircle) {
			mStudentVideoLayout.setRadius(width >> 1);
			studentVideoSign.setVisibility(GONE);
			mStudentGlVideoView.setScaleType(1);
		} else {
			mStudentVideoLayout.setRadius(DisplayUtils2.dp2px(mContext, 20));
			studentVideoSign.setVisibility(VISIBLE);
			mStudentGlVideoView.setScaleType(0);
		}
		params.leftMargin = left;
		params.topMargin = top;
		mStudentVideoLayout.setLayoutParams(params);
	}

	@Override
	public void setPresenter(IVKRoomMediaPresenter presenter) {

	}

	// 获取学生view
	@Override
	public FrameLayout getStudentLayout() {
		// Existing children are removed before returning, so each call yields an empty frame and
		// drops any video view attached earlier.
		if (mStudentVideoView != null) {
			mStudentVideoView.removeAllViews();
		}
		return mStudentVideoView;
	}

	// 获取老师view
	@Override
	public FrameLayout getTeacherLayout() {
		// Same emptying as getStudentLayout.
		if (mTeacherVideoView != null) {
			mTeacherVideoView.removeAllViews();
		}
		return mTeacherVideoView;
	}


	@Override
	public void clearView() {
		// Empties both frames but keeps them in place, so the getters still return the same
		// objects.
		if (mTeacherVideoView != null) {
			mTeacherVideoView.removeAllViews();
		}
		if (mStudentVideoView != null) {
			mStudentVideoView.removeAllViews();
		}
	}


	@Override
	public void refreshWifiPopState() {
		// Clears the sent flag only when it is set, then marks Wi-Fi as good; getWifiSignalIsSend
		// and getWifiIsGood read these same keys.
		if (PrefsUtils.getBoolean(mContext, "isWifiPopState", false)) {
			PrefsUtils.putBooleanSync(mContext, "isWifiPopState", false);
		}
		PrefsUtils.putBooleanSync(mContext, "isWifiState", true);
	}

	@Override
	public boolean getWifiSignalIsSend() {
		// False until setWifiSignalSend stores true.
		return PrefsUtils.getBoolean(mContext, "isWifiPopState", false);
	}

	@Override
	public void setWifiSignalSend() {
		PrefsUtils.putBooleanSync(mContext, "isWifiPopState", true);
	}

	@Override
	public boolean getWifiIsGood() {
		// Defaults to true when nothing has been stored yet.
		return PrefsUtils.getBoolean(mContext, "isWifiState", true);
	}

	@Override
	public void resetWeakNetWorkCount() {
		// Only hides the weak-network icon in the sign view.
		studentVideoSign.resetWeakNetWorkCount();
	}

	// 设置排列方式并重置默认位置
	public void setContainerType(String containerType, int leftMarginParam) {
		// Both fields must be stored before the default setters run, because those setters read
		// them.
		this.leftMarginParam = leftMarginParam;
		this.mContainerType = containerType;
		setTeacherDefaultViewParams();
		setStudentDefaultViewParams();

	}

	@Override
	public void setTeacherGlVideoView(GlVideoView teacherGlVideoView) {
		// Must be set before any placement call, because those calls resize or restyle it.
		mTeacherGlVideoView = teacherGlVideoView;
	}

	@Override
	public void setStudentGlVideoView(GlVideoView studentGlVideoView) {
		mStudentGlVideoView = studentGlVideoView;
	}


	// 空接口
	@Override
	public void onVendor(int vendorCode) {

	}

	@Override
	public void onRoomInfo(VKRoomInfoResp roomInfo) {
		// Expects the response to carry data, student and teacher objects. It re-shows the teacher
		// name even if circle mode had hidden it.
		studentInfo.showAvatar(roomInfo.getData().getStudent().getAvatar(), true, roomInfo.getData().getStudent().getGender());
		teacherInfo.showAvatar(roomInfo.getData().getTeacher().getAvatar(), false, roomInfo.getData().getTeacher().getGender());
		tvTeacherName.setText(roomInfo.getData().getTeacher().getShowName());
		tvTeacherName.setVisibility(VISIBLE);
	}

	@Override
	public void onStudentWifiVisible(String signalRanking) {
		// The child's line is good only while connected; getWifiIsGood and the chat's notice read it.
		PrefsUtils.putBooleanSync(mContext, "isWifiState", "CONNECTED".equals(signalRanking));
		// A null value, or any value other than CONNECTED, stores false and shows the weak sign.
		studentVideoSign.setWifiVisible(signalRanking);
	}

	@Override
	public void onStudentAudioVolume(int vol) {
		// Passes the raw level through; the sign view lights at most five bars.
		studentVideoSign.showVolumeLightCount(vol);
	}

	// 根据头像配置调整师生视频的显示和位置
	public void onAvatarChange(String avatarChangeBean) {
		// A null or empty type changes nothing and "hide" hides both boxes. Any other type shows
		// both boxes and places each role separately.
		AvatarChangeBean bean = GsonUtils.getGson().fromJson(avatarChangeBean, AvatarChangeBean.class);
		String type = bean.getType();
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("hide")) {
				mTeacherVideoLayout.setVisibility(GONE);
				mStudentVideoLayout.setVisibility(GONE);
			} else {
				mTeacherVideoLayout.setVisibility(VISIBLE);
				mStudentVideoLayout.setVisibility(VISIBLE);
				// The role object is expected to be non-null. A missing teacher or student falls
				// back to the defaults of the current arrangement.
				AvatarChangeBean.RoleBean role = bean.getRole();
				AvatarChangeBean.RoleBean.TeacherBean teacher = role.getTeacher();
				final AvatarChangeBean.RoleBean.StudentBean student = role.getStudent();
				if (teacher == null) {
					setTeacherDefaultViewParams();
				} else {
					// Only "other" uses the received rectangle; any other value restores the
					// default placement.
					if (teacher.getTypeForClassRoom().equals("other")) {
						final String teacherType = teacher.getType();
						AvatarChangeBean.RoleBean.TeacherBean.StyleInfoBean styleInfo = teacher.getStyleInfo();
						int outerWrapWidth = (int) styleInfo.getOuterWrapperWidth();
						int outerWrapHeight = (int) styleInfo.getOuterWrapperHeight();
						int width = (int) styleInfo.getWidth();
						int height = (int) styleInfo.getHeight();
						int left = (int) styleInfo.getLeft();
						int top = (int) styleInfo.getTop();
						// A zero wrapper size would divide by zero. Returning here also skips the
						// student branch below, so the student box stays as it was.
						if (outerWrapWidth == 0 || outerWrapHeight == 0) {
							return;
						}
						// Values are in the sender's wrapper space and are scaled per axis by room
						// size over wrapper size. Multiplying before dividing makes integer
						// division truncate only once; for example, left 100 in a 1000-wide
						// wrapper on a 2000 px room gives 200.
						int finalLeft = left * courseWidth / outerWrapWidth;
						int finalTop = top * courseHeight / outerWrapHeight;
						int finalWidth = width * courseWidth / outerWrapWidth;
						int finalHeight = height * courseHeight / outerWrapHeight;
						// Any type other than "circle" gives the rounded rectangle.
						boolean circle = teacherType.equals("circle");
						setTeacherLocation(finalLeft, finalTop, finalWidth, finalHeight, circle);
					} else {
						setTeacherDefaultViewParams();
					}
				}
				if (student == null) {
					setStudentDefaultViewParams();
				} else {
					// Same scaling as for the teacher; a zero wrapper here returns after the
					// teacher has already been placed.
					if (student.getTypeForClassRoom().equals("other")) {
						final String studentType = student.getType();
						AvatarChangeBean.RoleBean.StudentBean.StyleInfoBeanX styleInfo = student.getStyleInfo();
						int outerWrapWidth = (int) styleInfo.getOuterWrapperWidth();
						int outerWrapHeight = (int) styleInfo.getOuterWrapperHeight();
						int width = (int) styleInfo.getWidth();
						int height = (int) styleInfo.getHeight();
						int left = (int) styleInfo.getLeft();
						int top = (int) styleInfo.getTop();
						if (outerWrapWidth == 0 || outerWrapHeight == 0) {
							return;
						}
						int finalLeft = left * courseWidth / outerWrapWidth;
						int finalTop = top * courseHeight / outerWrapHeight;
						int finalWidth = width * courseWidth / outerWrapWidth;
						int finalHeight = height * courseHeight / outerWrapHeight;
						boolean circle = studentType.equals("circle");
						setStudentLocation(finalLeft, finalTop, finalWidth, finalHeight, circle);
					} else {
						setStudentDefaultViewParams();
					}
				}
			}
		}
	}




	@Override
	public void onTeacherOnlineState(boolean online) {
		// Updates the online dot and label in the teacher's info view.
		teacherInfo.showOnlineState(online);
	}
	
}
