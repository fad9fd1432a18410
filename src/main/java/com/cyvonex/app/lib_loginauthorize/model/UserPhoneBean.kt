/*
 * Mutable holder for a phone number, country code, client name and client id; the no-argument
 * constructor leaves all four as empty strings.
 */
package com.cyvonex.app.lib_loginauthorize.model

import androidx.annotation.Keep

/**
 * @Description: 登陆用户手机号
 */
@Keep
class UserPhoneBean {
    constructor(phone: String?, countryCode: String?, clientName: String?, clientId: String?) {
        this.phone = phone
        this.countryCode = countryCode
        this.clientName = clientName
        this.clientId = clientId
    }

    constructor()

    var phone: String? = ""
    var countryCode: String? = ""
    var clientName: String? = ""
    var clientId: String? = ""
}
