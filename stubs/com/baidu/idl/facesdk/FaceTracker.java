// Stand-in for the Baidu face SDK (face check) (com.baidu.idl.facesdk): tracks faces in camera frames. No face engine here: every frame reports no face (ErrCode.NO_FACE_DETECTED), so the face check never passes.
package com.baidu.idl.facesdk;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * The constructor and every setter ignore their arguments; face_verification always returns
 * NO_FACE_DETECTED, and both getters return null, not empty arrays.
 */
public class FaceTracker {
    public enum ActionType {
        RECOGNIZE
    }

    public enum ErrCode {
        OK, PITCH_OUT_OF_RANGE, YAW_OUT_OF_RANGE, POOR_ILLUMINATION, NO_FACE_DETECTED, DATA_HIT_ONE, DATA_HIT_LAST
    }

    public FaceTracker(AssetManager assets, Context context, String apiKey, String token, String imageKey,
            FaceSDK.AlignMethodType alignMethod, FaceSDK.ParsMethodType parsMethod) {
    }

    public ErrCode face_verification(int[] argb, int width, int height, FaceSDK.ImgType type, ActionType action,
            String a, String b, String c) {
        return ErrCode.NO_FACE_DETECTED;
    }

    public FaceInfo[] get_TrackedFaceInfo() {
        return null;
    }

    public FaceVerifyData[] get_FaceVerifyData(int index) {
        return null;
    }

    public void set_isFineAlign(boolean fineAlign) {
    }

    public void set_isVerifyLive(boolean verifyLive) {
    }

    public void set_min_face_size(int size) {
    }

    public void set_illum_thr(float threshold) {
    }

    public void set_track_by_detection_interval(int interval) {
    }

    public void set_detect_in_video_interval(int interval) {
    }

    public void set_eulur_angle_thr(int yaw, int pitch, int roll) {
    }

    public void set_max_reg_img_num(int num) {
    }

    public void set_prefetch_reg_img_interval(int interval) {
    }

    public void set_cropFaceSize(int size) {
    }

    public void set_cropFaceEnlargeRatio(float ratio) {
    }
}
