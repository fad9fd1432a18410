/*
 * Saves the whole signed-in account as JSON in its own "account_session" preferences, then
 * rebuilds AccountManager2's student list and per-student info from the account's babies and picks
 * a current student. Each call replaces the saved id list outright while per-student info is
 * upserted, so info entries for students no longer in the account stay in the info list.
 */
package app.account3;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.app.user.model.AccountInfo;
import com.cyvonex.app.user.model.StudentInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager2;

/**
 * Keeps the signed-in account in the user-model form (AccountInfo of com.cyvonex.app.user.model)
 * and hands its students to AccountManager2, so the parent app sees the students of a login at
 * once.
 */
public class AccountSession {

    private static final String PREFS_NAME = "account_session";
    private static final String KEY_ACCOUNT = "account";

    /**
     * A null account changes nothing. The current student stays when it is still among the new
     * students, otherwise the first one becomes current.
     */
    public static void saveAccount(Context context, AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_ACCOUNT, new Gson().toJson(accountInfo)).apply();
        AccountManager2 accountManager = AccountManager2.getInstance(context);
        List<String> ids = new ArrayList<>();
        if (accountInfo.getBabys() != null) {
            for (AccountInfo.BabyInfo baby : accountInfo.getBabys()) {
                // Babies that are null or have no id are skipped, so they get neither an id entry
                // nor info.
                if (baby == null || TextUtils.isEmpty(baby.getId())) {
                    continue;
                }
                ids.add(baby.getId());
                // No id is set here; saveStudentInfo fills it from the baby's id. Only name,
                // avatar URL, adult flag and business type are copied.
                StudentInfo studentInfo = new StudentInfo();
                studentInfo.setEnglishName(baby.getEnglishName());
                studentInfo.setAvatar(baby.getAvatarUrl());
                studentInfo.setAdultIdentify(baby.getAdultIdentify());
                studentInfo.setBizType(baby.getBizType());
                accountManager.saveStudentInfo(baby.getId(), studentInfo);
            }
        }
        // Written even when empty, so an account without babies leaves "[]" as the saved list.
        accountManager.saveStudentIds(ids);
        if (!ids.isEmpty()) {
            String current = accountManager.getCurrentStudentId();
            // Goes through setCurrentStudentId, so listeners hear a real change and the login core
            // is told to switch. Example: ids [x, y] with current "y" keep "y"; with current "z",
            // "x" becomes current. With no ids the current student is left unchanged.
            accountManager.setCurrentStudentId(ids.contains(current) ? current : ids.get(0));
        }
    }
}
