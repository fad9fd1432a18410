/*
 * Fetches the parent account and its children from the backend, maps the response into
 * BabysDataInfo, and saves the parent id, student infos, cookies, ids and kid-adult bindings
 * locally. fetchAccountInfo stores the context and callback in fields that every later step reads,
 * so a second call before the first answers makes both responses report to the newer callback.
 * Data goes from the network through map and the build methods to onSuccess, then to
 * applyAccountInfo when the parent id is set or to reportAccountError otherwise; network
 * exceptions go to reportCheckError. Each outcome sends AccountManager2 a result code before
 * calling the callback.
 */
package com.cyvonex.app.account.supervisor.net.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyvonex.app.account.supervisor.model.BabysDataInfo;
import com.cyvonex.app.account.supervisor.net.bean.BabysDataBean;
import com.cyvonex.app.account.supervisor.net.services.UserService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.user.model.Cookie;
import com.cyvonex.app.user.model.StudentCookie;
import com.cyvonex.app.user.model.StudentInfo;

import java.util.ArrayList;
import java.util.List;

import app.analytics2.ParentAppTracker;

import app.context.AppContext;

import app.preferences2.EmailUtils;

import app.prefs4.ParentPrefs;

import app.prefs4.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import account.AccountManager2;

import rx.functions.Func1;

public class CheckAndGetAccountManager {



    /**
     * Analytics event sent once per fetch, with the requested path stored under
     * AF_REQUEST_URL_KEY.
     */
    public static final String AF_REQUEST_EVENT_NAME = "parent_app_AFRequestEvent";
    public static final String AF_REQUEST_URL_KEY = "AFRequestUrl";

    /**
     * Read by every report and save step; AccountManager2 and the prefs calls use this context.
     */
    public Context context;
    public CheckCallback callback;

    public void fetchAccountInfo(Context context, CheckCallback callback) {
        this.context = context;
        this.callback = callback;

        // Android's JSONObject.put throws only for a null key or a non-finite number, so with this
        // constant key and string value the empty catch does not run.
        JSONObject trackMap = new JSONObject();
        try {
            trackMap.put(AF_REQUEST_URL_KEY, "/gw/parentfastapp/api/app/homepage/v3/getBabysInfoList");
        } catch (JSONException e) {

        }
        ParentAppTracker.trackSensorEvent(AppContext.getContext(), AF_REQUEST_EVENT_NAME, trackMap);


        // map runs before the subscriber: a null bean gives an empty BabysDataInfo with no parent,
        // which onSuccess sends to reportAccountError.
        NetClientFactory.getClient().create(UserService.class)
                .checkAndGetAccount()
                .map(new Func1<BabysDataBean, BabysDataInfo>() {
                    @Override
                    public BabysDataInfo call(BabysDataBean babysDataBean) {
                        BabysDataInfo babysDataInfo = new BabysDataInfo();
                        if (babysDataBean != null) {
                            babysDataInfo.setParent(buildParentInfo(babysDataBean));
                            babysDataInfo.setBabys(buildBabysList(babysDataBean));
                            babysDataInfo.setKidAdultBindingList(babysDataBean.getKidAdultBindingList());
                        }

                        return babysDataInfo;
                    }
                })
                .subscribe(new ParentResultProcessor<BabysDataInfo>() {
                    @Override
                    public void onSuccess(BabysDataInfo result) {
                        // A parent must carry a non-empty id; for example, a parent with id ""
                        // reports code 15 and onError instead of saving anything.
                        if (result == null
                                || result.getParent() == null
                                || TextUtils.isEmpty(result.getParent().getId())) {
                            reportAccountError();
                        } else {
                            applyAccountInfo(result);
                        }
                    }


                    @Override
                    public boolean onBusinessError(int code, ParentBusinessException e) {
                        reportAccountError();
                        return false;
                    }

                    // Unlike a business error, which reports code 15, a thrown exception reports
                    // code 31.
                    @Override
                    public boolean onException(int code, Throwable e) {
                        //接口异常
                        reportCheckError();
                        return false;
                    }
                });

    }

    /**
     * The caller guarantees babysBeanTemp is non-null. A missing baby gives a BabyInfo with no
     * fields set, which saveBabysAndCookies later skips because its id is empty.
     */
    @NonNull
    public final BabysDataInfo.BabysInfo.BabyInfo buildBabyInfo(BabysDataBean.BabysBean babysBeanTemp) {
        //baby 数据
        BabysDataInfo.BabysInfo.BabyInfo babyInfo = new BabysDataInfo.BabysInfo.BabyInfo();
        if (babysBeanTemp.getBaby() != null) {
            babyInfo.setAvatar(babysBeanTemp.getBaby().getAvatar());
            babyInfo.setAvatarUrl(babysBeanTemp.getBaby().getAvatarUrl());
            babyInfo.setEnglishName(babysBeanTemp.getBaby().getEnglishName());
            babyInfo.setId(babysBeanTemp.getBaby().getId());
            babyInfo.setCourseTypeName(babysBeanTemp.getBaby().getCourseTypeName());
            babyInfo.setAdultIdentify(babysBeanTemp.getBaby().getAdultIdentify());
            babyInfo.setBizType(babysBeanTemp.getBaby().getBizType());
        }
        return babyInfo;
    }

    /**
     * Null entries are dropped here, while buildSetCookiesList keeps a blank entry for each null
     * cookie; list order follows the response.
     */
    @NonNull
    public final List<BabysDataInfo.BabysInfo> buildBabysList(BabysDataBean babysDataBean) {
        //babys 数据
        List<BabysDataInfo.BabysInfo> babysList = new ArrayList<>();
        if (babysDataBean.getBabys() != null) {

            for (BabysDataBean.BabysBean babysBeanTemp : babysDataBean.getBabys()) {
                BabysDataInfo.BabysInfo babyInfoTemp = new BabysDataInfo.BabysInfo();
                if (babysBeanTemp != null) {
                    babyInfoTemp.setBaby(buildBabyInfo(babysBeanTemp));
                    babyInfoTemp.setLifeCycle(babysBeanTemp.getLifeCycle());
                    babyInfoTemp.setSetCookies(buildSetCookiesList(babysBeanTemp));
                    babysList.add(babyInfoTemp);
                }
            }
        }
        return babysList;
    }

    @NonNull
    public final BabysDataInfo.ParentInfo buildParentInfo(BabysDataBean babysDataBean) {
        //parent 数据
        BabysDataInfo.ParentInfo parentInfo = new BabysDataInfo.ParentInfo();
        if (babysDataBean.getParent() != null) {
            parentInfo.setId(babysDataBean.getParent().getId());
            parentInfo.setName(babysDataBean.getParent().getName());
        }
        return parentInfo;
    }

    /**
     * A null cookie bean still adds a SetCookiesInfo with nothing set, which saveBabysAndCookies
     * turns into a Cookie with no url or cookie string.
     */
    @NonNull
    public final List<BabysDataInfo.BabysInfo.SetCookiesInfo> buildSetCookiesList(BabysDataBean.BabysBean babysBeanTemp) {
        //setCookies 数据
        List<BabysDataInfo.BabysInfo.SetCookiesInfo> setCookiesInfos = new ArrayList<>();
        if (babysBeanTemp.getSetCookies() != null) {

            for (BabysDataBean.BabysBean.SetCookiesBean setCookiesBeanTemp : babysBeanTemp.getSetCookies()) {
                BabysDataInfo.BabysInfo.SetCookiesInfo cookiesInfo = new BabysDataInfo.BabysInfo.SetCookiesInfo();
                if (setCookiesBeanTemp != null) {
                    cookiesInfo.setSetCookie(setCookiesBeanTemp.getSetCookie());
                    cookiesInfo.setUrl(setCookiesBeanTemp.getUrl());
                }
                setCookiesInfos.add(cookiesInfo);
            }
        }
        return setCookiesInfos;
    }

    /**
     * Uses the context stored by fetchAccountInfo; code 15 covers both an answer without a parent
     * id and a business error.
     */
    public final void reportAccountError() {
        AccountManager2.getInstance(context).notifyCheckAndGetAccountResult(15);

        if(callback != null){
            callback.onError();
        }
    }

    public final void reportCheckError() {
        AccountManager2.getInstance(context).notifyCheckAndGetAccountResult(31);  //账户检查失败

        if(callback != null){
            callback.onError();
        }
    }

    /**
     * The steps run in this order, and onSuccess follows them even when no student was saved and
     * code 21 was sent.
     */
    public final void applyAccountInfo(BabysDataInfo babysDataInfo){
        recordParentId(babysDataInfo.getParent().getId());
        saveBabysAndCookies(babysDataInfo);
        saveKidAdultBindings(babysDataInfo);
        if(callback != null){
            callback.onSuccess();
        }
    }

    /**
     * The parent id is written to UserPrefs, and the ParentPrefs name is rebuilt from it through
     * EmailUtils before any student data is stored.
     */
    public final void saveBabysAndCookies(BabysDataInfo babysDataInfo) {
        String currentParentEmail = babysDataInfo.getParent().getId();

        UserPrefs.setParentId(context,currentParentEmail);
        ParentPrefs.setPrefsName(EmailUtils.replaceEmailDomain(ParentPrefs.getPrefsName(),currentParentEmail));

        List<BabysDataInfo.BabysInfo> babys = babysDataInfo.getBabys();
        // With no children, the current student id and the three stored lists are cleared, code 21
        // is sent, and saveStudentIds is not called.
        if (babys == null || babys.size()==0) {
            UserPrefs.setCurrentStudentId(context, "");
            ParentPrefs.setStudentIds(context, "");
            ParentPrefs.setStudentInfoList(context, "");
            ParentPrefs.setStudentCookieList(context, "");
            AccountManager2.getInstance(context).notifyCheckAndGetAccountResult(21); //孩子数据为空
            return;
        }
        List<String> ids = new ArrayList<>();

        // Entries with no baby or an empty id are skipped; each kept baby has its info and cookies
        // saved under its id, in response order.
        for (BabysDataInfo.BabysInfo babyInfo : babys) {
            if (babyInfo == null) continue;
            BabysDataInfo.BabysInfo.BabyInfo baby = babyInfo.getBaby();
            if (baby == null) continue;
            String id = baby.getId();
            if (TextUtils.isEmpty(id)) continue;

            //记录 student ids
            ids.add(id);

            //记录 student infos
            StudentInfo studentInfo = new StudentInfo();
            studentInfo.setId(id);
            // The avatar stored for a student is the baby's avatarUrl, not its avatar field.
            studentInfo.setAvatar(baby.getAvatarUrl());
            studentInfo.setEnglishName(baby.getEnglishName());
            studentInfo.setCourseTypeName(baby.getCourseTypeName());
            studentInfo.setAdultIdentify(baby.getAdultIdentify());
            studentInfo.setBizType(baby.getBizType());
            AccountManager2.getInstance(context).saveStudentInfo(id,studentInfo);

            //记录 student cookie
            StudentCookie cookie = new StudentCookie();
            cookie.setId(id);
            List<Cookie> cookieList = new ArrayList<>();
            List<BabysDataInfo.BabysInfo.SetCookiesInfo> setCookies = babyInfo.getSetCookies();
            if (setCookies != null) {
                for(BabysDataInfo.BabysInfo.SetCookiesInfo setCookiesInfo : setCookies){
                    if (setCookiesInfo == null) continue;
                    Cookie tempCookie = new Cookie();
                    tempCookie.setUrl(setCookiesInfo.getUrl());
                    tempCookie.setCookieString(setCookiesInfo.getSetCookie());
                    cookieList.add(tempCookie);
                }
            }
            cookie.setCookieList(cookieList);
            AccountManager2.getInstance(context).saveStudentCookie(id,cookie);
        }

        // Reached when every entry was skipped, for example two babies whose ids are both empty;
        // handled like an empty list.
        if(ids.size() == 0){
            UserPrefs.setCurrentStudentId(context, "");
            ParentPrefs.setStudentIds(context, "");
            ParentPrefs.setStudentInfoList(context, "");
            ParentPrefs.setStudentCookieList(context, "");
            AccountManager2.getInstance(context).notifyCheckAndGetAccountResult(21); //孩子数据为空
        }else {
            AccountManager2.getInstance(context).saveStudentIds(ids);

            // Keeps the stored current student when it is still listed, else picks the first id:
            // with ids [s2, s1], a current s1 stays s1 and a current s9 becomes s2. Code 23 is
            // sent after either choice.
            String defaultStudentId = ids.get(0);
            String currentStudentId = AccountManager2.getInstance(context).getCurrentStudentId();
            if (!TextUtils.isEmpty(currentStudentId)
                    && ids.contains(currentStudentId)) {
                AccountManager2.getInstance(context).setCurrentStudentId(currentStudentId);
            }else {
                AccountManager2.getInstance(context).setCurrentStudentId(defaultStudentId);
            }

            AccountManager2.getInstance(context).notifyCheckAndGetAccountResult(23);
        }
    }

    public final void recordParentId(String parentId) {
    }

    /**
     * The raw list is copied into a new ArrayList and a null list becomes an empty one, so the
     * stored bindings are replaced on each successful fetch.
     */
    public final void saveKidAdultBindings(BabysDataInfo babysDataInfo) {
        List kidAdultBindings = babysDataInfo.getKidAdultBindingList();
        if (kidAdultBindings == null) {
            AccountManager2.getInstance(context).saveKidAdultBindings(context,new ArrayList<>());
        } else {
            AccountManager2.getInstance(context).saveKidAdultBindings(context,new ArrayList<>(kidAdultBindings));
        }
    }



    /**
     * onSuccess follows applyAccountInfo and onError follows either error report, so the two error
     * codes can be told apart only through AccountManager2.
     */
    public interface CheckCallback{
        void onSuccess();
        void onError();
    }
}
