/*
 * Rounds a float to two decimals, half up, through BigDecimal, so 3.14159f becomes 3.14.
 */
package app.util3;

import java.math.BigDecimal;

public class FloatRounder {
    public static float round2(float value) {
        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        double result = 0.0f;
        try {
            result = Double.parseDouble(bd.toString());
        } catch (Exception e) {
        }
        return (float) result;
    }
}
