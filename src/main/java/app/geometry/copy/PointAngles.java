package app.geometry.copy;

import android.graphics.PointF;

public class PointAngles {

    public static final double CIRCLE_ANGLE = Math.PI * 2;

    /**
     * 计算点1相对点2的角度
     */
    public static double angleBetween(PointF p1, PointF p2) {
        // p2.y and p1.y are subtracted in this order because screen y grows downward. A vertical
        // pair has a zero x difference, for which atan2 returns ±π/2 instead of
        // throwing.
        return normalizeAngle(Math.atan2(p2.y - p1.y, p1.x - p2.x));
    }

    /**
     * 角度标准化（计算结果总是为转一圈的角度以内，且为正数）
     *
     * @param ang 原始角度
     * @return 标准化后的角度
     */
    public static double normalizeAngle(double ang) {
        // Whole turns are added first so that the modulo only ever sees a non-negative value.
        while (ang < 0) {
            ang += CIRCLE_ANGLE;
        }
        return ang % CIRCLE_ANGLE;
    }

    /**
     * 判定以center为原点的坐标系，给定点所在像限
     *
     * @return 象限
     */
    public static int quadrantOf(PointF p, PointF center) {
        if (p.x > center.x) {
            if (p.y > center.y) {
                return 4;
            } else if (p.y < center.y) {
                return 1;
            }
        } else if (p.x < center.x) {
            if (p.y > center.y) {
                return 3;
            } else if (p.y < center.y) {
                return 2;
            }
        }
        // This is reached for points on either axis through center or on center itself.
        return -1;  // 为坐标轴的象限给出默认常数-1
    }

    /**
     * 计算两点P1和P2，分别与圆心O的夹角之差。ang1 - ang2
     */
    public static double angleDifference(PointF p1, PointF p2, PointF center) {
        int q1 = quadrantOf(p1, center);
        int q2 = quadrantOf(p2, center);
        double a1 = angleBetween(p1, center);
        double a2 = angleBetween(p2, center);
        if (q1 == q2) {
            return a1 - a2;
        }
        return 0;
    }

    /**
     * 给定原始的宽高比，以及缩放后的限定边界，返回结果为缩放后的宽高数值<br>
     * 结果为，缩放后的数值中，必定有value出现<br>
     * 即输入为：1080*720的图片，要求尺寸缩放到最大800时，输出为800*533<br>
     * 即输入为：360*480的图片，要求尺寸缩放到最大200时，输出为150*200
     *
     * @return int[2], int[0] is the width, int[1] is the height.
     */
    public static int[] scaleDimensions(int w, int h, float value) {
        int newW, newH;
        if (w > h) {
            newH = (int) (h / (w / value));
            newW = (int) value;
        } else if (w < h) {
            newW = (int) (w / (h / value));
            newH = (int) value;
        } else {
            newW = (int) value;
            newH = (int) value;
        }
        return new int[]{newW, newH};
    }
}
