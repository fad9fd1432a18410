/*
 * Supplies the room kit with the signed-in parent's identity by copying it into AEAccount's static
 * fields: the current student id, then the cookie strings of the parent followed by those of the
 * current student. Parent cookies come from a JSON preference decoded with Gson; student cookies
 * are looked up by student id in the parent's stored list. It reads the application from AppConfig
 * and the context from ApplicationHelper, so both must be set before init runs.
 */
package com.cyvonex.module_parentwrapper;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.cyvonex.app.user.model.Cookie;
import com.cyvonex.app.user.model.ParentCookie;
import com.cyvonex.app.user.model.StudentCookie;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.product.IAERoomProductWrapper;
import com.cyvonex.appengine.utils.ApplicationHelper;

import java.util.ArrayList;

import app.common2.AppConfig;
import app.preferences2.PreferenceDecoder;
import app.preferences2.PreferenceListHelper;
import app.prefs4.ParentPrefs;
import app.prefs4.UserPrefs;

import account.AccountManager2;

@Keep
class AERoomKitParentWrapper implements IAERoomProductWrapper {
    public AERoomKitParentWrapper() {
    }

    @Override
    public void init() {
        setUserMsg();
    }

    public void setUserMsg() {
        // Any exception is swallowed, so a failure partway through leaves whatever was already
        // written, such as the student id, in place.
        try {
            String student_id = AccountManager2.getInstance(AppConfig.getApplication()).getStudentId();
            // A null or empty id keeps the previous AEAccount.StudentId.
            if (student_id != null && student_id.length() > 0) {
                AEAccount.StudentId = student_id;
            }

            ArrayList<String> cookieArray = new ArrayList();
            ParentCookie parentCookie = getParentCookies();
            if (parentCookie != null && parentCookie.getCookieList() != null && parentCookie.getCookieList().size() > 0) {
                for (int i = 0; i < parentCookie.getCookieList().size(); ++i) {
                    cookieArray.add(((Cookie) parentCookie.getCookieList().get(i)).getCookieString());
                }
            }

            StudentCookie studentCookies = this.getCurrentStudentCookies();
            if (studentCookies != null && studentCookies.getCookieList() != null) {
                for (int i = 0; i < studentCookies.getCookieList().size(); ++i) {
                    cookieArray.add(((Cookie) studentCookies.getCookieList().get(i)).getCookieString());
                }
            }

            if (cookieArray.size() > 0) {
                // Appends to AEAccount.cookie without clearing it first.
                AEAccount.cookie.addAll(cookieArray);
            }
        } catch (Exception e) {
        }

    }

    private ParentCookie getParentCookies() {
        String spString = UserPrefs.getParentCookie(ApplicationHelper.getAppContext());
        if (TextUtils.isEmpty(spString)) {
            return null;
        } else {
            ParentCookie cookie = PreferenceDecoder.fromPreference(new Gson(), ParentCookie.class, spString);
            // Callers get either null or a cookie whose list is non-null.
            return cookie != null && cookie.getCookieList() != null ? cookie : null;
        }
    }

    private StudentCookie getCurrentStudentCookies() {
        return PreferenceListHelper.findModel(StudentCookie.class, AccountManager2.getInstance(ApplicationHelper.getAppContext()).getStudentId(), ParentPrefs.getStudentCookieList(ApplicationHelper.getAppContext()));
    }
}
