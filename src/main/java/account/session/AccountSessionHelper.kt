/*
 * Wraps the AccountHelper singleton as a session facade; every call reads or writes account state
 * held there, and none keeps its own. A session counts as logged in only when both login info and
 * mine info are stored. The token, parent id and login info getters return null otherwise, while
 * the kid getters read through without that check. ensureLogin applies the same check and, when
 * asked, routes the user to a login screen before reporting false.
 */
package account.session

import app.account4.AccountHelper
import app.router.RouterPaths
import app.common2.AppConfig
import app.common2.LogUtils
import app.common2.PrefsUtils
import app.common2.RouterUtils
import app.network.HostManager2
import com.cyvonex.study.database.bean.Kids
import com.cyvonex.study.database.bean.LoginInfo
import com.cyvonex.study.database.bean.MineInfo

object AccountSessionHelper : Thread() {

    fun getParentId(): String? {
        return if (AccountHelper.getInstance().getLoginInfo() != null && AccountHelper.getInstance().getMineInfo() != null) AccountHelper.getInstance().getMineInfo()?.parent?.id.toString() else null
    }

    fun getToken(): String? {
        return if (AccountHelper.getInstance().getLoginInfo() != null && AccountHelper.getInstance().getMineInfo() != null) AccountHelper.getInstance().getLoginInfo()?.token else null
    }

    fun getKids(): List<Kids>? {
        return AccountHelper.getInstance().getAllKids()
    }

    fun getCurrentKid(): Kids? {
        return AccountHelper.getInstance().getCurrentKid()
    }

    /**
     * Delegates to changeKid and returns its result, so a call may switch the current kid rather
     * than only test for it.
     */
    fun hasKidId(kidId: Int): Boolean {
        return AccountHelper.getInstance().changeKid(kidId)
    }

    /**
     * Yields 0 when no current kid is set, so callers cannot tell a missing kid from an id of 0 by
     * value alone.
     */
    fun getCurrentKidId(): Long? {
        return if (AccountHelper.getInstance().getCurrentKid() != null) AccountHelper.getInstance().getCurrentKid().kid.id else 0
    }

    fun getLoginInfo(): LoginInfo? {
        return if (AccountHelper.getInstance().getLoginInfo() != null && AccountHelper.getInstance().getMineInfo() != null) AccountHelper.getInstance().getLoginInfo() else null
    }

    /**
     * Returns false whenever the session is incomplete, whether or not it navigated; pass false to
     * check without any navigation.
     */
    fun ensureLogin(isToLogin: Boolean): Boolean {
        LogUtils.logError("线程测试islogin")
        if (AccountHelper.getInstance().getLoginInfo() != null && AccountHelper.getInstance().getMineInfo() != null) {
            return true
        } else {
            if (isToLogin) {
                // The native signup route is used only when the loginNative preference is true and
                // the app runs in the prod environment; every other case opens the hybrid web view
                // link.
                if (PrefsUtils.getBoolean(AppConfig.getContext(), "loginNative", false) && AppConfig.isProdEnv()) {
                    RouterUtils.navigateTo(RouterPaths.UserPaths.SIGNUP, AppConfig.getContext())
                } else {
                    var redirectUrl = "vkstudy://common/hybridwebviewcontroller?isFromLogin=islogin&url=https%3a%2f%2f" + HostManager2.getServerAddress() + "-mobile.app-qa.example%2fentry%2flearningcenter%3fappId%3dYOUR_APP_ID%26activityCode%3dYOUR_ACTIVITY_CODE"
                    if (HostManager2.getServerAddress().contains("pre")) {
                        redirectUrl = "vkstudy://common/hybridwebviewcontroller?isFromLogin=islogin&url=https%3a%2f%2f" + HostManager2.getServerAddress() + "-mobile.app.example%2fentry%2flearningcenter%3fappId%3dYOUR_APP_ID%26activityCode%3dYOUR_ACTIVITY_CODE"
                    }
                    // This check runs after the pre check and overrides it: a non-prod build whose
                    // server address contains pre still ends on the fixed host, without the server
                    // address.
                    if (!AppConfig.isProdEnv() || HostManager2.getServerAddress().contains("online")) {
                        redirectUrl = "vkstudy://common/hybridwebviewcontroller?isFromLogin=islogin&url=https%3a%2f%2fmobile.app.example%2fentry%2flearningcenter%3fappId%3dYOUR_APP_ID%26activityCode%3dYOUR_ACTIVITY_CODE"
                    }


                    RouterUtils.navigateTo(redirectUrl, AppConfig.getContext())
                }
            }
            return false
        }
    }

    fun clearAccount() {
        AccountHelper.getInstance().logout()
    }

    fun saveAccount(token: LoginInfo, mineInfo: MineInfo, kidid: Int): Boolean {
        return AccountHelper.getInstance().saveUserInfo(token, mineInfo, kidid)
    }

    fun saveMineInfo(mineInfo: MineInfo) {
        AccountHelper.getInstance().refreshMineInfo(mineInfo)
    }


}
