/*
 * Two login states, published through AccountManager's login-state LiveData.
 */
package cn.com.cyvonex.engine.suits.vklogincore

enum class AccountState {
    LOGIN,
    LOGOUT
}
