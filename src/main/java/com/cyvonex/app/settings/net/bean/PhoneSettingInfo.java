/*
 * Mirrors the phone reminder section: a SettingBean for the switch and a list of PhonesBean, one
 * per number. All fields are public with getters and setters, and @Keep keeps their names under
 * shrinking so that name-based parsers still match them. Nothing checks that exactly one phone is
 * "ON". The list and the setting stay null when absent.
 */
package com.cyvonex.app.settings.net.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The phone-call reminder section as the server sends it: the on/off setting and the parent's
 * phone numbers, each with its state ("ON" for the one in use).
 */
@Keep
public class PhoneSettingInfo {
    public SettingBean setting;
    /**
     * Kept in the order received; there is no sorting or removal of duplicates here.
     */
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

    @Keep
    public static class SettingBean {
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
         * Primitive int, so a missing id reads as 0 rather than null.
         */
        public int id;
        public String phone;
        /**
         * Free text, such as "ON" for the phone in use; any other value is kept as it is.
         */
        public String state;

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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
