// Stand-in for the Baidu face SDK (face check) (com.baidu.idl.facesdk): a tracked face (landmarks, head pose, liveness actions). The stand-in tracker finds none.
package com.baidu.idl.facesdk;

public class FaceInfo {
    public int face_id;
    public int[] landmarks;
    public float[] headPose = new float[3];

    public boolean is_live() {
        return false;
    }

    public boolean is_live_head_down() {
        return false;
    }

    public boolean is_live_head_up() {
        return false;
    }

    public boolean is_live_head_turn_left() {
        return false;
    }

    public boolean is_live_head_turn_right() {
        return false;
    }

    public boolean is_live_mouth() {
        return false;
    }
}
