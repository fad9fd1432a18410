/*
 * Holds the phone-call reminder settings as a plain data bean: one SettingBean with the switch's
 * setting and type, and the list of PhonesBean numbers it may call. Every field is public and also
 * reachable through a getter and a setter, so both routes read and write the same value. @Keep
 * stops code shrinking from removing or renaming the members, so their names stay as written.
 */
package com.cyvonex.app.settings.net.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Desc: 真人通话 — the phone-call reminder switch and the phone numbers it may call, as the
 * screens use them (a number's state is true for the one in use).
 */
@Keep
public class PhoneSwitchInfo {
    public SettingBean setting;
    public List<PhonesBean> phones;

    public SettingBean getSetting() {
        return setting;
    }

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    public List<PhonesBean> getPhones() {
        return phones;
    }

    public void setPhones(List<PhonesBean> phones) {
        this.phones = phones;
    }

    /**
     * 电话提醒开关状态
     */
    public enum PhoneStatus {
        ON, OFF
    }

    /**
     * 电话类型：PHONE_ONOFF 开关，PHONE 选择号码
     */
    public enum PhoneType {
        PHONE_ONOFF, PHONE
    }

    @Keep
    public static class SettingBean {
        /**
         * Both are kept as raw strings; nothing here converts them to PhoneStatus or PhoneType, so
         * callers compare them by name.
         */
        public String setting;
        public String type;

        public String getSetting() {
            return setting;
        }

        public void setSetting(String setting) {
            this.setting = setting;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    @Keep
    public static class PhonesBean {
        /**
         * Primitive fields default to 0 and false when a value is never set.
         */
        public int id;
        public String phone;
        public boolean state;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }
}
