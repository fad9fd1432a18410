/*
 * Re-exposes a set of R.id values as public static final int fields of one class, so code outside
 * the resource package reads the student and teacher layouts, video info and sign views, online
 * badge, avatar, five volume images and weak Wi-Fi icon by these names.
 */
package cn.com.cyvonex.lightning;

/** The ids of the room's video views, as the media views look them up. */
public final class ViewIds {
    public static final int layout_student = R.id.layout_student;
    public static final int layout_teacher = R.id.layout_teacher;
    public static final int view_video_info_student = R.id.view_video_info_student;
    public static final int view_video_info_teacher = R.id.view_video_info_teacher;
    public static final int view_video_sign_student = R.id.view_video_sign_student;
    public static final int tv_name_teacher = R.id.tv_name_teacher;
    public static final int layout_online = R.id.layout_online;
    public static final int iv_video_avatar = R.id.iv_video_avatar;
    public static final int iv_online_oval = R.id.iv_online_oval;
    public static final int tv_online = R.id.tv_online;
    /**
     * Each volume image has its own id, numbered 01 to 05.
     */
    public static final int iv_volume_01 = R.id.iv_volume_01;
    public static final int iv_volume_02 = R.id.iv_volume_02;
    public static final int iv_volume_03 = R.id.iv_volume_03;
    public static final int iv_volume_04 = R.id.iv_volume_04;
    public static final int iv_volume_05 = R.id.iv_volume_05;
    public static final int iv_wifi_weak = R.id.iv_wifi_weak;

    /**
     * The class only holds ids, so the private constructor keeps it from being created.
     */
    private ViewIds() {
    }
}
