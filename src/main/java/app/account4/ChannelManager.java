/*
 * Picks the activity code for the running tablet. A device whose model is in the business list
 * always gets the business code. Otherwise the channel reported by SensorHelper selects a code,
 * and missing or unknown channels use the default entry. The singleton holds the channel-to-code
 * map, filled once on the first getInstance.
 */
package app.account4;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import java.util.HashMap;

import app.common2.DeviceInfo;
import app.common2.LogUtils;

public class ChannelManager {


    /**
     * Created lazily without a lock; getChannelId reads the map through this static field.
     */
    public static        ChannelManager instance              =
            null;
    /**
     * Matched exactly and case-sensitively against DeviceInfo.getModel().
     */
    public static         String[]       businessModels       = {
            "MRX-AL09",
            "MRX-AL19",
            "MRX-W09",
            "MRX-W19",
            "MRX-AN19",
            "MRX-W29",
            "MRX-W39"};
    public static        String         businessChannelKey   = "YOUR_HUAWEI_BUSINESS_ACTIVITY_CODE";
    public               HashMap<String, String> channelIds           = null;



    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
            instance.channelIds = new HashMap<>();
            instance.channelIds.clear();
            instance.channelIds.put("huawei_preload", "YOUR_HUAWEI_PRELOAD_ACTIVITY_CODE");
            instance.channelIds.put("huawei_matepad", "YOUR_HUAWEI_MATEPAD_ACTIVITY_CODE");
            instance.channelIds.put("xiaomi", "YOUR_XIAOMI_ACTIVITY_CODE");
            instance.channelIds.put("huawei", "YOUR_HUAWEI_ACTIVITY_CODE");
            instance.channelIds.put("huawei_business", businessChannelKey);
            instance.channelIds.put("bbk", "YOUR_BBK_ACTIVITY_CODE");
            instance.channelIds.put("mengzy", "YOUR_MENGZY_ACTIVITY_CODE");
            instance.channelIds.put("xinshijia", "YOUR_XINSHIJIA_ACTIVITY_CODE");
            instance.channelIds.put("youxuepai", "YOUR_YOUXUEPAI_ACTIVITY_CODE");
            //默认
            instance.channelIds.put("default", "YOUR_DEFAULT_ACTIVITY_CODE");
        }
        return instance;
    }


    /**
     * 分发平板端渠道id
     *
     * @return
     */
    public String getChannelId() {

         {
            String currentChannel = SensorHelper.channel;

            LogUtils.logError("当前渠道" + SensorHelper.channel);
            // The model check runs before the channel check, so a listed model gets the business
            // code whatever channel is set.
            for (int i = 0; i < businessModels.length; i++) {

                //匹配到商务渠道
                if (businessModels[i].equals(DeviceInfo.getModel()))
                    return (String) instance.channelIds.get("huawei_business");

            }

            if (currentChannel != null) {
                // Only these names keep their own entry. Any other name, including
                // "huawei_business" on a model not in the list, falls back to "default".
                switch (currentChannel) {
                    case "huawei_preload":
                    case "huawei_matepad":
                    case "xiaomi":
                    case "huawei":
                    case "bbk":
                    case "mengzy":
                    case "xinshijia":
                    case "youxuepai":
                        break;
                    default:
                        currentChannel = "default";

                }
            } else {
                currentChannel = "default";
            }

             LogUtils.logErrorFull("当前渠道activity code" + (String) instance.channelIds.get(currentChannel),
                    "暂无", true);
            return (String) instance.channelIds.get(currentChannel);
        }
    }

    public boolean isBusinessDevice(){
        // Uses the same exact model match as getChannelId and logs the result either way.
        for (int i = 0; i <businessModels.length ; i++) {
            //匹配到商务渠道
            if (businessModels[i].equals(DeviceInfo.getModel())){
                LogUtils.logError("当前是否商务渠道true");
                return true;
            }
        }
        LogUtils.logErrorFull("当前是否商务渠道否", "暂无",true );
        return false;
    }
}
