/*
 * Builds pay route path strings from one base, giving "pay", "pay/pingpp" and "pay/intercept".
 */
package app.pay3;

public class PayConstants {

    /**
     * 模块内部路由服务地址如下
     */
    public class PayPaths {
        /**
         * pay
         */
        public final static String METHOD = "pay";

        /**
         * pingpp路由
         */
        public final static String PINGPP = METHOD + "/pingpp";

        /**
         * 拦截
         */
        public final static String INTERCEPT = METHOD + "/intercept";
    }

}
