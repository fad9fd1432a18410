/*
 * Holds the product value that EventTracker registers. It starts as study_center_inter until
 * setProduct or the public field changes it.
 */
package app.analytics4;

public class ProductConfig {

    public static String product;

    static {
        product = "study_center_inter";
    }

    public static String getProduct() {
        return product;
    }

    public static void setProduct(String product) {
        ProductConfig.product = product;
    }
}
