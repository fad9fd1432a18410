// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.util): where a face's landmarks lie in the preview (x,y pairs).
package com.baidu.wallet.livenessdetect.util;

import android.graphics.Rect;

public class FaceLandmarkUtil {
    public static Rect getFaceRect(int[] landmarks) {
        Rect rect = new Rect();
        if (landmarks == null || landmarks.length < 2) {
            return rect;
        }
        rect.set(landmarks[0], landmarks[1], landmarks[0], landmarks[1]);
        for (int i = 0; i + 1 < landmarks.length; i += 2) {
            rect.union(landmarks[i], landmarks[i + 1]);
        }
        return rect;
    }

    /** The round the face must be in: a centred square of 3/4 of the narrower side. */
    public static Rect getPreviewRect(int[] size) {
        int side = Math.min(size[0], size[1]) * 3 / 4;
        int left = (size[0] - side) / 2;
        int top = (size[1] - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public static boolean isInsideRound(int[] landmarks, int[] size) {
        return landmarks != null && size != null && getPreviewRect(size).contains(getFaceRect(landmarks));
    }

    public static boolean isTooFar(int[] landmarks, int[] size) {
        return landmarks != null && size != null && getFaceRect(landmarks).width() < getPreviewRect(size).width() / 3;
    }

    public static boolean isTooNear(int[] landmarks, int[] size) {
        return landmarks != null && size != null && getFaceRect(landmarks).width() > getPreviewRect(size).width();
    }
}
