/*
 * Classifies the running device: two checks compare the reported model, or manufacturer plus
 * model, from CommonParamsUtils with fixed strings, and one reads the screen-size bucket from the
 * resource configuration.
 */
package cn.com.cyvonex.lightning.utils;

import android.content.Context;
import android.content.res.Configuration;

import cn.com.cyvonex.vkpreclass.net.CommonParamsUtils;

public class DeviceModelUtils {

    private static final String AL09 = "SCM-AL09";
    private static final String W09 = "SCM-W09";
    private static final String S3PRO = "EEBBK_S3 Pro";
    private static final String S3PROW = "EEBBK_S3 Prow";

    public static boolean is4SpearkerDevice() {
        String model = CommonParamsUtils.getMod();
        return AL09.equals(model) || W09.equals(model);
    }

    public static boolean isNeedCloseHardwareDevice() {
        // Joins manufacturer and model with an underscore, so manufacturer "EEBBK" with model "S3
        // Pro" gives "EEBBK_S3 Pro" and matches S3PRO; the match is exact and case-sensitive.
        String mod = CommonParamsUtils.getMan() + "_" + CommonParamsUtils.getMod();
        return S3PRO.equals(mod) || S3PROW.equals(mod);
    }


    /**
     * 根据Configuration判断是Phone还是Pad
     * @param context activity或context
     * @return true-pad  false-phone
     */
    public static boolean isPadDevice(Context context) {
        // Large and xlarge size buckets both count as a pad, because the masked size is compared
        // with >=.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
