/*
 * Integer result codes shared by the login core: negative values and zero cover request,
 * connection, unknown and server outcomes, and six-digit positive values cover query, login,
 * verification, account and SMS results.
 */
package cn.com.cyvonex.engine.suits.vklogincore

/**
 * Every entry is a compile-time Int constant, so call sites compare codes with plain equality, and
 * a code missing here matches nothing.
 */
object NetError {
    const val ILLEGAL_ARGUMENT = -100 //-100 请求参数问题
    const val CONNECTIONERROR = -101//当前网络连接错误
    const val UNKNOWN = -102//未知错误
    const val SERVER_ERROR = -103//服务器内部错误
    const val SUCCESS = 0 //成功

    const val RESULT_QUERY_ERROR = 100001//获取信息失败，请检查您的网络连接后重试

    // 登录提示
    const val RESULT_LOGIN_INVALID_PHONENUMBER = 100100
    const val RESULT_LOGIN_NOT_REGIST = 110111
    const val JIYAN_CLOSE = 413333

    // 验证码错误
    const val VERIFY_CODE_ERROR = 110333
    const val VERIFY_CODE_SEC_REPEAT = 110555

    // 帐户无效
    const val RESULT_ACCOUNT_UNBIND = 130000
    const val RESULT_ACCOUNT_ERROR = 130005
    const val FORGET_PASSWORD_NOT_REGIST = 130003

    // 提示没有申请
    const val LOGIN_ERROR_NEED_ADULT = 140001

    // 短信发送失败
    const val VERIFY_CODE_TYPE_ERROR = 120001
    const val VERIFY_CODE_SEND_ERROR = 120002
}
