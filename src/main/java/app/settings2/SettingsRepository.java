/*
 * Loads and saves user settings through a SettingsService obtained from the shared network client,
 * then hands each response to a ParentResultProcessor by subscribing it to the service's RxJava
 * Observable. Most calls first map the server beans into switch models with a Func1, so conversion
 * runs inside the stream and any exception thrown there reaches the callback as an error rather
 * than as a result. Message and remind lists become enum-typed entries, while phone settings all
 * pass through toPhoneSwitchInfo. The class keeps no state, and every method is static and builds
 * a fresh service on each call.
 */
package app.settings2;

import android.text.TextUtils;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.settings.net.bean.FastAppSettingBean;
import com.cyvonex.app.settings.net.bean.MessageAndPhoneSettingInfo;
import com.cyvonex.app.settings.net.bean.MessageSettingInfo;
import com.cyvonex.app.settings.net.bean.NoticeSettingInfo;
import com.cyvonex.app.settings.net.bean.PhoneSettingInfo;
import com.cyvonex.app.settings.net.bean.SettingInfo;
import com.cyvonex.app.settings.net.bean.VideoAuthorizationStatus;
import com.cyvonex.app.settings.net.model.MessageAndPhoneSwitchInfo;
import com.cyvonex.app.settings.net.model.MessageSwitchInfo;
import com.cyvonex.app.settings.net.model.MessageSwitchStatus;
import com.cyvonex.app.settings.net.model.MessageSwitchType;
import com.cyvonex.app.settings.net.model.PhoneSwitchInfo;
import com.cyvonex.app.settings.net.model.RemindSwitchInfo;
import com.cyvonex.app.settings.net.model.SettingSwitchInfo;
import com.cyvonex.app.settings.net.services.SettingsService;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class SettingsRepository {

    /**
     * Maps each SettingInfo to a SettingSwitchInfo that carries only the primary title, setting id
     * and URL, in the server's order.
     */
    public static void loadSettings(ParentResultProcessor<List<SettingSwitchInfo>> callback) {
        NetClientFactory.getClient().create(SettingsService.class)
                .getSetting()
                .map(new Func1<List<SettingInfo>, List<SettingSwitchInfo>>() {
                    @Override
                    public List<SettingSwitchInfo> call(List<SettingInfo> settingInfos) {
                        // A null body maps to null rather than to an empty list, so subscribers
                        // must handle both null and empty results.
                        if (settingInfos == null) {
                            return null;
                        }

                        List<SettingSwitchInfo> result = new ArrayList<>();
                        for (SettingInfo info : settingInfos) {
                            // Null entries are dropped, so the result can be shorter than the
                            // input: for example [a, null, b] yields two items, a then b.
                            if (info == null) {
                                continue;
                            }

                            SettingSwitchInfo switchInfo = new SettingSwitchInfo();
                            switchInfo.setPrmyTitle(info.getPrmyTitle());
                            switchInfo.setSettingId(info.getSettingId());
                            switchInfo.setUrl(info.getUrl());

                            result.add(switchInfo);
                        }

                        return result;
                    }
                }).subscribe(callback);
    }

    /**
     * The status is passed through unmapped, with studentWebId as the only request argument.
     */
    public static void loadVideoAuthorizationStatus(String studentWebId, ParentResultProcessor<VideoAuthorizationStatus> callback) {
        NetClientFactory.getClient().create(SettingsService.class)
                .getVideoAuthorizationStatus(studentWebId)
                .subscribe(callback);
    }

    /**
     * The int status is sent as its decimal string, so 1 becomes "1"; the Boolean given to the
     * callback is whatever the service emits.
     */
    public static void saveVideoAuthorizationStatus(String studentWebId, int status, ParentResultProcessor<Boolean> callback) {
        NetClientFactory.getClient().create(SettingsService.class)
                .saveVideoAuthorizationStatus(studentWebId, String.valueOf(status))
                .subscribe(callback);
    }

    /**
     * Converts the notify list of the response into MessageSwitchInfo items whose type and status
     * are enums.
     */
    public static void loadMessageSettings(ParentResultProcessor<List<MessageSwitchInfo>> callback) {
        NetClientFactory.getClient().create(SettingsService.class)
                .getMessageSettings()
                .map(new Func1<NoticeSettingInfo, List<MessageSwitchInfo>>() {
                    @Override
                    public List<MessageSwitchInfo> call(NoticeSettingInfo messageSettingInfosResult) {
                        List<MessageSettingInfo> settingInfos = messageSettingInfosResult.getNotifyManager();

                        List<MessageSwitchInfo> result = new ArrayList<>();

                        // A null or empty notify list gives an empty list, not null.
                        if (settingInfos != null && !settingInfos.isEmpty()) {
                            for (MessageSettingInfo info : settingInfos) {
                                MessageSwitchInfo switchInfo = new MessageSwitchInfo();
                                // valueOf needs the type and setting strings to match an enum
                                // constant name exactly, case included; any other string throws
                                // IllegalArgumentException and a null one throws
                                // NullPointerException, so one bad entry fails the whole emission
                                // instead of being skipped.
                                switchInfo.setType(MessageSwitchType.valueOf(info.getType()));
                                switchInfo.setStatus(MessageSwitchStatus.valueOf(info.getSetting()));
                                result.add(switchInfo);
                            }
                        }

                        return result;
                    }
                })
                .subscribe(callback);
    }

    /**
     * 获取班级内消息提醒/提醒设置
     */
    public static void loadClassRemindAndPhoneSettings(ParentResultProcessor<MessageAndPhoneSwitchInfo> callback) {
        NetClientFactory.getClient().create(SettingsService.class)
                .getClassRemindAndPhoneSetting()
                .map(new Func1<MessageAndPhoneSettingInfo, MessageAndPhoneSwitchInfo>() {
                    @Override
                    public MessageAndPhoneSwitchInfo call(MessageAndPhoneSettingInfo messageSettingInfosResult) {
                        MessageAndPhoneSwitchInfo switchInfo = new MessageAndPhoneSwitchInfo();
                        // A null response gives a fresh MessageAndPhoneSwitchInfo with nothing set
                        // on it, unlike loadSettings, which emits null.
                        if (messageSettingInfosResult == null) {
                            return switchInfo;
                        }

                        List<MessageSettingInfo> settingInfos = messageSettingInfosResult.getNotifyManager();

                        List<RemindSwitchInfo> notifyManager = new ArrayList<>();

                        if (settingInfos != null && !settingInfos.isEmpty()) {
                            for (MessageSettingInfo info : settingInfos) {
                                // An entry needs a non-empty type, title and setting to be kept;
                                // the subtitle is copied as is, even when empty or null.
                                if (info != null && !TextUtils.isEmpty(info.getType()) && !TextUtils.isEmpty(info.getTitle()) && !TextUtils.isEmpty(info.getSetting())) {

                                    String settingStr = info.getSetting();

                                    // Only the exact strings "ON" and "OFF" (the enum names) pass
                                    // this check, so the valueOf below cannot throw; for example
                                    // "on" or "UNKNOWN" is skipped quietly instead of failing the
                                    // response.
                                    if (!MessageSwitchStatus.ON.name().equals(settingStr) && !MessageSwitchStatus.OFF.name().equals(settingStr)) {
                                        continue;
                                    }

                                    MessageSwitchStatus messageSwitchStatus = MessageSwitchStatus.valueOf(settingStr);

                                    RemindSwitchInfo item = new RemindSwitchInfo();
                                    // The type stays a raw string here, unlike MessageSwitchInfo,
                                    // which converts it to MessageSwitchType.
                                    item.setType(info.getType());
                                    item.setStatus(messageSwitchStatus);
                                    item.setTitle(info.getTitle());
                                    item.setSubTitle(info.getSubtitle());
                                    notifyManager.add(item);
                                }
                            }
                        }

                        // The list is set even when it is empty, so the notify manager is a list
                        // and never null on this path.
                        switchInfo.setNotifyManager(notifyManager);

                        // A null phone manager makes the conversion return null, so the phone part
                        // can be null while the notify list is present.
                        PhoneSettingInfo phoneSettingInfo = messageSettingInfosResult.getPhoneManager();
                        PhoneSwitchInfo phoneSwitchInfo = convertPhoneSetting(phoneSettingInfo);
                        switchInfo.setPhoneManager(phoneSwitchInfo);

                        return switchInfo;
                    }
                })
                .subscribe(callback);
    }

    /**
     * This method takes messageType before studentWebId, while the service call and
     * setClassRemindSettings put studentWebId first, so arguments must be matched by name and not
     * by position.
     */
    public static void setMessageSettings(String messageType, String studentWebId, ParentResultProcessor<List<MessageSwitchInfo>> callback) {
        NetClientFactory.getClient().create(SettingsService.class)
                .setMessageSettings(studentWebId, messageType)
                .map(new Func1<List<MessageSettingInfo>, List<MessageSwitchInfo>>() {
                    @Override
                    public List<MessageSwitchInfo> call(List<MessageSettingInfo> messageSettingInfos) {
                        List<MessageSwitchInfo> result = new ArrayList<>();
                        // A null or empty response gives an empty list.
                        if (messageSettingInfos == null || messageSettingInfos.isEmpty()) {
                            return result;
                        }

                        for (MessageSettingInfo info : messageSettingInfos) {
                            MessageSwitchInfo switchInfo = new MessageSwitchInfo();
                            // The same strict valueOf conversion as in loadMessageSettings is
                            // used, without per-entry filtering: a null entry or an unknown type
                            // or setting fails the whole emission with an error.
                            switchInfo.setType(MessageSwitchType.valueOf(info.getType()));
                            switchInfo.setStatus(MessageSwitchStatus.valueOf(info.getSetting()));
                            result.add(switchInfo);
                        }

                        return result;
                    }
                })
                .subscribe(callback);
    }

    /**
     * Filters and converts the update response the same way as the notify list in
     * loadClassRemindAndPhoneSettings, but returns only the reminder list.
     */
    public static void setClassRemindSettings(String studentWebId, String messageType, ParentResultProcessor<List<RemindSwitchInfo>> callback) {
        NetClientFactory.getClient().create(SettingsService.class)
                .setClassRemindSetting(studentWebId, messageType)
                .map(new Func1<List<MessageSettingInfo>, List<RemindSwitchInfo>>() {
                    @Override
                    public List<RemindSwitchInfo> call(List<MessageSettingInfo> messageSettingInfos) {
                        List<RemindSwitchInfo> result = new ArrayList<>();

                        if (messageSettingInfos != null && !messageSettingInfos.isEmpty()) {
                            for (MessageSettingInfo info : messageSettingInfos) {
                                if (info != null && !TextUtils.isEmpty(info.getType()) && !TextUtils.isEmpty(info.getTitle()) && !TextUtils.isEmpty(info.getSetting())) {

                                    String settingStr = info.getSetting();

                                    // Settings other than the exact "ON" or "OFF" are skipped, so
                                    // valueOf below always gets a valid name.
                                    if (!MessageSwitchStatus.ON.name().equals(settingStr) && !MessageSwitchStatus.OFF.name().equals(settingStr)) {
                                        continue;
                                    }

                                    MessageSwitchStatus messageSwitchStatus = MessageSwitchStatus.valueOf(settingStr);

                                    RemindSwitchInfo item = new RemindSwitchInfo();
                                    item.setType(info.getType());
                                    item.setStatus(messageSwitchStatus);
                                    item.setTitle(info.getTitle());
                                    item.setSubTitle(info.getSubtitle());
                                    result.add(item);
                                }
                            }
                        }

                        return result;
                    }
                })
                .subscribe(callback);
    }


    /**
     * The list is passed through unmapped, with type as the only request argument.
     */
    public static void loadFastAppSettings(String type, ParentResultProcessor<ArrayList<FastAppSettingBean>> callback) {
        NetClientFactory.getClient().create(SettingsService.class)
                .getFastAppSetting(type)
                .subscribe(callback);
    }


    /**
     * Delegates to toPhoneSwitchInfo, so both names give the same result; the stream mappings in
     * this class call this one.
     */
    public static PhoneSwitchInfo convertPhoneSetting(PhoneSettingInfo info) {
        return toPhoneSwitchInfo(info);
    }

    public static PhoneSwitchInfo toPhoneSwitchInfo(PhoneSettingInfo settingInfo) {
        // Null is returned only for null input; any other input yields a result whose SettingBean
        // and phones list are both non-null.
        if (settingInfo == null) {
            return null;
        }

        PhoneSwitchInfo switchInfo = new PhoneSwitchInfo();

        PhoneSettingInfo.SettingBean settingBean = settingInfo.getSetting();

        PhoneSwitchInfo.SettingBean setting = new PhoneSwitchInfo.SettingBean();

        // A missing setting bean leaves the new SettingBean with its default values rather than
        // null.
        if (settingBean != null) {
            setting.setSetting(settingBean.getSetting());
            setting.setType(settingBean.getType());
        }

        switchInfo.setSetting(setting);

        List<PhoneSettingInfo.PhonesBean> inMobiles = settingInfo.getPhones();

        List<PhoneSwitchInfo.PhonesBean> outMobiles = new ArrayList<>();

        if (inMobiles != null) {
            // Entries are not null-checked here, so each element of the phones list must be
            // non-null.
            for (PhoneSettingInfo.PhonesBean settingItem : inMobiles) {
                PhoneSwitchInfo.PhonesBean switchItem = new PhoneSwitchInfo.PhonesBean();
                switchItem.setId(settingItem.getId());
                switchItem.setPhone(settingItem.getPhone());
                // The state is true only when the string equals the ON name exactly; null, "OFF",
                // "on" or any other value gives false, and calling equals on the constant keeps a
                // null state from throwing.
                switchItem.setState(PhoneSwitchInfo.PhoneStatus.ON.name().equals(settingItem.getState()));
                outMobiles.add(switchItem);
            }
        }

        switchInfo.setPhones(outMobiles);

        return switchInfo;
    }

    /**
     * switchOn is sent as given, with studentWebId first; the updated setting is converted as in
     * loadClassRemindAndPhoneSettings, so a null response reaches the callback as null.
     */
    public static void setPhoneSettings(String switchOn, String studentWebId, ParentResultProcessor<PhoneSwitchInfo> callback) {
        NetClientFactory.getClient().create(SettingsService.class)
                .setPhoneSettings(studentWebId, switchOn)
                .map(new Func1<PhoneSettingInfo, PhoneSwitchInfo>() {
                    @Override
                    public PhoneSwitchInfo call(PhoneSettingInfo phoneSettingInfo) {
                        return convertPhoneSetting(phoneSettingInfo);
                    }
                })
                .subscribe(callback);
    }
}
