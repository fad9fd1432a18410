/*
 * A data holder with public fields; @Keep stops code shrinking from renaming them, so parsing by
 * field name still works.
 */
package cn.com.cyvonex.engine.suits.vkloginui.huaweiad;

import androidx.annotation.Keep;

/**
 * The server's answer to an uploaded ad event; code 200 means it was taken.
 */
@Keep
public class HuaweiAdBean {
    public int code;
    public String msg;
}
