// Stand-in for the Baidu wallet SDK (com.baidu.fsg.base.armor): the face-check token (none here).
package com.baidu.fsg.base.armor;

public class RimArmor {
    private static final RimArmor INSTANCE = new RimArmor();

    public static RimArmor getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return "";
    }
}
