/*
 * Keys, a callback address and a requested permission scope for third-party sharing SDKs, plus
 * path strings for share links.
 */
package app.share;

public class ShareConfig {

    /**
     * A comma-separated scope list, joined into one string at compile time.
     */
    public static final String WB_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";
    public static final String WB_REDIRECT_URL = "http://www.starlearn.example";  // 回调地址
    public static final String TC_APP_ID_TENCENT = "YOUR_QQ_APP_ID";  // QQ
    public static final String WB_APP_KEY = "YOUR_WEIBO_APP_KEY";  // 微博
    public static final String DY_APP_KEY = "YOUR_DOUYIN_CLIENT_KEY";  // 抖音 client_key

    public class ShareLinks {
        public static final String SHARE_PATH = "share";
        public static final String INFO = "share/info";
    }
}
