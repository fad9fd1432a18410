/*
 * Strips or swaps the part of an email string after its last "@".
 */
package app.preferences2;

import android.text.TextUtils;

/**
 * 邮箱工具类
 */
public class EmailUtils {

    /**
     * 去掉邮箱域名（最后一个@符号及其后的内容全部去掉）
     */
    public static String stripEmailDomain(String email) {
        if (TextUtils.isEmpty(email)) {
            return email;
        }
        int idx = email.lastIndexOf("@");
        if (idx >= 0) {
            email = email.substring(0, idx);
        }
        return email;
    }

    public static String replaceEmailDomain(String email, String domain) {
        String name = stripEmailDomain(email);
        if (TextUtils.isEmpty(name)) {
            return email;
        }
        if (TextUtils.isEmpty(domain)) {
            return name;
        } else {
            return name + "@" + domain;
        }
    }

}
