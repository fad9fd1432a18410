/*
 * Decides which in-app web page a URL points to, by testing it against a fixed set of UrlRule
 * objects, and builds the page URLs that go with those rules. initUrls fills in the rules'
 * conditions and concatenates the URL strings onto a host; the static initializer calls it once
 * with APIConfig.sHost. matchRule picks the debug or release host suffix from APIConfig, and
 * matchUrlWithSuffix then applies one rule's host, path and query checks. isPersonalPage and
 * getPageTitle are built on matchRule and try many rules in turn.
 */
package com.cyvonex.app.lib.urlmatch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.log.VipLog;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.config.APIConfig;

import java.util.ArrayList;
import java.util.List;

public final class UrlMatch {
    /**
     * Log tag for the debug message written when a URL lacks a required path segment.
     */
    public static final String TAG = "URLMatch";

    /**
     * 渠道号
     */
    public static final String CHANNEL_ID = "917";

    /**
     * Holds only static members, so it is never instantiated.
     */
    private UrlMatch() {
    }

    /**
     * One URL pattern. Every condition that is set must hold; a rule with nothing set matches any
     * URL whose host has the right suffix.
     */
    public static class UrlRule {
        /**
         * 如果设置，则要求url需要包含restPathSegments所有每条rest
         */
        public List<String> pathSegments = new ArrayList<>();

        /**
         * When true, the lastPathSegment test is skipped, but pathSegments and queryParams are
         * still checked.
         */
        public boolean anyPath;

        public static boolean isAnyPath(UrlRule urlRule) {
            return urlRule.anyPath;
        }

        /**
         * Returns the value just assigned.
         */
        public static boolean setAnyPath(UrlRule urlRule, boolean anyPath) {
            return urlRule.anyPath = anyPath;
        }

        /**
         * 如果设置，则要求url包含该参数
         */
        public String lastPathSegment;

        /**
         * 如果设置，则要求url包含该query参数 anyValue为true时，值可以为任意值
         */
        public List<QueryParam> queryParams = new ArrayList<>();

        /**
         * anyPath is not printed, and null query parameters are left out.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("lastPathSegment=" + lastPathSegment);
            sb.append(";");
            sb.append("pathSegments=[");
            for (String pathSegment : pathSegments) {
                sb.append(pathSegment);
                sb.append(";");
            }
            sb.append("]");
            sb.append("queryList=[");
            for (QueryParam tempQueryParam : queryParams) {
                if (tempQueryParam == null) {
                    continue;
                }
                sb.append(tempQueryParam.toString());
            }
            sb.append("]");

            return sb.toString();
        }
    }

    /**
     * One required query parameter. A null key makes matchUrlWithSuffix ignore the entry.
     */
    public static class QueryParam {
        public String key;
        public String value;
        /**
         * When true, the key only has to be present and its value is not compared.
         */
        public boolean anyValue;

        public static boolean isAnyValue(QueryParam queryParam) {
            return queryParam.anyValue;
        }

        /**
         * Returns the value just assigned.
         */
        public static boolean setAnyValue(QueryParam queryParam, boolean anyValue) {
            return queryParam.anyValue = anyValue;
        }

        @Override
        public String toString() {
            // The trailing semicolon keeps entries apart when UrlRule.toString joins several of
            // them.
            return key + "=" + value + ";";
        }
    }

    /**
     * Returns true as soon as one of the listed rules matches; each matchRule call works out the
     * host suffix again.
     */
    public static boolean isPersonalPage(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        return matchRule(url, sDetailUserList)
                || matchRule(url, sDetailChildInfo)
                || matchRule(url, sDetailParentInfo)
                || matchRule(url, sDetailFinishedClassList)
                || matchRule(url, sDetailMyOrderList)
                || matchRule(url, sDetailPendingPaymentOrderList)
                || matchRule(url, sDetailCompletedOrderList)
                || matchRule(url, sDetailCanceledOrderList)
                || matchRule(url, sDetailBookForTeacher)
                || matchRule(url, sDetailBookForCalendar);
    }

    /**
     * Chooses which host suffix the URL must end with. If the configured host ends with the debug
     * suffix, the debug suffix is required; otherwise, including when sHost is empty or has no
     * host, the release suffix is used.
     */
    public static boolean matchRule(String srcUrl, UrlRule rule) {
        if (!TextUtils.isEmpty(APIConfig.sHost)) {
            Uri hostUri = Uri.parse(APIConfig.sHost);
            if (hostUri != null) {
                String host = hostUri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    // 如果是debug版本，尝试判断是否debug版本后缀
                    if (host.endsWith(APIConfig.sHostSuffixDebug)) {
                        // The release suffix is then never tried, so a debug build does not accept
                        // release-host URLs.
                        return matchUrlWithSuffix(srcUrl, APIConfig.sHostSuffixDebug, rule);
                    }
                }
            }
        }
        // 正式环境
        return matchUrlWithSuffix(srcUrl, APIConfig.sHostSuffix, rule);
    }

    /**
     * 判断url是否是成员中心的某个单页，以及url是否包含特定的rest路径，以及包含的queryParam
     *
     * @param srcUrl     原始url
     * @param pathSuffix 指定主机名后半段，便于匹配url的前半部分
     * @param urlRule    位置匹配规则，表示待匹配url存在哪条rest路径
     * @return 返回是否满足匹配规则
     */
    public static boolean matchUrlWithSuffix(String srcUrl, String pathSuffix, UrlRule urlRule) {
        // Empty or null URLs never match any rule.
        if (TextUtils.isEmpty(srcUrl)) {
            return false;
        }

        // Parsing is lazy and does not validate, so a malformed URL just fails the host or path
        // checks below.
        Uri targetUri = Uri.parse(srcUrl);

        if (targetUri == null) {
            return false;
        }

        // 匹配pathSuffix
        if (!TextUtils.isEmpty(pathSuffix)) {
            // With an empty pathSuffix the host is not checked at all; otherwise a URL with no
            // host, such as a relative path, is rejected.
            String host = targetUri.getHost();
            if (TextUtils.isEmpty(host) || !host.endsWith(pathSuffix)) {
                return false;
            }
        }

        // With no rule, the host check alone decides the result.
        if (urlRule == null) {
            return true;
        }

        // 匹配UrlRule里的rest路径
        if (!UrlRule.isAnyPath(urlRule) && urlRule.lastPathSegment != null) {
            // Only the final path segment is compared, so the text before it does not matter; e.g.
            // rule "home" accepts both /parents/home and /x/home.
            String targetLastPathSegment = targetUri.getLastPathSegment();
            // 匹配lastPathSegment为空，但是待匹配的url lastPathSegment不为空时，返回false
            if ("".equals(urlRule.lastPathSegment) && !TextUtils.isEmpty(targetLastPathSegment)) {
                // An empty lastPathSegment in the rule means the URL must not have a non-empty
                // last segment.
                return false;
            }
            // The comparison is exact and case-sensitive: "teachermode" does not match
            // "TeacherMode" or "teachermode2".
            if (!TextUtils.equals(targetLastPathSegment, urlRule.lastPathSegment)) {
                return false;
            }
        }

        // Example: sDetailAssessment needs "unitassessment" and "detail", so
        // /unitassessment/detail/7 passes but /unitassessment/7 fails here, while
        // sDetailClassReport, which needs only "unitassessment", accepts both.
        if (urlRule.pathSegments.size() > 0) {
            List<String> targetPathSegments = targetUri.getPathSegments();
            if (targetPathSegments == null) {
                return false;
            }
            for (String requiredPath : urlRule.pathSegments) {
                if (!targetPathSegments.contains(requiredPath)) {
                    // Only the first missing segment is logged before giving up.
                    VipLog.debug(TAG, "not contains segment '" + requiredPath + "'");
                    return false;
                }
            }
        }

        // Extra query parameters in the URL are ignored; only the listed keys are checked.
        if (urlRule.queryParams.size() > 0) {
            for (QueryParam indexQueryParam : urlRule.queryParams) {
                // A null entry or a null key is skipped, not treated as a failure.
                if (indexQueryParam == null) {
                    continue;
                }
                String indexKey = indexQueryParam.key;
                if (indexKey == null) {
                    continue;
                }
                // getQueryParameter decodes the value and returns null when the key is absent.
                String targetValue = targetUri.getQueryParameter(indexKey);
                // 要求必须包含query参数，否则返回false
                if (targetValue == null) {
                    return false;
                }
                // For anyValue entries, having the key is enough; the rule's value is not used.
                if (QueryParam.isAnyValue(indexQueryParam)) {
                    continue;
                }
                // 匹配query参数的value
                if (!TextUtils.equals(targetValue, indexQueryParam.value)) {
                    // Example: ?status=2 fails the rule entry status="1" but passes status="2",
                    // which is how the four order-list rules are told apart.
                    return false;
                }
            }
        }

        // Reached only when every condition that was set has passed.
        return true;
    }

    /**
     * 主页 host
     */
    public static final UrlRule sDetailHost = new UrlRule();
    /**
     * 找回密码 url
     */
    public static String forgetPassword1Url;
    /**
     * The rule objects are final, but initUrls changes their fields and lists, so they are only
     * complete after it has run.
     */
    public static final UrlRule sDetailForgetPassword1 = new UrlRule();
    public static final UrlRule sDetailForgetPassword2 = new UrlRule();
    public static final UrlRule sDetailHome = new UrlRule();
    /**
     * 这里主要增加channel参数
     */
    public static String signUpUrl;
    /**
     * Requires lastPathSegment "signup" plus channel_id and channel_keyword with the exact values
     * initUrls sets.
     */
    public static final UrlRule sDetailSignUp = new UrlRule();
    public static final UrlRule sDetailSuccess = new UrlRule();
    public static String addChildUrl;
    public static final UrlRule sDetailAddChild = new UrlRule();
    public static final UrlRule sDetailSetPassword = new UrlRule();
    public static final UrlRule sDetailLogin = new UrlRule();
    public static final UrlRule sDetailUserList = new UrlRule();
    public static final UrlRule sDetailChildInfo = new UrlRule();

    @Deprecated
    public static String parentInfoUrl;

    public static final UrlRule sDetailParentInfo = new UrlRule();
    public static final UrlRule sDetailChildCNName = new UrlRule();
    public static final UrlRule sDetailChildENName = new UrlRule();
    public static final UrlRule sDetailChildGender = new UrlRule();
    public static final UrlRule sDetailChildBirthday = new UrlRule();
    public static final UrlRule sDetailParentName = new UrlRule();
    public static final UrlRule sDetailParentMobile = new UrlRule();
    public static final UrlRule sDetailParentEmail = new UrlRule();
    public static final UrlRule sDetailParentCity = new UrlRule();
    public static final UrlRule sDetailParentAddress = new UrlRule();
    public static final UrlRule sDetailParentZipcode = new UrlRule();
    public static final UrlRule sDetailReport = new UrlRule();

    /**
     * 教师列表
     */
    public static String teacherSearchUrl;

    public static final UrlRule sDetailTeacherSearch = new UrlRule();
    public static final UrlRule sDetailTeacherInfo = new UrlRule();
    public static final UrlRule sDetailFinishedClassList = new UrlRule();
    public static final UrlRule sDetailTeacherFeedBack = new UrlRule();
    /**
     * Same last segment as sDetailTeacherFeedBack but with no query condition, so it also matches
     * every URL the stricter rule matches.
     */
    public static final UrlRule sDetailTeacherFeedBackNoDetailType = new UrlRule();
    /**
     * Matches only on pathSegments, because initUrls sets anyPath and no last segment.
     */
    public static final UrlRule sDetailAssessment = new UrlRule();
    public static final UrlRule sDetailClassReport = new UrlRule();
    public static String bookForTeacherUrl;
    public static final UrlRule sDetailBookForTeacher = new UrlRule();
    public static String bookForCalendarUrl;
    public static final UrlRule sDetailBookForCalendar = new UrlRule();
    /**
     * 我的订单
     */
    public static String myOrderListUrl;
    /**
     * Matches packorderlist only with status=1; statuses 2 to 4 belong to the three rules below.
     */
    public static final UrlRule sDetailMyOrderList = new UrlRule();
    public static final UrlRule sDetailPendingPaymentOrderList = new UrlRule();
    public static final UrlRule sDetailCompletedOrderList = new UrlRule();
    public static final UrlRule sDetailCanceledOrderList = new UrlRule();
    /**
     * Matches the last segment "packorder", which is distinct from "packorderlist".
     */
    public static final UrlRule sDetailOrderListParticulars = new UrlRule();
    /**
     * 已预约的课程
     */
    public static final UrlRule sDetailBookedClass = new UrlRule();
    public static final UrlRule sDetailEvaluationNew = new UrlRule();
    public static final UrlRule sDetailAddEvaluation = new UrlRule();
    public static final UrlRule sDetailCourseDetail = new UrlRule();
    public static final UrlRule sDetailCourseDetailShare = new UrlRule();
    public static final UrlRule sDetailPingPay = new UrlRule();
    /**
     * 老师列表
     */
    public static final UrlRule sDetailTeachersForBook = new UrlRule();
    /**
     * APP 关于我们
     */
    public static String appAboutUsUrl;
    public static final UrlRule sDetailAppAboutUs = new UrlRule();
    /**
     * 地址管理
     */
    @Deprecated
    public static String addressManageUrl;

    /**
     * 我关注的
     */
    public static final UrlRule sFollowedTeacher = new UrlRule();
    public static String followedTeacherUrl;
    //推荐
    public static String recommendUrl;
    //推荐
    public static final UrlRule sRecommend = new UrlRule();
    /**
     * 反馈
     */
    public static String feedbackUrl;

    // 在所有匹配规则创建之后初始化
    static {
        // Static initializers run in text order, so this block has to come after every rule field;
        // placed earlier, the rule fields would still be null and initUrls would throw.
        initUrls(APIConfig.sHost);
    }

    /**
     * Only the URL strings depend on host; rule conditions are independent of it. Each call adds
     * to the rules' lists again instead of replacing them, so entries from earlier calls stay in
     * place.
     */
    public static void initUrls(String host) {
        // 主页host
        sDetailHost.lastPathSegment = "";
        // 找回密码 url
        sDetailForgetPassword1.lastPathSegment = "forgetpassword1";
        forgetPassword1Url = host + "/forgetpassword1";
        sDetailForgetPassword2.lastPathSegment = "forgetpassword2";
        sDetailHome.lastPathSegment = "home";
        sDetailHome.pathSegments.add("parents");

        // 这里主要增加channel参数
        signUpUrl = host + "/signup?channel_id=" + CHANNEL_ID + "&channel_keyword=" + IdentityManager.getInstance().getChannel();
        sDetailSignUp.lastPathSegment = "signup";
        QueryParam channelIdQueryParam = new QueryParam();
        channelIdQueryParam.key = "channel_id";
        channelIdQueryParam.value = CHANNEL_ID;
        sDetailSignUp.queryParams.add(channelIdQueryParam);
        QueryParam channelKeywordQueryParam = new QueryParam();
        channelKeywordQueryParam.key = "channel_keyword";
        // The channel is read when the rule is built, so sign-up URLs carrying a different keyword
        // will not match.
        channelKeywordQueryParam.value = IdentityManager.getInstance().getChannel();
        sDetailSignUp.queryParams.add(channelKeywordQueryParam);
        sDetailSuccess.lastPathSegment = "success";

        addChildUrl = host + "/addchild";
        sDetailAddChild.lastPathSegment = "addchild";
        sDetailSetPassword.lastPathSegment = "setpassword";
        sDetailLogin.lastPathSegment = "login";
        sDetailUserList.lastPathSegment = "userlist";
        sDetailChildInfo.lastPathSegment = "childinfo";

        parentInfoUrl = host + "/parentinfo";
        sDetailParentInfo.lastPathSegment = "parentinfo";

        sDetailChildCNName.lastPathSegment = "childcnname";
        sDetailChildENName.lastPathSegment = "childenname";
        sDetailChildGender.lastPathSegment = "childgender";
        sDetailChildBirthday.lastPathSegment = "childbirthday";
        sDetailParentName.lastPathSegment = "parentname";
        sDetailParentMobile.lastPathSegment = "parentmobile";
        sDetailParentEmail.lastPathSegment = "parentemail";
        sDetailParentCity.lastPathSegment = "parentcity";
        sDetailParentAddress.lastPathSegment = "parentaddress";
        sDetailParentZipcode.lastPathSegment = "parentzipcode";
        sDetailReport.lastPathSegment = "report";
        teacherSearchUrl = host + "/teachersearch";
        sDetailTeacherSearch.lastPathSegment = "teachersearch";
        sDetailTeacherInfo.lastPathSegment = "teacherinfo";
        sDetailFinishedClassList.lastPathSegment = "finishedclasslist";
        sDetailTeacherFeedBack.lastPathSegment = "teacherfeedback";
        sDetailTeacherFeedBackNoDetailType.lastPathSegment = "teacherfeedback";
        QueryParam detailTypeQueryParam = new QueryParam();
        detailTypeQueryParam.key = "detailtype";
        detailTypeQueryParam.value = "";
        // The empty value is never compared; a feedback URL only needs a detailtype key to match
        // sDetailTeacherFeedBack.
        QueryParam.setAnyValue(detailTypeQueryParam, true);
        sDetailTeacherFeedBack.queryParams.add(detailTypeQueryParam);
        sDetailAssessment.pathSegments.add("unitassessment");
        sDetailAssessment.pathSegments.add("detail");
        // No lastPathSegment is set here, so anyPath leaves the path-segment list as the only path
        // condition.
        UrlRule.setAnyPath(sDetailAssessment, true);
        sDetailClassReport.pathSegments.add("unitassessment");
        // This rule only needs "unitassessment" somewhere in the path, so it is wider than
        // sDetailAssessment.
        UrlRule.setAnyPath(sDetailClassReport, true);
        bookForTeacherUrl = host + "/parents/bookclass/teachermode";
        sDetailBookForTeacher.lastPathSegment = "teachermode";
        bookForCalendarUrl = host + "/parents/bookclass/calendarmode";
        sDetailBookForCalendar.lastPathSegment = "calendarmode";

        // The status=1 query makes this URL match sDetailMyOrderList.
        myOrderListUrl = host + "/packorderlist?status=1";

        sDetailMyOrderList.lastPathSegment = "packorderlist";
        QueryParam queryParam = new QueryParam();
        queryParam.key = "status";
        queryParam.value = "1";
        sDetailMyOrderList.queryParams.add(queryParam);

        sDetailPendingPaymentOrderList.lastPathSegment = "packorderlist";
        QueryParam queryParam2 = new QueryParam();
        queryParam2.key = "status";
        queryParam2.value = "2";
        sDetailPendingPaymentOrderList.queryParams.add(queryParam2);

        sDetailCompletedOrderList.lastPathSegment = "packorderlist";
        QueryParam queryParam3 = new QueryParam();
        queryParam3.key = "status";
        queryParam3.value = "3";
        sDetailCompletedOrderList.queryParams.add(queryParam3);

        sDetailCanceledOrderList.lastPathSegment = "packorderlist";
        QueryParam queryParam4 = new QueryParam();
        queryParam4.key = "status";
        queryParam4.value = "4";
        sDetailCanceledOrderList.queryParams.add(queryParam4);

        sDetailOrderListParticulars.lastPathSegment = "packorder";

        sDetailBookedClass.lastPathSegment = "bookedclass";

        sDetailCourseDetail.lastPathSegment = "coursedetail";

        sDetailEvaluationNew.lastPathSegment = "evaluationnew";
        sDetailAddEvaluation.lastPathSegment = "addevaluation";

        sDetailPingPay.lastPathSegment = "pingpay";
        sDetailTeachersForBook.lastPathSegment = "teachersforbook";
        sDetailCourseDetailShare.lastPathSegment = "share";
        // Matches URLs ending in /share that also contain a "coursedetail" segment, such as
        // /coursedetail/9/share.
        sDetailCourseDetailShare.pathSegments.add("coursedetail");
        sDetailAppAboutUs.lastPathSegment = "about";
        // Requires an "app" segment and a last segment of "about", which fits appAboutUsUrl below.
        sDetailAppAboutUs.pathSegments.add("app");
        appAboutUsUrl = host + "/app/about";
        addressManageUrl = host + "/address/manage";
        sFollowedTeacher.lastPathSegment = "followedteacher";
        followedTeacherUrl = host + "/followedteacher";
        sRecommend.lastPathSegment = "appshare";
        // The rule checks only the last segment, so it does not require the "activity" segment
        // used in this URL.
        recommendUrl = host + "/activity/appshare";
        feedbackUrl = host + "/feedback?channel=2";
    }

    /**
     * 判断页面title
     */
    public static String getPageTitle(Context context, String srcUrl) {
        // The rules are tried in order and the first match wins, so a rule listed earlier hides
        // any later rule that would also match.
        if (TextUtils.isEmpty(srcUrl)) {
            return null;
        }

        // 重置密码，找回密码
        if (matchRule(srcUrl, sDetailForgetPassword1)) {
            return context.getString(R.string.lib_url_match_find_back_password_title_text);
        } else if (matchRule(srcUrl, sDetailForgetPassword2)) {
            return context.getString(R.string.lib_url_match_set_new_password_title_text);
        } else if (matchRule(srcUrl, sDetailSignUp)) {
            return context.getString(R.string.lib_url_match_register_new_user_title_text);
        } else if (matchRule(srcUrl, sDetailSuccess)) {
            return context.getString(R.string.lib_url_match_register_success_title_text);
        } else if (matchRule(srcUrl, sDetailAddChild)) {
            return context.getString(R.string.lib_url_match_add_student_info_title_text);
        } else if (matchRule(srcUrl, sDetailSetPassword)) {
            return context.getString(R.string.lib_url_match_set_password_title_text);
        } else if (matchRule(srcUrl, sDetailChildInfo)) {
            return context.getString(R.string.lib_url_match_baby_info_title_text);
        } else if (matchRule(srcUrl, sDetailChildCNName)) {
            return context.getString(R.string.lib_url_match_child_cn_name_title_text);
        } else if (matchRule(srcUrl, sDetailChildENName)) {
            return context.getString(R.string.lib_url_match_child_en_name_title_name);
        } else if (matchRule(srcUrl, sDetailChildGender)) {
            return context.getString(R.string.lib_url_match_child_gender_title_text);
        } else if (matchRule(srcUrl, sDetailChildBirthday)) {
            return context.getString(R.string.lib_url_match_child_birthday_title_text);
        } else if (matchRule(srcUrl, sDetailParentInfo)) {
            return context.getString(R.string.lib_url_match_parent_info_title_text);
        } else if (matchRule(srcUrl, sDetailParentAddress)) {
            return context.getString(R.string.lib_url_match_parent_address_title_text);
        } else if (matchRule(srcUrl, sDetailParentCity)) {
            return context.getString(R.string.lib_url_match_parent_city_title_text);
        } else if (matchRule(srcUrl, sDetailParentEmail)) {
            return context.getString(R.string.lib_url_match_parent_email_title_text);
        } else if (matchRule(srcUrl, sDetailParentMobile)) {
            return context.getString(R.string.lib_url_match_parent_mobile_title_text);
        } else if (matchRule(srcUrl, sDetailParentName)) {
            return context.getString(R.string.lib_url_match_parent_name_title_text);
        } else if (matchRule(srcUrl, sDetailParentZipcode)) {
            return context.getString(R.string.lib_url_match_parent_zipcode_title_text);
        }
        // 我的订单
        else if (matchRule(srcUrl, sDetailMyOrderList)) {
            return context.getString(R.string.lib_url_match_my_order_title_text);
        } else if (matchRule(srcUrl, sDetailPendingPaymentOrderList)) {
            return context.getString(R.string.lib_url_match_pending_payment_title_text);
        } else if (matchRule(srcUrl, sDetailCompletedOrderList)) {
            return context.getString(R.string.lib_url_match_completed_order_title_text);
        } else if (matchRule(srcUrl, sDetailCanceledOrderList)) {
            return context.getString(R.string.lib_url_match_canceled_order_title_text);
        } else if (matchRule(srcUrl, sDetailOrderListParticulars)) {
            return context.getString(R.string.lib_url_match_order_list_particulars);
        } else if (matchRule(srcUrl, sDetailBookedClass)) {
            return context.getString(R.string.lib_url_match_booked_class_title_text);
        } else if (matchRule(srcUrl, sDetailCourseDetail)) {
            return context.getString(R.string.lib_url_match_booked_class_title_text);
        } else if (matchRule(srcUrl, sDetailEvaluationNew)) {
            return context.getString(R.string.lib_url_match_evaluation_new_title_text);
        } else if (matchRule(srcUrl, sDetailAddEvaluation)) {
            return context.getString(R.string.lib_url_match_add_evaluation_title_text);
        } else if (matchRule(srcUrl, sDetailPingPay)) {
            return context.getString(R.string.lib_url_match_ping_pay_text);
        } else if (matchRule(srcUrl, sDetailTeacherInfo)) {
            // Returns an empty string, not null, so callers can tell a recognised teacher page
            // from an unknown URL.
            return "";
        } else if (matchRule(srcUrl, sDetailTeachersForBook)) {
            return context.getString(R.string.lib_url_match_teacher_list);
        } else if (matchRule(srcUrl, sDetailCourseDetailShare)) {
            return context.getString(R.string.lib_url_match_course_detail_share_title);
        } else if (matchRule(srcUrl, sDetailTeacherSearch)) {
            return context.getString(R.string.lib_url_match_search);
        } else if (matchRule(srcUrl, sDetailTeacherFeedBack)) {
            // Must be checked before the feedback rule that has no detailtype condition, because
            // that rule also matches these URLs.
            return context.getString(R.string.lib_url_match_booked_class_feedback_text);
        } else if (matchRule(srcUrl, sDetailTeacherFeedBackNoDetailType)) {
            return context.getString(R.string.lib_url_match_booked_class_title_text);
        } else if (matchRule(srcUrl, sDetailAssessment)) {
            // Checked before sDetailClassReport because a URL with both "unitassessment" and
            // "detail" satisfies both rules.
            return context.getString(R.string.lib_url_match_finished_class_assessment_text);
        } else if (matchRule(srcUrl, sDetailClassReport)) {
            return context.getString(R.string.lib_url_match_finished_class_report_text);
        }
        // Null for URLs that match no rule, including packorderlist URLs whose status is not 1 to
        // 4.
        return null;
    }

}
