/*
 * Immutable set of tuning values for choosing between HTTP and the long chain, created only
 * through the nested Builder with defaults. HttpEngine.initEngine hands the built instance to
 * SmartSelector. After construction the getters are the class's only access to the values.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import androidx.annotation.FloatRange;

public final class ChainStrategy {
    private float chainMinScale;
    private float errorLimitScale;
    private int groupCount;
    private float longChainScale;
    private int thawTimeMinute;
    private float unThawScale;

    /**
     * build passes arguments positionally in this order (groupCount, longChainScale,
     * thawTimeMinute, errorLimitScale, chainMinScale, unThawScale), which differs from the field
     * order, so a change to either side must be matched on the other.
     */
    private ChainStrategy(int groupCount, float longChainScale, int thawTimeMinute,
                          float errorLimitScale, float chainMinScale, float unThawScale) {
        this.groupCount = groupCount;
        this.longChainScale = longChainScale;
        this.thawTimeMinute = thawTimeMinute;
        this.errorLimitScale = errorLimitScale;
        this.chainMinScale = chainMinScale;
        this.unThawScale = unThawScale;
    }

    public float getChainMinScale() {
        return this.chainMinScale;
    }

    public float getErrorLimitScale() {
        return this.errorLimitScale;
    }

    public int getGroupCount() {
        return this.groupCount;
    }

    public float getLongChainScale() {
        return this.longChainScale;
    }

    public int getThawTimeMinute() {
        return this.thawTimeMinute;
    }

    public float getUnThawScale() {
        return this.unThawScale;
    }

    public static class Builder {
        /**
         * These are the defaults when a setter is not called: new Builder().build() yields
         * chainMinScale 0.1, errorLimitScale 0.9, groupCount 10, longChainScale 0.3,
         * thawTimeMinute 5 and unThawScale 0.1.
         */
        private float chainMinScale = 0.1f;
        private float errorLimitScale = 0.9f;
        /**
         * 一轮算法调度的次数 默认10次
         */
        private int groupCount = 10;
        /**
         * 长链占比 , 默认是0.3f, 即3/10
         */
        private float longChainScale = 0.3f;
        /**
         * 解冻剩余时间  单位分钟
         */
        private int thawTimeMinute = 5;
        private float unThawScale = 0.1f;

        /**
         * FloatRange is only a lint hint, and no setter here checks its argument, so a value such
         * as 1.5 is stored unchanged.
         */
        public Builder chainMinScale(@FloatRange(from = 0.1 ,  to = 0.9) float chainMinScale) {
            this.chainMinScale = chainMinScale;
            return this;
        }

        public Builder errorLimitScale(@FloatRange(from = 0.1, to = 0.9) float errorLimitScale) {
            this.errorLimitScale = errorLimitScale;
            return this;
        }

        /**
         * Not range-checked: zero or a negative count is stored as given.
         */
        public Builder groupCount(int groupCount) {
            this.groupCount = groupCount;
            return this;
        }

        public Builder longChainScale(@FloatRange(from = 0.1, to = 0.9) float longChainScale) {
            this.longChainScale = longChainScale;
            return this;
        }

        /**
         * Stores into thawTimeMinute, the value later returned by getThawTimeMinute.
         */
        public Builder thrwTimeMinute(int thawTimeMinute) {
            this.thawTimeMinute = thawTimeMinute;
            return this;
        }

        public Builder unThawScale(@FloatRange(from = 0.1, to = 0.9) float unThawScale) {
            this.unThawScale = unThawScale;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, so setter calls made
         * afterwards leave strategies already built untouched.
         */
        public ChainStrategy build() {
            return new ChainStrategy(this.groupCount, this.longChainScale, this.thawTimeMinute, this.errorLimitScale, this.chainMinScale, this.unThawScale);
        }

    }
}
