/*
 * Offers the same session facade over the AccountManager2 singleton, with the same rule that a
 * session is valid only when both login info and mine info are stored. There are two login routes.
 * checkLoginAndNavigate builds a router path chosen by the LOGIN_SWITCH preference and starts it
 * with task-clearing flags. redirectToLogin opens either the native signup route or the hybrid
 * link from getLoginUrl. saveLogin puts login and mine info into the manager before persisting
 * them.
 */
package account.session

import android.content.Intent
import app.account4.AccountManager2
import app.account4.ChannelManager
import app.router.RouterPaths
import app.common2.AppConfig
import app.common2.PrefsUtils
import app.common2.RouterUtils
import app.network.HostManager2
import com.cyvonex.study.database.bean.Kids
import com.cyvonex.study.database.bean.LoginInfo
import com.cyvonex.study.database.bean.MineInfo

object LoginSessionHelper : Thread() {

    fun getParentId(): String? {
        return if (AccountManager2.getInstance().getLoginInfo() != null && AccountManager2.getInstance().getMineInfo() != null) AccountManager2.getInstance().getMineInfo()?.parent?.id.toString() else null
    }

    fun getToken(): String? {
        return if (AccountManager2.getInstance().getLoginInfo() != null && AccountManager2.getInstance().getMineInfo() != null) AccountManager2.getInstance().getLoginInfo()?.token else null
    }

    fun getKids(): List<Kids>? {
        return AccountManager2.getInstance().getAllKids()
    }

    fun getCurrentKid(): Kids? {
        return AccountManager2.getInstance().getCurrentKid()
    }

    fun hasKidId(kidId: Int): Boolean {
        return AccountManager2.getInstance().changeKid(kidId)
    }

    /**
     * Reads kid through a safe call, so a current kid with no kid object yields null, while no
     * current kid yields 0.
     */
    fun getCurrentKidId(): Long? {
        return if (AccountManager2.getInstance().getCurrentKid() != null) AccountManager2.getInstance().getCurrentKid().kid?.id else 0
    }

    /**
     * Never navigates, since it passes false; it only reports whether both records are stored.
     */
    fun isLoggedIn(): Boolean {
        return checkLoginAndNavigate(false)
    }

    fun getLoginInfo(): LoginInfo? {
        return if (AccountManager2.getInstance().getLoginInfo() != null && AccountManager2.getInstance().getMineInfo() != null) AccountManager2.getInstance().getLoginInfo() else null
    }

    fun checkLoginAndNavigate(isToLogin: Boolean): Boolean {
        if (AccountManager2.getInstance().getLoginInfo() != null && AccountManager2.getInstance().getMineInfo() != null) {
            return true
        } else {
            var loginPath = "/account/login"
            // Any LOGIN_SWITCH value other than the string 1, including a missing one that
            // defaults to 0, keeps the account login path.
            val loginSwitch = PrefsUtils.getString(AppConfig.appContext, "LOGIN_SWITCH", "0")
            if (loginSwitch == "1") {
                loginPath = "/user/freeResources"
            }
            if (isToLogin) {
                // Starts the route with getLoginIntentFlags, so the login screen opens in a fresh
                // task with the earlier back stack cleared.
                RouterUtils.obtainRouter().build(loginPath).withFlags(getLoginIntentFlags()).navigation()
            }
            return false
        }
    }

    fun getLoginUrl(): String {
        // Same override order as AccountSessionHelper, with the channel id added as activityCode.
        // All three forms use https.
        var loginUrl = "vkstudy://common/hybridwebviewcontroller?isFromLogin=islogin&url=https%3a%2f%2f" + HostManager2.getServerAddress() +
                "-lc.app-qa.example%2fentry%2flogincenter%3fappId%3dYOUR_APP_ID%26activityCode%3d" + ChannelManager.getInstance().getChannelId()
        if (HostManager2.getServerAddress().contains("pre")) {
            loginUrl = "vkstudy://common/hybridwebviewcontroller?isFromLogin=islogin&url=https%3a%2f%2f" + HostManager2.getServerAddress() +
                    "-lc.app.example%2fentry%2flogincenter%3fappId%3dYOUR_APP_ID%26activityCode%3d" + ChannelManager.getInstance().getChannelId()
        }
        // Example: a build outside prod always lands here and uses the fixed host, even when the
        // server address contains pre.
        if (!AppConfig.isProdEnv() || HostManager2.getServerAddress().contains("online")) {
            loginUrl = "vkstudy://common/hybridwebviewcontroller?isFromLogin=islogin&url=https%3a%2f%2flc.app.example%2fentry%2flogincenter%3fappId%3dYOUR_APP_ID%26activityCode%3d" +
                    ChannelManager.getInstance().getChannelId()
        }
        return loginUrl
    }

    fun getLoginIntentFlags(): Int {
        // The two flags are distinct single bits, so their sum equals their bitwise or.
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with FLAG_ACTIVITY_NEW_TASK, which
        // clears the existing task and makes the new activity its root.
        return (Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    fun logout() {
        AccountManager2.getInstance().logout()
    }

    fun saveLogin(token: LoginInfo, mineInfo: MineInfo, kidid: Int): Boolean {
        // The in-memory setters run before saveUserInfo, so they take effect even when
        // saveUserInfo returns false.
        AccountManager2.getInstance().setLoginInfo(token)
        AccountManager2.getInstance().setMineInfo(mineInfo)
        return AccountManager2.getInstance().saveUserInfo(token, mineInfo, kidid)
    }

    fun updateMineInfo(mineInfo: MineInfo) {
        AccountManager2.getInstance().refreshMineInfo(mineInfo)
    }

    fun redirectToLogin() {
        // Does nothing when already logged in; unlike checkLoginAndNavigate, it ignores
        // LOGIN_SWITCH and adds no intent flags.
        if (AccountManager2.getInstance().getLoginInfo() != null && AccountManager2.getInstance().getMineInfo() != null) {
            return
        }
        if (PrefsUtils.getBoolean(AppConfig.getContext(), "loginNative", false) && AppConfig.isProdEnv()) {
            RouterUtils.navigateTo(RouterPaths.UserPaths.SIGNUP, AppConfig.getContext())
        } else {
            RouterUtils.navigateTo(getLoginUrl(), AppConfig.getContext())
        }
    }


}
