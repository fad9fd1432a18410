/*
 * Asks the backend whether a student has paid, and optionally whether the trial is paid, then
 * stores each answer in AccountManager2 as the string "paid" or "unpaid". It also sets the
 * analytics public property "str1" to "1" or "0" from the paid flag. checkPaidStatus only stores;
 * checkPaidAndTrialStatus also tells an optional PaidTrailListener. Errors store nothing, so
 * values stored earlier stay as they were.
 */
package com.cyvonex.app.account.supervisor.controller.paid;

import android.content.Context;

import com.cyvonex.app.account.supervisor.model.PayTrailStatus;
import com.cyvonex.app.lib.evmonitor.Statistician;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import app.account.auth.AccountApi;

import account.AccountManager2;

public class BabyPaidStatusHelper {

    /**
     * The final copies let the anonymous callback capture the arguments; both error handlers
     * ignore the failure and return false.
     */
    public static void checkPaidStatus(Context context, String studentId){

        final Context finalContext = context;
        final String finalStudentId = studentId;
        AccountApi.queryPayStatus(studentId, new ParentResultProcessor<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if(result){
                    AccountManager2.getInstance(finalContext).setPaidStatus(finalStudentId, "paid");
                }else{
                    AccountManager2.getInstance(finalContext).setPaidStatus(finalStudentId, "unpaid");
                }
                Statistician.getInstance().addPublicProperty("str1", result?"1":"0");
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                return false;
            }
        });

    }

    /**
     * courseTypeName goes to the query as given, and the trial status is stored with the same
     * "paid"/"unpaid" strings through setTrialStatus. Example: payStatus true and trialStatus
     * false store paid and unpaid and set str1 to "1".
     */
    public static void checkPaidAndTrialStatus(Context context, String studentId, String courseTypeName, final PaidTrailListener paidTrailListener){

        final Context finalContext = context;
        final String finalStudentId = studentId;
        AccountApi.queryPayTrailStatus(studentId, courseTypeName, new ParentResultProcessor<PayTrailStatus>() {
            @Override
            public void onSuccess(PayTrailStatus result) {
                if(result.payStatus){
                    AccountManager2.getInstance(finalContext).setPaidStatus(finalStudentId, "paid");
                }else{
                    AccountManager2.getInstance(finalContext).setPaidStatus(finalStudentId, "unpaid");
                }

                if(result.trialStatus){
                    AccountManager2.getInstance(finalContext).setTrialStatus(finalStudentId, "paid");
                }else{
                    AccountManager2.getInstance(finalContext).setTrialStatus(finalStudentId, "unpaid");
                }
                Statistician.getInstance().addPublicProperty("str1", result.payStatus?"1":"0");
                // The listener runs only after both set calls have returned.
                if(paidTrailListener != null){
                    paidTrailListener.onGetResult(result);
                }
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                if(paidTrailListener != null){
                    paidTrailListener.onError();
                }
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                if(paidTrailListener != null){
                    paidTrailListener.onError();
                }
                return false;
            }
        });


    }

    /**
     * Each query ends in exactly one of these calls, and only when a listener was passed.
     */
    public interface PaidTrailListener{
        void onGetResult(PayTrailStatus result);
        void onError();
    }
}
