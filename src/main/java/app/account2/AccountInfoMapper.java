/*
 * Converts the login core's account record into the app's user-model AccountInfo and saves it
 * through AccountSession.saveAccount. saveAccountInfo is the entry point: it copies id and token,
 * builds the baby list with toBabyInfoList (which calls toBabyCookies for each baby), and copies
 * the account's own cookies with toCookieInfoList. Every conversion allocates new lists and target
 * objects, copies fields one setter at a time and keeps the source order.
 */
package app.account2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.account3.AccountSession;

import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.CookieInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AccountInfoMapper {
    /**
     * A null baby list on the source yields an empty list rather than null, so the result can be
     * set on the target directly. The source avatar goes into the target's avatar URL field.
     */
    @NotNull
    public static List<com.cyvonex.app.user.model.AccountInfo.BabyInfo> toBabyInfoList(@NotNull AccountInfo accountInfo) {
        List<com.cyvonex.app.user.model.AccountInfo.BabyInfo> babyInfoList = new ArrayList<>();
        if (accountInfo.getBabys() != null) {
            for (BabyInfo babyInfo : accountInfo.getBabys()) {
                com.cyvonex.app.user.model.AccountInfo.BabyInfo targetBabyInfo = new com.cyvonex.app.user.model.AccountInfo.BabyInfo();
                targetBabyInfo.setId(babyInfo.getId());
                targetBabyInfo.setAvatarUrl(babyInfo.getAvatar());
                targetBabyInfo.setEnglishName(babyInfo.getEnglishName());
                targetBabyInfo.setLifeCycle(babyInfo.getLifeCycle());
                targetBabyInfo.setAdultIdentify(babyInfo.getAdultIdentify());
                targetBabyInfo.setBizType(babyInfo.getBizType());
                targetBabyInfo.setBabyCookies(toBabyCookies(babyInfo));
                babyInfoList.add(targetBabyInfo);
            }
        }
        return babyInfoList;
    }

    /**
     * Copies url and cookie text from each of the account's CookieInfo entries into a new Cookies
     * object. saveAccountInfo calls it only after returning early for a null account.
     */
    public static ArrayList<com.cyvonex.app.user.model.AccountInfo.Cookies> toCookieInfoList(@Nullable AccountInfo accountInfo) {
        ArrayList<com.cyvonex.app.user.model.AccountInfo.Cookies> cookies = new ArrayList<>();
        for (CookieInfo cookie : accountInfo.getCookies()) {
            com.cyvonex.app.user.model.AccountInfo.Cookies parentCookie = new com.cyvonex.app.user.model.AccountInfo.Cookies();
            parentCookie.setCookie(cookie.getCookie());
            parentCookie.setUrl(cookie.getUrl());
            cookies.add(parentCookie);
        }
        return cookies;
    }

    /**
     * A null cookie list gives an empty list, so every converted baby carries a non-null cookie
     * list.
     */
    @NonNull
    public static ArrayList<com.cyvonex.app.user.model.AccountInfo.Cookies> toBabyCookies(BabyInfo babyInfo) {
        ArrayList<com.cyvonex.app.user.model.AccountInfo.Cookies> babyCookiesList = new ArrayList<>();
        if (babyInfo.getCookies() != null) {
            for (CookieInfo cookies : babyInfo.getCookies()) {
                com.cyvonex.app.user.model.AccountInfo.Cookies targetBabyCookie = new com.cyvonex.app.user.model.AccountInfo.Cookies();
                targetBabyCookie.setUrl(cookies.getUrl());
                targetBabyCookie.setCookie(cookies.getCookie());
                babyCookiesList.add(targetBabyCookie);
            }
        }
        return babyCookiesList;
    }

    /**
     * A null account returns before anything is built, so AccountSession.saveAccount is not called
     * at all.
     */
    public static void saveAccountInfo(@Nullable AccountInfo accountInfo, Context context) {
        if (accountInfo == null) {
            return;
        }
        com.cyvonex.app.user.model.AccountInfo legacyAccountInfo = new com.cyvonex.app.user.model.AccountInfo();
        legacyAccountInfo.setId(accountInfo.getId());
        legacyAccountInfo.setToken(accountInfo.getToken());
        legacyAccountInfo.setBabys(toBabyInfoList(accountInfo));
        legacyAccountInfo.setParentCookies(toCookieInfoList(accountInfo));
        // The object is handed over in one call, only after both lists have been filled.
        AccountSession.saveAccount(context, legacyAccountInfo);
    }
}
