/*
 * Switches a view's rendering between grayscale and full color by drawing it through a hardware
 * layer whose paint carries a saturation color filter. One lazily created instance holds the paint
 * and matrix, so every call reconfigures the same shared objects.
 */
package util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

public class GrayscaleHelper {
    private GrayscaleHelper() {

    }

    public static GrayscaleHelper instance;
    public static GrayscaleHelper getInstance(){
        // Creation is guarded by the class lock, so concurrent first calls share one instance.
        synchronized (GrayscaleHelper.class) {
            if(instance == null){
                instance = new GrayscaleHelper();
            }
        }
        return instance;
    }

    public final Paint paint = new Paint();
    public final ColorMatrix colorMatrix = new ColorMatrix();

    public void setGrayscale(View view) {
        // Saturation 0 removes all color. Saturation 1 in clearGrayscale restores full color,
        // while the view stays on a hardware layer.
        colorMatrix.setSaturation(0);// 设置饱和度
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));// 新建一个ColorMatrixColorFilter对象
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    public void clearGrayscale(View view) {
        colorMatrix.setSaturation(1);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
