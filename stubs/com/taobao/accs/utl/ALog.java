// Stand-in for the Alibaba ACCS channel SDK (com.taobao.accs): its log switch.
package com.taobao.accs.utl;

public class ALog {
    private static volatile boolean printLog;

    public static void setPrintLog(boolean enable) {
        printLog = enable;
    }

    public static boolean isPrintLog() {
        return printLog;
    }
}
