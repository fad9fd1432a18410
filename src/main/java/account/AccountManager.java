/*
 * Adds nothing to AccountManager2; its private constructor only passes the context up to the
 * parent constructor.
 */
package account;

import android.content.Context;

/**
 * The parent app's account under its shorter name: the same account as AccountManager2
 * (getInstance returns the one shared instance).
 */
public class AccountManager extends AccountManager2 {

    private AccountManager(Context context) {
        super(context);
    }
}
