/*
 * Empty EventBus event posted when the web page calls close.
 */
package com.cyvonex.zalrera.obvira.bean.hyper;

public class CloseBean {
}
