/*
 * Keeps a JSON-encoded list of account token strings in PrivacyTokenPrefs, read and written whole
 * through the shared Gson instance. addToHistory appends the current account's token.
 * removeCurrentFromHistory strips that token again the first time a signed-in user is seen without
 * the privacy policy flag, and sets the flag so it runs once.
 */
package app.account3;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;
import account.AccountManager2;
import app.preferences3.PrivacyPolicyPrefs;
import app.preferences3.PrivacyTokenPrefs;
import app.common3.GsonHolder;

public class LoginHistoryCache {


    /**
     * Skips when no user id is set or the policy flag is already on. The flag is written before
     * the token list is touched, so a later call returns early even if parsing below throws.
     */
    public static void removeCurrentFromHistory(Context context) {
        if (TextUtils.isEmpty(AccountManager2.getInstance(context).getUserId())) {
            return;
        }

        if (PrivacyPolicyPrefs.hasAgreedPrivacyPolicy(context)) {
            return;
        }

        // Mark user as having agreed with Privacy Policy,
        // so later calls return early and this runs only once.
        PrivacyPolicyPrefs.setPrivacyPolicyAgreed(context, true);

        String json = PrivacyTokenPrefs.getSignInToken(context);
        // A null result leaves the stored value untouched. ArrayList.remove(Object) drops only the
        // first matching token, so a token stored twice keeps one copy.
        ArrayList<String> tokenList = GsonHolder.getGson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        String token = AccountManager2.getInstance(context).getToken();
        if (tokenList != null && tokenList.contains(token)) {
            tokenList.remove(token);
            String newJson = GsonHolder.getGson().toJson(tokenList);
            PrivacyTokenPrefs.setSignInToken(context, newJson);
        }
    }

    /**
     * The argument only gates the call: an empty value returns at once, and otherwise the current
     * account's token from AccountManager2 is appended without any duplicate check.
     */
    public static void addToHistory(Context context, String history) {
        if (TextUtils.isEmpty(history)) {
            return;
        }

        String json = PrivacyTokenPrefs.getSignInToken(context);

        ArrayList<String> tempList;
        if (TextUtils.isEmpty(json)) {
            tempList = new ArrayList<>();
        } else {
            // Stored JSON that fails to parse is discarded and the list restarts empty, so the
            // write below replaces the old entries with the single new token.
            try {
                tempList = GsonHolder.getGson().fromJson(json, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception e) {
                tempList = new ArrayList<>();
            }
        }

        tempList.add(AccountManager2.getInstance(context).getToken());
        String newJson = GsonHolder.getGson().toJson(tempList);
        PrivacyTokenPrefs.setSignInToken(context, newJson);
    }
}
