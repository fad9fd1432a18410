/*
 * Read/write slot holding at most one AccountInfo, or null when empty.
 */
package cn.com.cyvonex.engine.suits.vklogincore.cache

import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo

interface AccountInfoCache {
    var accountInfo: AccountInfo?
}
