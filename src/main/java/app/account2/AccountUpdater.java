/*
 * Makes sure the signed-in account has both an adult and a child student, and starts creating
 * whichever is missing. With only adults it opens the age selection page. With only children it
 * asks HomeDataRepository.createStudent for an adult through fetchBabys. A non-empty reply goes
 * through syncAccountInfo to updateAccountInfo, which rebuilds the account's baby list, sets the
 * account back into AccountManager and saves it through AccountInfoMapper. Every failure path
 * shows the same toast.
 */
package app.account2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.home.HomeDataRepository;
import ui.ToastUtils;
import app.util3.Logger;

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.CookieInfo;
import cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity;

import com.cyvonex.app.account.supervisor.model.BabysDataInfo;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.ArrayList;
import java.util.List;

public class AccountUpdater {
    /**
     * Request code sent with startActivityForResult for the age page, so the calling activity can
     * pick out that result.
     */
    public static final int REQUEST_AGE = 100;
    /**
     * Server codes sent to createStudent to pick the kind of student to create.
     */
    public static final int SERVER_REQUEST_CODE_K12 = 0;
    public static final int SERVER_REQUEST_CODE_ADULT = 1;

    public static void showCreateError(Activity activity) {
        showCreateFailedToast(activity);
    }

    public static void syncAccountInfo(BabysDataInfo result, Context context) {
        updateAccountInfo(result, context);
    }

    /**
     * Does nothing when there is no account or it has no babies. Example: babies [adult] leave
     * aChild false, so the age page opens. Babies [child, child] leave hasAdult false, so
     * fetchBabys runs with SERVER_REQUEST_CODE_ADULT and age 18.
     */
    public static void createAccountIfNeeded(Activity activity) {
        boolean hasAdult = false;
        boolean aChild = false;
        AccountInfo accountInfo = AccountManager.INSTANCE.getAccountInfo();
        if (accountInfo != null && accountInfo.getBabys() != null && !accountInfo.getBabys().isEmpty()) {
            for (BabyInfo baby : accountInfo.getBabys()) {
                //是成人学员
                if (BabyInfo.Companion.isAdult(baby)) {
                    hasAdult = true;
                } else {
                    aChild = true;
                }
            }
            //成人和儿童学员都有，无需创建
            if (hasAdult && aChild) {
                return;
            }
            if (!aChild) {
                //没有儿童学员，跳转到年龄选择页创建
                Intent intent = new Intent(activity, ChildAgeSelectActivity.class);
                intent.putExtra("from", "from_create_account");
                activity.startActivityForResult(intent, REQUEST_AGE);
            } else {
                //只有儿童学员，创建成人学员
                fetchBabys(activity, SERVER_REQUEST_CODE_ADULT, 18);
                Logger.log("AccountData", "start create new account");
            }
        }
    }

    public static void showCreateFailedToast(Activity activity) {
        ToastUtils.showToast(activity, "创建学员失败，请再次重试");
    }

    /**
     * Life cycle and cookies come from the outer BabysInfo, identity and display fields from its
     * inner baby. Each SetCookiesInfo becomes a CookieInfo of its URL and set-cookie value, in
     * reply order.
     */
    @NonNull
    public static BabyInfo toBabyInfo(BabysDataInfo.BabysInfo babysInfo, BabysDataInfo.BabysInfo.BabyInfo baby) {
        BabyInfo result = new BabyInfo(baby.getId());
        result.setLifeCycle(babysInfo.getLifeCycle());
        result.setAvatar(baby.getAvatar());
        result.setEnglishName(baby.getEnglishName());
        result.setCourseTypeName(baby.getCourseTypeName());
        result.setAdultIdentify(baby.getAdultIdentify());
        result.setBizType(baby.getBizType());
        List<CookieInfo> newCookies = new ArrayList<>();
        for (BabysDataInfo.BabysInfo.SetCookiesInfo setCookie : babysInfo.getSetCookies()) {
            newCookies.add(new CookieInfo(setCookie.getUrl(), setCookie.getSetCookie()));
        }
        result.setCookies(newCookies);
        return result;
    }

    public static void fetchBabys(Activity activity, int serverCode, int age) {
        HomeDataRepository.createStudent(serverCode, age, new ParentResultProcessor<BabysDataInfo>() {
            @Override
            public void onSuccess(BabysDataInfo result) {
                // A success with no babies counts as a failure, so updateAccountInfo only runs on
                // a non-empty list.
                if (result == null || result.getBabys() == null || result.getBabys().isEmpty()) {
                    showCreateError(activity);
                    return;
                }
                syncAccountInfo(result, activity);
            }

            @Override
            public boolean onBusinessError(int requestCode, ParentBusinessException exception) {
                showCreateError(activity);
                return false;
            }

            @Override
            public boolean onException(int requestCode, Throwable t) {
                showCreateError(activity);
                return false;
            }
        });
    }

    /**
     * Replaces the account's whole baby list rather than merging, and drops entries that are null
     * or have no inner baby. Example: a reply of three entries, one null and one without a baby,
     * leaves one baby. With no current account it returns before changing anything.
     */
    public static void updateAccountInfo(BabysDataInfo result, Context context) {
        Logger.log("AccountData", "start updateAeAccountInfo");
        List<BabysDataInfo.BabysInfo> babysInfos = result.getBabys();
        AccountInfo accountInfo = AccountManager.INSTANCE.getAccountInfo();
        if (accountInfo == null) {
            return;
        }
        List<BabyInfo> babyInfos = new ArrayList<>();
        for (BabysDataInfo.BabysInfo babysInfo : babysInfos) {
            if (babysInfo == null) {
                continue;
            }
            BabysDataInfo.BabysInfo.BabyInfo baby = babysInfo.getBaby();
            if (baby == null) {
                continue;
            }
            BabyInfo bizInfo = toBabyInfo(babysInfo, baby);
            babyInfos.add(bizInfo);
        }
        // The same updated object goes into AccountManager and then to the mapper's save, so both
        // see the same baby list.
        accountInfo.setBabys(babyInfos);
        AccountManager.INSTANCE.setAccountInfoOnly(accountInfo);
        AccountInfoMapper.saveAccountInfo(accountInfo, context);
        Logger.log("AccountData", "end updateAeAccountInfo");
    }
}
