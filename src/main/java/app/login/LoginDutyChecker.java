/*
 * Sends a login duty request to the server whenever there is a logged-in session, and ignores the
 * server's answer. init keeps the application context, registers this object with AccountManager2
 * for student-change and login-result callbacks, and then sends one request at once. refreshDuty
 * is the only path that sends a request: it skips the request when no token is stored, and
 * otherwise sends it for the current student id. refreshDuty must not run before init, because
 * accountManager is null until init sets it.
 */
package app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.account.iinterface.CurrentBabyChangedListener;
import com.cyvonex.app.account.iinterface.LoginResultListener;
import com.cyvonex.app.common.business.logintask.NetService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import account.AccountManager2;

public class LoginDutyChecker implements CurrentBabyChangedListener, LoginResultListener {
    public Context appContext;

    public AccountManager2 accountManager;

    public void init(final Context context) {
        // Storing the application context means an Activity passed by the caller is not referenced
        // from this listener.
        this.appContext = context.getApplicationContext();
        accountManager = AccountManager2.getInstance(appContext);
        accountManager.addCurrentBabyChangedListener(this);
        accountManager.addLoginResultListener(this);
        refreshDuty();
    }


    public void initDelayed(final Context context) {
        // Defers init by 1000 ms on the main thread, and the passed context stays captured until
        // the Runnable runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                init(context);
            }
        }, 1000);
    }

    public void refreshDuty() {
        if (TextUtils.isEmpty(accountManager.getToken())) {
            return;
        }
        requestLoginDuty(accountManager.getCurrentStudentId());
    }

    /**
     * 发起登录值班请求
     */
    public final void requestLoginDuty(String foregroundBabyId) {
        NetClientFactory
                .getClient()
                .create(NetService.class)
                .getLoginDuty(foregroundBabyId)
                .subscribe(new ParentResultProcessor<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        //收到响应，啥都不干
                    }

                    @Override
                    public boolean onBusinessError(int code, ParentBusinessException e) {
                        return false;
                    }

                    @Override
                    public boolean onException(int code, Throwable throwable) {
                        return false;
                    }
                });
    }


    @Override
    public void onCurrentBabyChanged(@Nullable String oldBabyId, @NonNull String newBabyId) {
        // Refreshes only on a real switch to a non-empty id, so a repeated notification for the
        // same student sends nothing.
        if (!TextUtils.equals(oldBabyId, newBabyId) && !TextUtils.isEmpty(newBabyId)) {
            refreshDuty();
        }
    }

    @Override
    public void onResult(int code, String resultDesc) {
        // Only result code 11 re-sends the duty request; every other login result is ignored.
        if (code == 11) {
            refreshDuty();
        }
    }
}
