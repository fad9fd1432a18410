/*
 * Holder kept from shrinking: a marked link, a tips text and its cache key.
 */
package com.cyvonex.schedule.coursecard;

import androidx.annotation.Keep;

@Keep
public class WeakUpConfigModel {
    public String app_marked_link;
    /**
     * 提示文案
     */
    public String tips;
    /**
     * 唤醒课app_marked_link缓存的key
     */
    public String key;
}
