/*
 * Static wrappers around the UserNetService endpoints for login, sign-up, SMS and verification
 * codes, region lists and child profiles. Each method builds a request from its arguments, either
 * as a JSON body, a key-value map or plain parameters. It then gets the service from
 * NetClientFactory, may map the response, and subscribes the caller's ParentResultProcessor to it;
 * the region list goes through NetLiveData bound to a LifecycleOwner instead. Every login and
 * sign-up method turns its LoginResult into an AccountInfo through toAccountInfo and
 * buildAccountInfo. Aliases, phone numbers and passwords are encrypted by encryptRsa on the paths
 * that call it. No state is kept between calls; the only shared values are the constants.
 */
package app.account.login;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LifecycleOwner;

import com.cyvonex.app.account.supervisor.net.bean.BabysData;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.util.NetLiveData;
import com.cyvonex.app.user.bean.RegionBean;
import com.cyvonex.app.user.model.AccountInfo;
import com.cyvonex.app.user.model.RegionInfo;
import com.cyvonex.app.user.net.bean.BabysInfoList;
import com.cyvonex.app.user.net.bean.LoginResult;
import com.cyvonex.app.user.net.bean.OneLoginId;
import com.cyvonex.app.user.net.services.UserNetService;

import security.RsaUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class AccountLoginApi {
    public static final int RESULT_LOGIN_SUCCESS = 11;
    public static final int RESULT_LOGIN_FAIL = 12;
    public static final int RESULT_LOGIN_ERROR_UNKOWN = -1;
    public static final int RESULT_LOGIN_NOT_FOUND = 1;
    public static final int RESULT_LOGIN_NET_ERROR = 14;
    public static final int RESULT_LOGIN_SERVER_ERROR = 15;
    public static final int RESULT_LOGIN_NOT_REGIST = 110111;
    public static final int RESULT_LOGIN_SMS_CODE_ERROR = 110333;
    public static final int RESULT_LOGIN_SMS_CODE_DISABLED = 110999;
    /**
     * encryptRsa hands this text unchanged to RsaUtils.encryptByPublicKey, including its embedded
     * line breaks, so every value this class encrypts depends on it.
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDaJG/EixMUS5prtp5+x3vFrfjH\n" +
            "NWzZT/EagAnKteZlKvVIqOHAUqfYOH4fxfubGTgtTWb92WE46vhD3XDLynbmKPA4\n" +
            "QtiE4X0AQMsabZfJZt/nXA98QMsIhCbZSJuPge4Dvf44VZ2nrGbcxqYmUB14Nnwt\n" +
            "TqwykOE/g8QmHODFpQIDAQAB";
    public static final int RESULT_ACCOUNT_WITHOUT_CHILD = 21;
    public static final int RESULT_ACCOUNT_TOKEN_ERROR = 22;
    public static final int RESULT_ACCOUNT_NORMAL = 23;
    public static final int RESULT_LOGIN_ACCOUNT_ERROR = 100100;
    public static final int RESULT_ACCOUNT_EXIST = 120000;
    public static final int RESULT_ACCOUNT_UNBIND = 130000;

    /**
     * Sent with every request here except getBabysInfo, getDefaultStudentAvatars and
     * updateBabyInfo.
     */
    public static final String APPID = "10021";
    /**
     * Used by signUp and signUpWithToken only when IdentityManager reports an empty or null
     * channel id; signUpAccount has no such fallback and takes the caller's value as given.
     */
    public static final String DEFAULT_CHANNEL_ID = "917";

    /**
     * Delegates to buildAccountInfo, so a null LoginResult yields null for the processor.
     */
    public static AccountInfo toAccountInfo(LoginResult loginResult) {
        return buildAccountInfo(loginResult);
    }

    /**
     * Converts the server's BabysInfoList into a BabysData.DataBean inside the Observable's map
     * step, so the processor only ever sees the converted bean.
     */
    public static void getBabysInfo(ParentResultProcessor<BabysData.DataBean> processor) {
        final Observable<BabysData.DataBean> observable = NetClientFactory.getClient().create(UserNetService.class)
                .getBabysInfoList()
                .map(new Func1<BabysInfoList, BabysData.DataBean>() {
                    @Override
                    public BabysData.DataBean call(BabysInfoList babysInfoListBean) {
                        BabysData.DataBean dataBean = new BabysData.DataBean();
                        BabysData.DataBean.ParentBean bean = new BabysData.DataBean.ParentBean();
                        // The parent object is read without a null check, so the response must
                        // contain a parent for this mapping to finish.
                        bean.setId(babysInfoListBean.getParent().getId());
                        bean.setName(babysInfoListBean.getParent().getName());
                        dataBean.setParent(bean);
                        List<BabysInfoList.BabysBean> listBeans = babysInfoListBean.getBabys();
                        List<BabysData.DataBean.BabysBean> babysBeans = new ArrayList<>();
                        // Null and empty lists both become an empty list, so consumers of DataBean
                        // never see a null babys list from this path.
                        if (listBeans == null || listBeans.isEmpty()) {
                            dataBean.setBabys(new ArrayList<>());
                        } else {
                            for (BabysInfoList.BabysBean listBean : listBeans) {
                                BabysData.DataBean.BabysBean babysBean = new BabysData.DataBean.BabysBean();
                                babysBean.setLifeCycle(listBean.getLifeCycle());
                                BabysData.DataBean.BabysBean.BabyBean babyBean = new BabysData.DataBean.BabysBean.BabyBean();
                                // The source getter is getAvatarUrl while the target setter is
                                // setAvatar; keep both names in step if either bean changes.
                                babyBean.setAvatar(listBean.getBaby().getAvatarUrl());
                                babyBean.setEnglishName(listBean.getBaby().getEnglishName());
                                babyBean.setId(listBean.getBaby().getId());
                                babysBean.setBaby(babyBean);
                                babysBeans.add(babysBean);
                            }
                            dataBean.setBabys(babysBeans);
                        }
                        return dataBean;
                    }
                });
        // Subscribing the processor starts delivery; in RxJava the map above runs for each emitted
        // item before the processor receives it.
        observable.subscribe(processor);
    }

    /**
     * 获取孩子头像
     *
     * @param processor
     */
    public static void getDefaultStudentAvatars(ParentResultProcessor<List<String>> processor) {
        // The avatar list is passed through without mapping, so the processor gets exactly what
        // the service emits.
        final Observable<List<String>> observable = NetClientFactory.getClient().create(UserNetService.class)
                .getDefaultStudentAvatarList();
        observable.subscribe(processor);
    }

    /**
     * Maps each RegionBean to a RegionInfo and marks the entry whose countryCode equals the given
     * one. The result reaches the callback through NetLiveData tied to lifecycleOwner, not through
     * a direct subscription.
     */
    public static void getRegionList(LifecycleOwner lifecycleOwner, String countryCode, ParentResultProcessor<List<RegionInfo>> callback) {
        Observable<List<RegionInfo>> observable = NetClientFactory.getClient().create(UserNetService.class)
                .getRegionList(APPID)
                .map(new Func1<List<RegionBean>, List<RegionInfo>>() {
                    @Override
                    public List<RegionInfo> call(List<RegionBean> regionBeans) {
                        // A null list stays null instead of becoming an empty list, so the
                        // callback must handle null.
                        if (regionBeans == null) {
                            return null;
                        }
                        List<RegionInfo> tmpLists = new ArrayList<>();
                        for (RegionBean rbean : regionBeans) {
                            RegionInfo info = new RegionInfo();
                            info.id = rbean.id;
                            info.country = rbean.country;
                            info.countryCnName = rbean.countryCnName;
                            info.countryCode = rbean.countryCode;
                            info.enCode = rbean.enCode;
                            // Example: with countryCode "86", only the region whose countryCode is
                            // "86" gets the parsed background colour; the others keep RegionInfo's
                            // default. A null countryCode marks none.
                            if (countryCode != null && countryCode.equals(info.countryCode)) {
                                info.bgColor = Color.parseColor("#f8f9fa");
                            }
                            tmpLists.add(info);
                        }
                        return tmpLists;
                    }
                });
        // Unlike the other methods, delivery is bound to the given LifecycleOwner.
        NetLiveData.create(observable).subscribe(lifecycleOwner, callback);
    }

    /**
     * All four values go to the service as separate arguments, with no encryption and no JSON
     * body.
     */
    public static void sendSmsCode(String phone, int loginType, String loginSource, ParentResultProcessor<String> processor) {
        final Observable<String> observable = NetClientFactory.getClient().create(UserNetService.class)
                .getSmsCode(phone, loginType, APPID, loginSource);
        observable.subscribe(processor);
    }

    /**
     * 获取验证码
     *
     * @param parent
     * @param countryCode 手机国际区号
     * @param processor
     */
    public static void getVerificationCode(String parent, String countryCode, int loginType, ParentResultProcessor<String> processor) {
        // Like sendSmsCode, this sends plain arguments, but it also carries the dialling prefix in
        // countryCode.
        Observable<String> observable = NetClientFactory.getClient().create(UserNetService.class)
                .getVerificationCode(parent, countryCode, loginType, APPID);
        observable.subscribe(processor);
    }

    /**
     * 密码登录
     *
     * @param userName
     * @param password
     * @param loginSource
     * @param processor
     */
    public static void loginWithPassword(String userName, String password, String loginSource, ParentResultProcessor<AccountInfo> processor) {
        // Both the user name and the password are encrypted. A null input gives null, and
        // Android's JSONObject.put drops a key whose value is null, so "alias" or "password" would
        // then be missing from the body.
        String parent = encryptRsa(userName);
        String psd = encryptRsa(password);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("alias", parent);
            jsonObject.put("password", psd);
            // The flag is sent as the string "1", not a number or boolean.
            jsonObject.put("is_encrypted", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each JSON-body method serialises the whole object with this UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObject.toString()));
        // loginSource goes to the service method as its own argument, outside the JSON body.
        Observable<AccountInfo> observable = NetClientFactory.getClient().create(UserNetService.class)
                .loginWithPwd(body, APPID, loginSource)
                .map(new Func1<LoginResult, AccountInfo>() {
                    @Override
                    public AccountInfo call(LoginResult loginResult) {
                        return toAccountInfo(loginResult);
                    }
                });
        observable.subscribe(processor);
    }

    /**
     * token登录
     *
     * @param accessToken
     * @param processor
     */
    public static void loginWithToken(String accessToken, ParentResultProcessor<AccountInfo> processor) {
        // Only the token is sent; an exception from put is swallowed and leaves the body as "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", accessToken);
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObject.toString()));
        Observable<AccountInfo> observable = NetClientFactory.getClient()
                .create(UserNetService.class)
                .loginWithToken(body, APPID)
                .map(new Func1<LoginResult, AccountInfo>() {
                    @Override
                    public AccountInfo call(LoginResult loginResult) {
                        return toAccountInfo(loginResult);
                    }
                });
        observable.subscribe(processor);
    }

    /**
     * 短信登录
     *
     * @param phone
     * @param sms
     * @param processor
     */
    public static void loginWithSms(String phone, String sms, String loginSource, ParentResultProcessor<AccountInfo> processor) {
        // Only the phone number is encrypted; the SMS code goes in plain text under "verifyCode".
        String parent = encryptRsa(phone);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("alias", parent);
            jsonObject.put("verifyCode", sms);
            // The body's "source" is always "APPLOGIN", whatever loginSource is passed separately
            // to the service.
            jsonObject.put("source", "APPLOGIN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObject.toString()));
        Observable<AccountInfo> observable = NetClientFactory.getClient().create(UserNetService.class)
                .loginWithSms(body, APPID, loginSource)
                .map(new Func1<LoginResult, AccountInfo>() {
                    @Override
                    public AccountInfo call(LoginResult loginResult) {
                        return toAccountInfo(loginResult);
                    }
                });
        observable.subscribe(processor);
    }

    /**
     * 注册接口
     *
     * @param phone
     * @param sms
     * @param parentName
     * @param channelKeyword
     * @param referee
     * @param processor
     */
    public static void signUp(String phone, String sms, String parentName, String channelKeyword, String referee, ParentResultProcessor<AccountInfo> processor) {
        // Example: if IdentityManager returns "" or null, channelId becomes "917"; otherwise its
        // own id is used. getChannelId is called a second time for the non-empty case.
        String channelId = TextUtils.isEmpty(IdentityManager.getInstance().getChannelId()) ? DEFAULT_CHANNEL_ID : IdentityManager.getInstance().getChannelId();
        // All values go as separate arguments and the phone number is passed as given, not through
        // encryptRsa.
        Observable<AccountInfo> observable = NetClientFactory.getClient().create(UserNetService.class)
                .signUp(phone, sms, parentName, channelKeyword, channelId, referee, APPID)
                .map(new Func1<LoginResult, AccountInfo>() {
                    @Override
                    public AccountInfo call(LoginResult loginResult) {
                        return toAccountInfo(loginResult);
                    }
                });
        observable.subscribe(processor);
    }

    /**
     * 注册接口
     *
     * @param accessToken
     * @param parentName
     * @param processor
     */
    public static void signUpWithToken(String accessToken, String parentName, ParentResultProcessor<AccountInfo> processor) {
        JSONObject jsonObject = new JSONObject();
        // Same fallback as in signUp. The parentName argument is sent under the "age" key, as
        // signUpAccount does with nickName.
        String channelId = TextUtils.isEmpty(IdentityManager.getInstance().getChannelId()) ? DEFAULT_CHANNEL_ID : IdentityManager.getInstance().getChannelId();
        try {
            jsonObject.put("token", accessToken);
            jsonObject.put("age", parentName);
            jsonObject.put("channelId", channelId);
            // The keyword comes from IdentityManager.getChannel, which is a different getter from
            // the getChannelId used for the id.
            jsonObject.put("channelKeyword", IdentityManager.getInstance().getChannel());
        } catch (Exception e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObject.toString()));
        Observable<AccountInfo> observable = NetClientFactory.getClient().create(UserNetService.class)
                .signUpWithToken(body, APPID)
                .map(new Func1<LoginResult, AccountInfo>() {
                    @Override
                    public AccountInfo call(LoginResult loginResult) {
                        return toAccountInfo(loginResult);
                    }
                });
        observable.subscribe(processor);
    }

    /**
     * 设置用户孩子信息
     *
     * @param studentId
     * @param studentName
     * @param nature
     * @param gender
     * @param englishFoundation
     * @param englishLevel
     * @param hopeTarget
     * @param processor
     */
    public static void updateBabyInfo(String studentId,
                                       String studentName,
                                       String nature,
                                       int gender,
                                       String englishFoundation,
                                       String englishLevel,
                                       String hopeTarget,
                                       ParentResultProcessor<Void> processor) {
        // Builds a JSON body for the child's profile; the processor receives only completion or an
        // error, since the result type is Void.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentId", studentId);
            jsonObject.put("englishName", studentName);
            // -1 means "no gender given"; any other int, including 0, is sent. Example: gender 1
            // adds "gender":1, while gender -1 leaves the key out.
            if (gender != -1) {
                jsonObject.put("gender", gender);
            }
            // Under Android's org.json, a null String here removes the key instead of sending JSON
            // null, so unset fields simply drop out of the body.
            jsonObject.put("nature", nature);
            jsonObject.put("englishFoundation", englishFoundation);
            jsonObject.put("englishLevel", englishLevel);
            jsonObject.put("hopeTarget", hopeTarget);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObject.toString()));
        Observable<Void> observable = NetClientFactory.getClient().create(UserNetService.class)
                .updateBabyInfo(body);
        observable.subscribe(processor);
    }

    /**
     * 验证码登录
     *
     * @param parent
     * @param code
     * @param processor
     */
    public static void loginByVerifyCode(String parent, String code, int accountType, String thirdPartyCode, String loginSource, ParentResultProcessor<AccountInfo> processor) {
        // The alias is encrypted, but the verification code is sent in plain text.
        String phone = encryptRsa(parent);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("alias", phone);
            jsonObject.put("verifyCode", code);
            // An accountType of 0 and an empty or null thirdPartyCode both leave their keys out,
            // so a plain phone login sends only alias and verifyCode.
            if (accountType != 0) {
                jsonObject.put("accountType", accountType);
            }
            if (!TextUtils.isEmpty(thirdPartyCode)) {
                jsonObject.put("thirdPartyCode", thirdPartyCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObject.toString()));
        Observable<AccountInfo> observable = NetClientFactory.getClient().create(UserNetService.class)
                .appAccountLoginByVerifyCode(body, APPID, loginSource)
                .map(new Func1<LoginResult, AccountInfo>() {
                    @Override
                    public AccountInfo call(LoginResult loginResult) {
                        return toAccountInfo(loginResult);
                    }
                });
        observable.subscribe(processor);
    }

    /**
     * 注册接口
     *
     * @param parent
     * @param verifyCode 验证码
     * @param nickName
     * @param processor
     */
    public static void signUpAccount(String parent, String verifyCode, String nickName, String channelId,
                                     String channelKeyword, String referee, int accountType, String thirdPartyCode,
                                     String loginSource, ParentResultProcessor<AccountInfo> processor) {
        // Builds the request as a map so that any empty argument is left out, not sent as an empty
        // value. Example: nickName "" produces no "age" entry, and accountType 0 produces no
        // "accountType".
        String alias = encryptRsa(parent);
        final Map<String, Object> map;
        map = new HashMap<>();
        // the emptiness check is on the plain value, the encrypted one is sent
        if (!TextUtils.isEmpty(parent)) {
            map.put("alias", alias);
        }
        if (!TextUtils.isEmpty(verifyCode)) {
            map.put("verifyCode", verifyCode);
        }
        if (!TextUtils.isEmpty(nickName)) {
            map.put("age", nickName);
        }
        if (!TextUtils.isEmpty(channelId)) {
            map.put("channelId", channelId);
        }
        if (!TextUtils.isEmpty(channelKeyword)) {
            map.put("channelKeyword", channelKeyword);
        }
        if (!TextUtils.isEmpty(referee)) {
            map.put("referee", referee);
        }
        // accountType is stored as a boxed Integer in the Object-valued map.
        if (accountType != 0) {
            map.put("accountType", accountType);
        }
        if (!TextUtils.isEmpty(thirdPartyCode)) {
            map.put("thirdPartyCode", thirdPartyCode);
        }
        // How the map is encoded is decided by the service's appAccountSignUp declaration.
        Observable<AccountInfo> observable = NetClientFactory.getClient().create(UserNetService.class)
                .appAccountSignUp(map, APPID, loginSource)
                .map(new Func1<LoginResult, AccountInfo>() {
                    @Override
                    public AccountInfo call(LoginResult loginResult) {
                        return toAccountInfo(loginResult);
                    }
                });
        observable.subscribe(processor);
    }

    /**
     * 第三方登录
     *
     * @param accessToken
     * @param accountType  帐号类型
     * @param processor
     */
    public static void loginThirdParty(String accessToken, int accountType, ParentResultProcessor<AccountInfo> processor) {
        // The third-party token goes under "thirdPartyCode" and accountType is always included.
        // With a null token, put removes the key and the emptiness check keeps it out, so only
        // accountType is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("thirdPartyCode", accessToken);
            jsonObject.put("accountType", accountType);
            if (!TextUtils.isEmpty(accessToken)) {
                jsonObject.put("thirdPartyCode", accessToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (jsonObject.toString()));
        Observable<AccountInfo> observable = NetClientFactory.getClient().create(UserNetService.class)
                .appThirdPartyNoLogin(body, APPID)
                .map(new Func1<LoginResult, AccountInfo>() {
                    @Override
                    public AccountInfo call(LoginResult loginResult) {
                        return toAccountInfo(loginResult);
                    }
                });
        observable.subscribe(processor);
    }

    /**
     * Returns null for null input and "" for empty input. Otherwise it encrypts the UTF-8 bytes
     * with PUBLIC_KEY and Base64-encodes the result. If encryption yields null, the result is "",
     * so callers cannot tell that case apart from empty input.
     */
    public static String encryptRsa(String rsaText) {
        byte[] encrypted = null;
        if (rsaText == null) {
            return null;
        }
        // The emptiness check means RsaUtils is never called with zero bytes.
        if (!TextUtils.isEmpty(rsaText)) {
            try {
                encrypted = RsaUtils.encryptByPublicKey(rsaText.getBytes("UTF-8"), PUBLIC_KEY);
            } catch (UnsupportedEncodingException e) {
            }
        }
        // Base64.DEFAULT inserts line breaks and ends with a newline, so the string sent carries
        // those characters, escaped as \n inside JSON bodies.
        return encrypted != null ? new String(Base64.encode(encrypted, Base64.DEFAULT)) : "";
    }

    /**
     * Holder with public fields pairing an AccountInfo, a OneLoginId and an int type, with
     * TYPE_RESULT (0) and TYPE_LOGIN_ID (1) declared as values for type.
     */
    public static class LoginState {
        public static final int TYPE_RESULT = 0;
        public static final int TYPE_LOGIN_ID = 1;

        public AccountInfo accountInfo;
        public OneLoginId oneLoginId;
        public int type;
    }

    /**
     * Copies the token, the parent's cookies, each child with its cookies, and the parent's id and
     * name into a new AccountInfo. Null entries are skipped at every level. Missing sections leave
     * the matching AccountInfo fields unset or null, not empty.
     */
    public static AccountInfo buildAccountInfo(LoginResult loginResult) {
        if (loginResult == null) {
            return null;
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setToken(loginResult.getToken());

        List<LoginResult.Cookies> tmpCookies = loginResult.getSetcookie();
        // Stays null when the server sends no cookie list and becomes empty when it sends an empty
        // one, so callers can tell the two apart.
        List<AccountInfo.Cookies> cookies = null;
        if (tmpCookies != null) {
            cookies = new ArrayList<>();
            for (LoginResult.Cookies cookie : tmpCookies) {
                // Example: a list of three cookies with one null entry yields two
                // AccountInfo.Cookies.
                if (cookie == null) {
                    continue;
                }
                AccountInfo.Cookies c = new AccountInfo.Cookies();
                c.setUrl(cookie.getUrl());
                c.setCookie(cookie.getSetCookie());
                cookies.add(c);
            }
        }
        accountInfo.setParentCookies(cookies);

        // Without a student list, neither babys nor the id and name are set on the AccountInfo.
        if (loginResult.getStudentList() != null) {
            List<LoginResult.StudentList.Baby> tmpBabys = loginResult.getStudentList().getBabys();
            List<AccountInfo.BabyInfo> babyInfos = null;
            if (tmpBabys != null) {
                babyInfos = new ArrayList<>();
                for (LoginResult.StudentList.Baby tmpBaby : tmpBabys) {
                    // Null children are skipped, so babyInfos can be shorter than the server's
                    // list.
                    if (tmpBaby == null) {
                        continue;
                    }
                    AccountInfo.BabyInfo babyInfo = new AccountInfo.BabyInfo();
                    // A child entry whose inner baby object is null is still added, with only
                    // lifeCycle and cookies filled.
                    if (tmpBaby.getBaby() != null) {
                        babyInfo.setId(tmpBaby.getBaby().getId());
                        babyInfo.setAvatarUrl(tmpBaby.getBaby().getAvatarUrl());
                        babyInfo.setEnglishName(tmpBaby.getBaby().getEnglishName());
                    }
                    babyInfo.setLifeCycle(tmpBaby.getLifeCycle());
                    List<LoginResult.StudentList.Baby.Cookies> cookiesList = tmpBaby.getSetCookies();
                    List<AccountInfo.Cookies> tmpBabyCookies = null;
                    if (cookiesList != null) {
                        tmpBabyCookies = new ArrayList<>();
                        for (LoginResult.StudentList.Baby.Cookies cookie : cookiesList) {
                            if (cookie == null) {
                                continue;
                            }
                            AccountInfo.Cookies c = new AccountInfo.Cookies();
                            c.setUrl(cookie.getUrl());
                            c.setCookie(cookie.getSetCookie());
                            tmpBabyCookies.add(c);
                        }
                    }
                    // Each child keeps its own cookie list, separate from the parent's list, with
                    // the same null and empty rules.
                    babyInfo.setBabyCookies(tmpBabyCookies);

                    babyInfos.add(babyInfo);
                }
            }
            // Set to null when the student list has no babys list, and to an empty list when that
            // list is empty.
            accountInfo.setBabys(babyInfos);

            // The id and name are taken from the parent's id and name here.
            if (loginResult.getStudentList().getParent() != null) {
                accountInfo.setId(loginResult.getStudentList().getParent().getId());
                accountInfo.setName(loginResult.getStudentList().getParent().getName());
            }

        }
        return accountInfo;
    }
}
