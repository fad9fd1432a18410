// Stand-in for the Baidu wallet SDK (com.baidu.apollon.armor): the wallet's password encryption. No wallet native
// library here: encryptProxy hands back the input unchanged and the password proxy is empty.
package com.baidu.apollon.armor;

public class SafePay {
    private static final SafePay INSTANCE = new SafePay();

    public static SafePay getInstance() {
        return INSTANCE;
    }

    public String encryptProxy(String value) {
        return value;
    }

    public String getpwProxy() {
        return "";
    }
}
