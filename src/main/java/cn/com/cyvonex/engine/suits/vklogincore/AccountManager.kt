/*
 * Keeps the signed-in account in a cache and exposes it as LiveData for the current baby id,
 * current baby, extras and login state. `init` must run first, because it creates the cache;
 * before that every read returns null and every write is dropped. Each LiveData holder is created
 * lazily by its getter and seeded from the cached account. Later updates reach only holders that
 * already exist. `handleLoginResult` maps a server `LoginResult` into an `AccountInfo`, and
 * `setLoginResult` stores and publishes it.
 */
package cn.com.cyvonex.engine.suits.vklogincore

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import cn.com.cyvonex.engine.suits.vklogincore.cache.AccountInfoCache
import cn.com.cyvonex.engine.suits.vklogincore.cache.AccountInfoCacheImpl
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo
import cn.com.cyvonex.engine.suits.vklogincore.data.CookieInfo
import cn.com.cyvonex.engine.suits.vklogincore.internal.LoginResult
import cn.com.cyvonex.engine.suits.vklogincore.internal.Setcookie

@SuppressLint("StaticFieldLeak")
object AccountManager {

    /**
     * Null until `init`, so the safe calls on it turn every accessor into a no-op before then.
     */
    private var cache: AccountInfoCacheImpl? = null

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * activity alive.
     */
    internal var context: Context? = null

    /**
     * When set, `handleLoginResult` passes the string form of the raw extra through it; when null,
     * the raw extra is stored as is.
     */
    var deserializer: ExtraDataDeserializer<Any>? = null

    /**
     * Keeps only entries whose `url` and `setCookie` are both non-null. Returns null rather than
     * an empty list when the input is null or nothing survives, e.g. `[null, Setcookie(url=null,
     * …)]` gives null.
     */
    private fun getCookie(cookies: List<Setcookie?>?): MutableList<CookieInfo>? {
        cookies?.let { setcookies ->
            val arrayList = ArrayList<CookieInfo>()
            setcookies.forEach {
                if (it != null && it.url != null && it.setCookie != null) {
                    arrayList.add(CookieInfo(it.url, it.setCookie))
                }
            }
            return if (arrayList.size == 0) {
                null
            } else {
                arrayList
            }
        }
        return null
    }

    /**
     * Ignores ids that match no cached baby and the id that is already current. Otherwise it
     * persists the change and pushes it to both baby holders.
     */
    fun changeCurrentBaby(babyId: String) {
        var babyInfo: BabyInfo? = null
        var isSuccess = false
        if (cache?.accountInfo?.babys?.isNotEmpty() == true) {
            for (baby in cache?.accountInfo?.babys!!) {
                if (TextUtils.equals(baby.id, babyId)) {
                    babyInfo = baby
                    isSuccess = true
                    break
                }
            }
        }
        if (isSuccess) {
            if (TextUtils.equals(babyId, getAccountInfo()?.currentBabyId)) return
            cache?.accountInfo?.currentBabyId = babyId
            // Writes the mutated object back through the cache's `accountInfo` setter, so the
            // in-place change goes through the cache again.
            cache?.accountInfo = cache!!.accountInfo
            currentBabyIdData?.value = babyId
            currentBabyInfoData?.value = babyInfo
        }
    }

    /**
     * Created by the matching getters and null until first requested. Updates made before then are
     * skipped, and the getter seeds the holder from the cache instead.
     */
    private var currentBabyIdData: PreValueIgnoredLiveData<String>? = null
    private var currentBabyInfoData: PreValueIgnoredLiveData<BabyInfo?>? = null
    private var extraData: PreValueIgnoredLiveData<Any?>? = null
    private var accountStateData: PreValueIgnoredLiveData<AccountState>? = null

    /**
     * Emits LOGOUT even when no one was logged in. Holders not yet created stay null and later
     * seed from the cleared cache.
     */
    internal fun clearAccountInfo() {
        cache?.accountInfo = null
        currentBabyIdData?.value = null
        extraData?.value = null
        currentBabyInfoData?.value = null
        accountStateData?.value = AccountState.LOGOUT

    }

    fun getAccountInfo() = cache?.accountInfo

    fun getCurrentBabyId(): LiveData<String> {
        if (currentBabyIdData == null) {
            currentBabyIdData = object : PreValueIgnoredLiveData<String>() {}
            currentBabyIdData!!.value = getAccountInfo()?.currentBabyId
        }
        return currentBabyIdData!!
    }

    fun getCurrentBabyInfo(): LiveData<BabyInfo?> {
        if (currentBabyInfoData == null) {
            currentBabyInfoData = object : PreValueIgnoredLiveData<BabyInfo?>() {}
            // Picks the baby whose id equals `currentBabyId`. The result is null when there is no
            // account, `babys` is null, or no id matches.
            currentBabyInfoData!!.value = getAccountInfo()?.let { accountInfo ->
                var babyIn: BabyInfo? = null
                accountInfo.babys?.let {
                    for (baby in it) {
                        if (TextUtils.equals(baby.id, getAccountInfo()?.currentBabyId)) {
                            babyIn = baby
                            break
                        }
                    }
                }
                babyIn
            }
        }
        return currentBabyInfoData!!
    }

    fun getExtraData(): LiveData<Any?> {
        if (extraData == null) {
            extraData = object : PreValueIgnoredLiveData<Any?>() {}
            extraData!!.value = getAccountInfo()?.extras
        }
        return extraData!!
    }

    fun getLoginState(): LiveData<AccountState> {
        if (accountStateData == null) {
            accountStateData = object : PreValueIgnoredLiveData<AccountState>() {}
            accountStateData!!.value =
                if (TextUtils.isEmpty(getAccountInfo()?.token)) {
                    AccountState.LOGOUT
                } else {
                    AccountState.LOGIN
                }
        }
        return accountStateData!!
    }

    fun getToken() = cache?.accountInfo?.token

    fun getUserId() = cache?.accountInfo?.id

    /**
     * Returns false for null input, or for any exception thrown while mapping (e.g. a null token
     * makes `token!!` throw). In both cases nothing is stored.
     */
    internal fun handleLoginResult(loginResult: LoginResult?): Boolean {
        loginResult ?: return false
        return try {
            val userId = loginResult.studentList?.parent?.id
            val token = loginResult.token!!
            val accountInfo = AccountInfo(id = userId, token = token)
            accountInfo.cookies = getCookie(loginResult.setcookie)
            // Entries without a baby id map to null and `filterNotNull` drops them. `babys` keeps
            // server order but may be shorter than the server list.
            accountInfo.babys = loginResult.studentList?.babys?.map {
                val id = it?.baby?.id
                if (!TextUtils.isEmpty(id)) {
                    val baby = BabyInfo(id!!)
                    baby.lifeCycle = it.lifeCycle
                    baby.avatar = it.baby.avatarUrl
                    baby.englishName = it.baby.englishName
                    baby.courseTypeName = it.baby.courseTypeName
                    baby.courseTypeImg = it.baby.courseTypeImg
                    baby.chineseName = it.baby.chineseName
                    baby.gender = it.baby.gender
                    baby.adultIdentify = it.baby.adultIdentify
                    baby.bizType = it.baby.bizType
                    baby.cookies = getCookie(it.setCookies)
                    baby
                } else {
                    null
                }
            }?.filterNotNull()?.toMutableList()
            // First baby becomes current; a login with no babies, whether the list is empty or
            // null, gives "".
            accountInfo.currentBabyId = accountInfo.babys?.firstOrNull()?.id ?: ""
            accountInfo.extras = if (deserializer == null) {
                loginResult.extra
            } else {
                deserializer?.deserialize(loginResult.extra?.toString())
            }
            accountInfo.function = loginResult.function
            accountInfo.kidAdultBinding = loginResult.studentList?.kidAdultBindingList
            // Runs only after every field mapped without throwing, so a failed mapping never
            // reaches the cache or the holders.
            setLoginResult(accountInfo)
            true
        } catch (e: Exception) {
            false
        }
    }

    @Deprecated("", replaceWith = ReplaceWith(expression = "AccountManager.init(context, isDebug)", imports = []))
    fun init(context: Context) {
        init(context, false)
    }

    fun init(
        context: Context,
        isDebug: Boolean
    ) {
        this.context = context.applicationContext
        AccountConfig.init(context, isDebug)
        // Created last. If `AccountConfig.init` throws in debug mode, `cache` stays null.
        cache = AccountInfoCacheImpl(this.context!!)
    }

    /**
     * Goes through `getLoginState`, so the first call creates the holder and seeds it from the
     * cache.
     */
    fun isLogin() = getLoginState().value == AccountState.LOGIN

    /**
     * Writes the cache only; unlike `setLoginResult`, it updates no LiveData.
     */
    fun setAccountInfoOnly(accountInfo: AccountInfo) {
        cache?.accountInfo = accountInfo
    }

    /**
     * Replaces the cached baby that has the same id, keeping its position. An unknown id leaves
     * the list unchanged, but the account is still written back. `currentBabyInfoData` emits only
     * when the replaced baby is the current one.
     */
    fun setBabyInfo(babyInfo: BabyInfo) {
        val accountInfo = cache?.accountInfo
        var isEqCurrentId = false
        accountInfo?.babys?.let { babys ->
            for ((index, info) in babys.withIndex()) {
                if (TextUtils.equals(info.id, babyInfo.id)) {
                    // The list is modified inside the loop, which is why the loop breaks right
                    // after.
                    babys.removeAt(index)
                    babys.add(index, babyInfo)
                    isEqCurrentId = TextUtils.equals(info.id, accountInfo.currentBabyId)
                    break
                }
            }
        }
        cache?.accountInfo = accountInfo
        if (isEqCurrentId) {
            currentBabyInfoData?.value = babyInfo
        }
    }

    /**
     * Has no effect before `init`, because `cache` is null then.
     */
    fun setDeskCache(diskCache: AccountInfoCache) {
        cache?.setDiskCache(diskCache)
    }

    fun setExtraDataDeserializer(deserializer: ExtraDataDeserializer<Any>) {
        AccountManager.deserializer = deserializer
    }

    /**
     * Pushes the new account to each holder that already exists. Login state emits LOGIN last,
     * after the baby and extras values.
     */
    internal fun setLoginResult(accountInfo: AccountInfo) {
        cache?.accountInfo = accountInfo
        currentBabyIdData?.value = accountInfo.currentBabyId
        extraData?.value = accountInfo.extras
        currentBabyInfoData?.let {
            it.value = accountInfo.babys?.firstOrNull { baby ->
                TextUtils.equals(baby.id, accountInfo.currentBabyId)
            }
        }
        accountStateData?.value = AccountState.LOGIN
    }
}
