/*
 * Constant string result codes for a share operation: success, comm, user cancel, send failure,
 * auth denial, unknown, ban and not supported.
 */
package share2;

/**
 * 分享返回的结果码
 */
public class ShareResponseCodes {
    public static final String RESP_OK = "ok";
    public static final String RESP_COMM = "comm";
    public static final String RESP_USER_CANCEL = "user_cancel";
    public static final String RESP_SENT_FAILED = "sent_failed";
    public static final String RESP_AUTH_DENIED = "auth_denied";
    public static final String RESP_UNKNOWN = "unknown";
    public static final String RESP_BAN = "ban";
    public static final String RESP_NOT_SUPPORT = "not_support";
}
