/*
 * Static accessors for the current user: parent id and token are read from AccountManager2 on
 * every call, while the class id lives in a static field that stays null until setClassId stores
 * one.
 */
package com.cyvonex.sdk.raptor.account;

import android.content.Context;

import account.AccountManager2;

public class UserInfoManager{

    private static String onlineClassId;//必须外部注入

    /**
     * Returns the same fixed name whatever context and student id are passed.
     */
    public static String getStudentName(Context context, String studentId) {
        return "testee";
    }

    public static String getParentId(Context context) {
        return AccountManager2.getInstance(context).getParentId();
    }

    public static String getToken(Context context) {
        return AccountManager2.getInstance(context).getToken();
    }

    public static String getClassId(){
        return onlineClassId;
    }

    public static void setClassId(String pClassId){
        onlineClassId =pClassId;
    }
}
