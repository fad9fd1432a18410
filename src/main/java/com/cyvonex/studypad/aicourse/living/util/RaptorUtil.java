/*
 * Lazily creates one shared IRaptor from RaptorFactory and returns it, using the RaptorUtil
 * instance as the created-once flag inside a double-checked lock on the class.
 */
package com.cyvonex.studypad.aicourse.living.util;

import com.cyvonex.raptor.IRaptor;

import platform.common.raptor.RaptorFactory;

public class RaptorUtil {


    public static RaptorUtil instance;
    public static IRaptor raptor;


    //获取实例
    public static IRaptor getInstance(){
        if (instance == null) {
            synchronized (RaptorUtil.class) {
                if (instance == null || raptor == null) {
                    instance = new RaptorUtil();
                    raptor = RaptorFactory.create();
                }
            }
        }
        return raptor;
    }
}
