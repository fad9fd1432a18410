package com.cyvonex.app.router.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

/**
 * 路由相关配置信息
 */

@Preferences(value = "route")
public interface Route {

    /**
     * 路由管控配置信息
     */
    String routerControlConfig = "";
}
