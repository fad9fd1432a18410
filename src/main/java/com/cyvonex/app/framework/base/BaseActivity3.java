package com.cyvonex.app.framework.base;

/**
 * The older screens' base activity under this package's name; see
 * {@link com.cyvonex.app.framework.activity.BaseActivity3}.
 */
public class BaseActivity3 extends com.cyvonex.app.framework.activity.BaseActivity3 {
}
