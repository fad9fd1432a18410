/*
 * Mutable holder for the code, redirect_uri and state returned on authorization; fields start as
 * empty strings and accept null.
 */
package com.cyvonex.app.lib_loginauthorize.model

import androidx.annotation.Keep

/**
 * @Description: 确认授权返回bean
 */
@Keep
class LoginAuthorizeBean {

    constructor(code: String?, redirect_uri: String?, state: String?) {
        this.code = code
        this.redirect_uri = redirect_uri
        this.state = state
    }

    constructor()


    var code: String? = ""
    var redirect_uri: String? = ""
    var state: String? = ""
}
