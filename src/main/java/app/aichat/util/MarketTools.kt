/*
 * Picks an app store by device brand and opens that store's details page for a package, returning
 * success as a Boolean instead of throwing. openAppMarket passes the app's own package to
 * openMarketForBrand. That method uppercases Build.BRAND, maps it through getMarketPackageName,
 * and then goes through openMarketWithPackage to launchMarketPage, which fires an implicit
 * ACTION_VIEW intent. The object holds no mutable state.
 */
package app.aichat.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log

object MarketTools {
    // 手机安装的应用市场的常量

    const val OPPO_PACKAGE_NAME = "com.oppo.market" // OPPO
    const val ONE_PLUS_BRAND = "ONEPLUS" // 一加手机判断机型的关键字段
    const val HUAWEI_PACKAGE_NAME = "com.huawei.appmarket" // 华为
    const val XIAOMI_PACKAGE_NAME = "com.xiaomi.market" // 小米
    const val VIVO_PACKAGE_NAME = "com.bbk.appstore" // VIVO
    const val RONGYAO_PACKAGE_NAME = "com.hihonor.appmarket" //荣耀
    const val HONOR_BRAND = "HONOR"
    const val HUAWEI_BRAND = "HUAWEI"
    const val OPPO_BRAND = "OPPO"
    const val VIVO_BRAND = "VIVO"
    const val REDMI_BRAND = "REDMI"
    const val XIAOMI_BRAND = "XIAOMI"

    /**
     * 根据手机厂商返回应用市场的包名
     */
    fun getMarketPackageName(brandName: String): String {
        // Matching is exact and case-sensitive, so callers must pass the uppercased brand:
        // "HUAWEI" gives com.huawei.appmarket, while "Huawei" or an unlisted brand gives an empty
        // string, which openMarketForBrand treats as no store.
        return when (brandName) {
            XIAOMI_BRAND -> XIAOMI_PACKAGE_NAME
            ONE_PLUS_BRAND, OPPO_BRAND -> OPPO_PACKAGE_NAME
            VIVO_BRAND -> VIVO_PACKAGE_NAME
            HONOR_BRAND -> RONGYAO_PACKAGE_NAME
            REDMI_BRAND -> XIAOMI_PACKAGE_NAME
            HUAWEI_BRAND -> HUAWEI_PACKAGE_NAME
            else -> ""
        }
    }

    /**
     * 获取设备厂商名称
     *
     * @return 设备厂商名
     */

    val deviceBrand: String
        get() = Build.BRAND ?: ""

    /**
     * 判断手机是否安装某应用
     */
    fun isAppInstalled(mPackageName: String, mContext: Context): Boolean {
        return isPackageInstalled(mPackageName, mContext)
    }

    /**
     * An empty name returns false without a lookup, and a NameNotFoundException means not
     * installed; any other exception reaches the caller.
     */
    fun isPackageInstalled(mPackageName: String, mContext: Context): Boolean {
        if (mPackageName.isEmpty()) {
            return false
        }
        val info: PackageInfo? = try {
            mContext.packageManager.getPackageInfo(mPackageName, 0)
        } catch (_: PackageManager.NameNotFoundException) {
            null
        }
        return info != null
    }

    /**
     * 跳转到应用市场的应用详情页
     */
    fun launchMarketPage(mContext: Context, mPackageName: String, marketPackageName: String): Boolean {
        return try {
            val uri: Uri = Uri.parse(MARKET_URI_PREFIX + mPackageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Starting an activity from a context that is not an Activity requires a new task, so
            // this flag is needed in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
            true
        } catch (e: Exception) {
            // Any failure, such as no app handling the market URI, yields false.
            false
        }
    }

    const val MARKET_URI_PREFIX = "market://details?id="


    /**
     * 打开应用市场
     *
     * @param mContext
     * 上下文
     */
    fun openAppMarket(mContext: Context): Boolean {
        val packageName = mContext.packageName
        return openMarketForBrand(mContext, packageName)
    }

    fun openMarketForBrand(mContext: Context, mPackageName: String): Boolean {
        return try {
            val brand = deviceBrand.uppercase()
            if (TextUtils.isEmpty(brand)) {
                Log.e("MarketTools", "没有读取到手机厂商~~")
                return false
            }
            val marketPackageName = getMarketPackageName(brand)
            if (marketPackageName.isEmpty()) {
                return false
            }
            // Both XIAOMI and REDMI brands reach this check and return false without launching
            // anything.
            if (TextUtils.equals(marketPackageName, XIAOMI_PACKAGE_NAME)) {
                //小米手机特殊处理
                return false
            }
            openMarketWithPackage(mContext, mPackageName, marketPackageName)
        } catch (e: Exception) {
            false
        }
    }

    fun openMarketWithPackage(mContext: Context, mPackageName: String, marketPackageName: String): Boolean {
        return launchMarketPage(mContext, mPackageName, marketPackageName)
    }
}
