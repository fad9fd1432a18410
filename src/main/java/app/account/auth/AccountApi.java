/*
 * Wraps the account calls of the UserService network interface as static methods. Each one creates
 * the service from the shared client, issues one request and subscribes the caller's
 * ParentResultProcessor to the result. Only signUp transforms the response, copying the server
 * bean into the AuthInfo.DataBean type the processor expects; the other calls pass the server's
 * result through unchanged. No state is kept between calls, so they can be made in any order.
 */
package app.account.auth;

import com.cyvonex.app.account.supervisor.model.PayTrailStatus;
import com.cyvonex.app.account.supervisor.net.bean.AuthInfo;
import com.cyvonex.app.account.supervisor.net.serverbeans.AuthInfoBean;
import com.cyvonex.app.account.supervisor.net.services.UserService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * 关联账号相关的api
 */
public class AccountApi {
    /**
     * 注册
     *
     * @param email        - 邮箱
     * @param password     - 密码
     * @param mobile       - 电话
     * @param countryCode  - 国家区号 中国:86
     * @param name         - 姓名
     * @param identityCode - 推荐码.可选填写.
     * @param processor    - 结果
     */
    public static void signUp(String email,
                               String password,
                               String name,
                               String mobile,
                               String countryCode,
                               String identityCode,
                               ParentResultProcessor<AuthInfo.DataBean> processor) {
        // A new service proxy is created from the shared client on each call. The request runs as
        // an observable, and its result or error reaches processor only through the subscribe at
        // the end of the chain.
        NetClientFactory.getClient().create(UserService.class)
                .signUp(email,
                        password,
                        name,
                        mobile,
                        countryCode,
                        identityCode)
                .map(new Func1<AuthInfoBean, AuthInfo.DataBean>() {
                    @Override
                    public AuthInfo.DataBean call(AuthInfoBean authInfoBean) {
                        // The mapping always emits a DataBean and never null. A null server bean
                        // yields an empty one with no token and no cookie list.
                        AuthInfo.DataBean dataBean = new AuthInfo.DataBean();
                        if (authInfoBean != null) {
                            dataBean.setToken(authInfoBean.getToken());
                            List<AuthInfoBean.SetcookieBean> beans = authInfoBean.getSetcookie();
                            // When the server sends no cookie list, setSetcookie is never called,
                            // so the result keeps the DataBean's default rather than an empty
                            // list.
                            if (beans != null) {
                                List<AuthInfo.DataBean.SetcookieBean> results = new ArrayList<>();
                                for (AuthInfoBean.SetcookieBean bean : beans) {
                                    AuthInfo.DataBean.SetcookieBean r = new AuthInfo.DataBean.SetcookieBean();
                                    // Null entries are skipped, so the copied list can be shorter
                                    // than the server's: three entries with one null give two
                                    // results. In that case the r built just above is discarded.
                                    if (bean == null) {
                                        continue;
                                    }
                                    r.setSetCookie(bean.getSetCookie());
                                    r.setUrl(bean.getUrl());
                                    results.add(r);
                                }
                                dataBean.setSetcookie(results);
                            }
                        }
                        return dataBean;
                    }
                })
                .subscribe(processor);
    }

    /**
     * 刷新token
     */
    public static void refreshToken(ParentResultProcessor<AuthInfo.DataBean> processor) {
        // Passes the response straight through with no mapping, unlike signUp.
        NetClientFactory.getClient().create(UserService.class)
                .refreshToken()
                .subscribe(processor);
    }

    /**
     * 查询是否为正式学员
     * @param studentId - 用户id
     * @param processor - 结果处理
     */
    public static void queryPayStatus(String studentId, ParentResultProcessor<Boolean> processor){
        // The server's Boolean answer goes to processor with no mapping.
        NetClientFactory.getClient().create(UserService.class).queryStudentPayStatus(studentId).subscribe(processor);
    }

    /**
     * 查询学员的付费试听状态
     * @param studentId - 用户id
     * @param courseId - 课程id
     * @param processor - 结果处理
     */
    public static void queryPayTrailStatus(String studentId,String courseId, ParentResultProcessor<PayTrailStatus> processor){
        // Both ids are passed on as given, with no null or empty check here.
        NetClientFactory.getClient().create(UserService.class).queryStudentPayTrailStatus(studentId,courseId).subscribe(processor);
    }
}
