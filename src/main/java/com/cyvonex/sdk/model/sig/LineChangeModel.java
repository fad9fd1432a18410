/*
 * Pairs a line-change action string with a line id. create is a static shortcut for the
 * constructor, and both fields stay public and writable after construction.
 */
package com.cyvonex.sdk.model.sig;

import com.cyvonex.sdk.proguard.IKeep;

public class LineChangeModel implements IKeep {

    //"switch":切换线路 "active":激活 "deactive":冻结
    public String action;
    //线路id
    public String line;

    public LineChangeModel(String action, String line) {
        this.action = action;
        this.line = line;
    }

    public static LineChangeModel create(String action, String line) {
        return new LineChangeModel(action, line);
    }

}
