/*
 * Plain holder for one group of settings rows: groupType labels the group, and the item list holds
 * the rows. SettingsService.getFastAppSetting returns a list of these beans for a student.
 * SettingItemView.bindData reads each Item's titles and url to draw a row and to route its clicks.
 */
package com.cyvonex.app.settings.net.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class FastAppSettingBean {

    private String groupType;
    /**
     * Rows of this group, kept in the order given. The field stays null until setItem is called.
     */
    private ArrayList<Item> item;

    public FastAppSettingBean() {
    }

    public String getGroupType() {
        return groupType;
    }

    public ArrayList<Item> getItem() {
        return item;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setItem(ArrayList<Item> item) {
        this.item = item;
    }

    /**
     * Item is an inner class, not a static one, so each instance is tied to an enclosing
     * FastAppSettingBean.
     */
    @Keep
    public class Item {
        private String prmyTitle;
        private String sdryTitle;
        /**
         * The int fields read 0 when never set.
         */
        private int settingId;
        private int settingType;
        /**
         * SettingItemView only navigates when this is non-empty.
         */
        private String url;

        public Item() {
        }

        public String getPrmyTitle() {
            return prmyTitle;
        }

        public String getSdryTitle() {
            return sdryTitle;
        }

        public int getSettingId() {
            return settingId;
        }

        public int getSettingType() {
            return settingType;
        }

        public String getUrl() {
            return url;
        }

        public void setPrmyTitle(String prmyTitle) {
            this.prmyTitle = prmyTitle;
        }

        public void setSdryTitle(String sdryTitle) {
            this.sdryTitle = sdryTitle;
        }

        public void setSettingId(int settingId) {
            this.settingId = settingId;
        }

        public void setSettingType(int settingType) {
            this.settingType = settingType;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
