/*
 * Turns metric strings into numbers. getRealValue strips a given text and parses an int, and
 * percentToDouble strips a percent sign and divides by 100. Both return 0 when parsing fails.
 */
package com.cyvonex.appengine.reportservice;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.cyvonex.appengine.module_controller.utils.Vklogger;

@Keep
public class ReportUtil {

    public static final String Method_CallNative = "callNative";

    /**
     * 获取实际的int值
     */
    public static int getRealValue(String arKbps, String removeSuffix){
        // Null or empty input returns 0 without parsing. replace removes every occurrence of
        // removeSuffix, so " 12kbps" with suffix "kbps" becomes "12" and then 12.
        if(arKbps != null && !TextUtils.isEmpty(arKbps)){
            String result = arKbps.replace(removeSuffix, "").trim();
            int num = 0;
            try {
                num = Integer.parseInt(result);
            }catch (Exception e){
                Vklogger.e("测试课：VM-SDK数据转int值出现错误");
                e.printStackTrace();
            }
            return num;
        }
        return 0;
    }

    /**
     * 百分比字符串转小数
     */
    public static double percentToDouble(String vrLostRate){
        // vrLostRate must be non-null because replace is called on it directly; for example,
        // "2.5%" becomes 2.5 and then 0.025.
        String result = vrLostRate.replace("%", "").trim();
        double d = 0.0;
        try {
            d = Double.parseDouble(result) / 100;
        }catch (Exception e){
            e.printStackTrace();
        }
        return d;
    }
}
