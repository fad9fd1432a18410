/*
 * Holds the two results of the Me page request: the menu card groups and the baby header list.
 * getBabyInfoListAndMenuListObservable fills them, and either list stays null when its response
 * came back null or empty.
 */
package com.cyvonex.app.me.net.bean.local;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MeInfoModel {

    /**
     *  我的页面的基础入口信息
     *  挂载在 me 的实体信息
     */
    private List<MeMenuCardGroup> menuCardGroups;
    private List<MineBabyHeader> mineBabyHeader;

    public List<MeMenuCardGroup> getMenuCardGroups() {
        return menuCardGroups;
    }

    public void setMenuCardGroups(List<MeMenuCardGroup> menuCardGroups) {
        this.menuCardGroups = menuCardGroups;
    }

    public List<MineBabyHeader> getMineBabyHeader() {
        return mineBabyHeader;
    }

    public void setMineBabyHeader(List<MineBabyHeader> mineBabyHeader) {
        this.mineBabyHeader = mineBabyHeader;
    }
}
