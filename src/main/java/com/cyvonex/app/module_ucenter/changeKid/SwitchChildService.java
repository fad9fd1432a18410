/*
 * Serves the "/app/changekid" route by opening the account-switch dialog on the top activity. An
 * adultIdentify of "1" keeps only adult accounts and "0" keeps only non-adult ones, each with its
 * own title. Any other value keeps every account and preselects the current student. When no
 * account is left, nothing is shown.
 */
package com.cyvonex.app.module_ucenter.changeKid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cyvonex.app.module_ucenter.R;
import com.cyvonex.app.user.model.StudentInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.TopActivityHolder;

import account.AccountManager2;

@Route(path = "/app/changekid")
public class SwitchChildService implements IProvider {

    @Override
    public void init(Context context) {
    }

    @SuppressLint("CheckResult")
    public void method(@Parameter(name = "adultIdentify") String adultIndentify, @Parameter(name = "requestCode") String requestCodeStr, @Parameter(name = "data") String data) {
        // Without a foreground activity there is nothing to show the dialog on, so the call
        // returns.
        Activity activity = TopActivityHolder.getCurrentActivity();
        if (null == activity) {
            return;
        }
        AccountManager2 manager = AccountManager2.getInstance(activity);
        List<String> ids = manager.getStudentIds();
        List<String> filterIds = new ArrayList<>();
        String selectId = null;
        String title = activity.getString(R.string.m_ucenter_switch_child_all);
        // For example, a null or "2" value falls into this branch.
        if (!"0".equals(adultIndentify) && !"1".equals(adultIndentify)) {
            filterIds.addAll(ids);
            selectId = manager.getCurrentStudentId();
        } else {
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                StudentInfo info = manager.getStudentInfo(id);
                // The title changes only when an account matches; if none match, filterIds stays
                // empty and no dialog opens.
                if ("1".equals(adultIndentify) && info.isAdult()) { // 成人
                    title = activity.getString(R.string.m_ucenter_switch_child_adult);
                    filterIds.add(id);
                } else if ("0".equals(adultIndentify) && !info.isAdult()) { // 儿童，青少年
                    title = activity.getString(R.string.m_ucenter_switch_child_k12);
                    filterIds.add(id);
                }
            }
        }
        if (!filterIds.isEmpty()) {
            // The filtered branch leaves selectId null, so the first kept account is selected; "0"
            // is also treated as no selection.
            if (TextUtils.isEmpty(selectId) || "0".equals(selectId)) {
                selectId = filterIds.get(0);
            }
            int requestCode = -1;
            // Null or non-numeric text such as "abc" leaves requestCode at -1, so confirming posts
            // no event.
            try {
                requestCode = Integer.parseInt(requestCodeStr);
            } catch (Exception ignored) {
            }
            SwitchChildDialog.SwitchChildParams params = new SwitchChildDialog.SwitchChildParams();
            params.ids = filterIds;
            params.selectedId = selectId;
            params.title = title;
            params.requestCode = requestCode;
            params.data = data;
            new SwitchChildDialog(activity, params).show();
        }
    }
}
