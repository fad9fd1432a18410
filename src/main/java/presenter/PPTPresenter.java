/*
 * Loads a class's courseware description and drives an IPPTView with it. loadClassInfo sends the
 * request and tags every report with a class_id property. The result callback checks that the view
 * is still attached, then picks a dynamic (editor preview) or static (image list) display by
 * courseware type, or maps a failure to a view callback. The static path chooses between the
 * Static2 and Static3 image sets, each a main list paired with an equally long deputy list used
 * for icons, and may keep the Static3 set in the backup fields for later getBackupUrl lookups.
 * Entry and failures are reported through ParentAppTracker with the error codes below.
 */
package presenter;

import android.content.Context;

import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.ppt.PPTInfo4Class;
import com.cyvonex.app.ppt.mvp.IPPTView;
import com.cyvonex.app.ppt.net.PPTInfoLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics2.ParentAppTracker;
import app.context.AppContext;
import app.log.VipLog;
import app.message.util.StringUtils;
import app.preferences.PptPreferences;

public class PPTPresenter extends BasePresenter<IPPTView> {

    /**
     * Error codes passed as errCode to the request-status tracker; each failure branch in
     * loadClassInfo and handleStaticType picks one of them.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_NO_DATA = -2;
    public static final int ERROR_LOAD = -3;
    public static final int ERROR_NOT_SUPPORT = -4;
    public static final int ERROR_NOT_PREPARED = -5;



    /**
     * Static3 main and deputy URL lists kept as a fallback set; only handleStaticType writes them,
     * when both sets are valid and the main lists match in length, and otherwise they keep their
     * earlier value (null before the first such write).
     */
    public List<String> backupMainUrls;
    public List<String> backupDeputyUrls;

    public PPTPresenter(IPPTView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * List是为空
     *
     * @param list List
     * @return true是为空
     */
    public final boolean isListEmpty(List<String> list) {
        return null == list || list.size() == 0;
    }

    /**
     * 如果PPT页码介绍过，则不再显示
     */
    public void showIntroduceIfNeeded() {
        // Acts only while the preference reads true, and sets it to false before showing, so the
        // introduction appears once each time the preference is set to true. The view must be a
        // Context for these calls.
        if (PptPreferences.isIntroduceShown((Context) view)) {
            PptPreferences.setIntroduceShown((Context) view, false);
            view.showIntroduce();

        }
    }

    public String getBackupUrl(int position) {
        // Null before any backup was stored; otherwise this indexes the main Static3 list
        // directly, so a position outside 0..size-1 throws IndexOutOfBoundsException.
        return null != backupMainUrls ? backupMainUrls.get(position) : null;
    }

    public List<String> getBackupDeputyUrls() {
        return backupDeputyUrls;
    }

    public final boolean hasMatchingStaticUrlSizes(PPTInfo4Class pptInfo4Class) {
        // Calls size on both lists with no null check; handleStaticType calls it only after
        // hasStatic2Urls and hasStatic3Urls have both returned true, which guarantees that both
        // lists are non-null.
        return getMainStatic2Urls2(pptInfo4Class).size() == getMainStatic3Urls2(pptInfo4Class).size();
    }

    public final boolean hasStatic2Urls(PPTInfo4Class pptInfo4Class) {
        List<String> mainStatic2Urls = getMainStatic2Urls2(pptInfo4Class);
        List<String> deputyStatic2Urls = getDeputyStatic2Urls2(pptInfo4Class);
        // A set counts as valid only when the main and deputy lists both exist, have equal length
        // and are non-empty: 12 pages with 12 icons gives true, 12 with 11 gives false, 0 with 0
        // gives false.
        return (null != mainStatic2Urls
                && null != deputyStatic2Urls
                && mainStatic2Urls.size() == deputyStatic2Urls.size()
                && mainStatic2Urls.size() != 0);
    }

    public final boolean hasStatic3Urls(PPTInfo4Class pptInfo4Class) {
        List<String> mainStatic3Urls = getMainStatic3Urls2(pptInfo4Class);
        List<String> deputyStatic3Urls = getDeputyStatic3Urls2(pptInfo4Class);
        // The same rule, applied to the Static3 pair.
        return (mainStatic3Urls != null
                && deputyStatic3Urls != null
                && mainStatic3Urls.size() == deputyStatic3Urls.size()
                && mainStatic3Urls.size() != 0);
    }

    public final List<String> getMainStatic2Urls2(PPTInfo4Class pptInfo4Class) {
        // Every URL getter reads only element 0 of the courseware list, so it throws if the data
        // is null or the list is empty; loadClassInfo and handleStaticType rule both out before
        // any getter runs.
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getMainStatic2Urls();
    }

    public final List<String> getDeputyStatic2Urls2(PPTInfo4Class pptInfo4Class) {
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getDeputyStatic2Urls();
    }

    public final List<String> getMainStatic3Urls2(PPTInfo4Class pptInfo4Class) {
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getMainStatic3Urls();
    }

    public final List<String> getDeputyStatic3Urls2(PPTInfo4Class pptInfo4Class) {
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getDeputyStatic3Urls();
    }

    /**
     * Reads the same lists as the Static3 getters; used only to fill the backup fields.
     */
    public final List<String> getDeputyStatic3UrlsForBackup(PPTInfo4Class pptInfo4Class) {
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getDeputyStatic3Urls();
    }

    public final List<String> getMainStatic3UrlsForBackup(PPTInfo4Class pptInfo4Class) {
        return pptInfo4Class.getData().getDbycoursewareUrl().get(0).getMainStatic3Urls();
    }

    public final String getClassTitle(PPTInfo4Class pptInfo4Class) {
        // Prefers the serial number whenever it is non-empty and falls back to the course name
        // otherwise.
        if (!StringUtils.isEmpty(pptInfo4Class.getData().getSerialNumber())) {
            return pptInfo4Class.getData().getSerialNumber();
        }
        return pptInfo4Class.getData().getCourseName();
    }

    /**
     * 拉取课件地址列表 dbycourseware_url PPT 音频 ...
     *
     * @param classId  课程ID
     * @param lessonId
     */
    public void loadClassInfo(final String classId, String lessonId) {
        // Shared tracking properties for every report from this request. class_id is added only
        // when classId is non-null, and a failed put just leaves the object without it.
        final JSONObject props = new JSONObject();
        if (null != classId) {
            try {
                props.put("class_id", classId);

            } catch (JSONException e) {
            }
        }
        // The loader takes lessonId first and classId second.
        PPTInfoLoader.loadPPTInfo4Class(lessonId, classId, new ParentResultProcessor<PPTInfo4Class>() {

            @Override
            public void onSuccess(PPTInfo4Class pptInfo4Class) {
                // The view may have been detached before the result arrives; each callback stops
                // at this check without reporting anything.
                if (view == null) {
                    return;
                }
                // A null body is reported as ERROR_LOAD and shown as a load error, while a body
                // with null data only calls onLoadNullClass and sends no report.
                if (pptInfo4Class == null) {
                    reportError(PPTPresenter.this, "parent_app_ppt_parent_rest", props, null, null, ERROR_LOAD, null);
                    view.onLoadClassInfoError();
                    return;
                }
                PPTInfo4Class.DataBean pptInfo4ClassData = pptInfo4Class.getData();
                if (null == pptInfo4ClassData) {// 为空返回
                    view.onLoadNullClass();
                    return;
                }
                int type = pptInfo4ClassData.getType(); //课件类型(0 普通课件, 1 动态课件, 2 双课件)
                List<String> editorPreviewUrl = pptInfo4ClassData.getEditorPreviewUrl(); //动态课件url
                // 课件列表
                List<PPTInfo4Class.DataBean.DBYcoursewareUrlBean> dbycoursewareUrl = pptInfo4ClassData.getDbycoursewareUrl();

                // Dispatch by type: 0 is static, 1 is dynamic, and 2 is dynamic when preview URLs
                // exist and static otherwise. Any other value leaves the view untouched.
                if (type == 0) {
                    handleStaticType(pptInfo4Class, props, dbycoursewareUrl);

                } else if (1 == type) {
                    handleDynamicType(pptInfo4Class, props, editorPreviewUrl);

                } else if (2 == type) { // 为2时判断是显示图片还是动态课件
                    //动态课期不为空则使用
                    if (null != editorPreviewUrl && editorPreviewUrl.size() > 0) {
                        handleDynamicType(pptInfo4Class, props, editorPreviewUrl);
                    } else {
                        //使用图片显示课件
                        handleStaticType(pptInfo4Class, props, dbycoursewareUrl);
                    }
                }
            }

            @Override
            public boolean onBusinessError(final int businessErrorId, ParentBusinessException businessErrorException) {
                if (view == null) {
                    return false;
                }

                // A null exception calls onLoadClassInfoError with no report. Otherwise 403 means
                // unsupported; 404 splits by message text into not prepared, unsupported or
                // missing courseware; any other code is a load error. Every path returns false.
                if (null == businessErrorException) {
                    view.onLoadClassInfoError();
                } else {
                    if (businessErrorException.getCode() == 403) {
                        // 不支持的课程,无权访问的课程
                        reportError(PPTPresenter.this, "parent_app_ppt_parent_rest", props, businessErrorException.getCode(), null, ERROR_NOT_SUPPORT, null);
                        view.onClassNotSupport();
                    } else if (businessErrorException.getCode() == 404) {
                        String msg = businessErrorException.getMessage();

                        // These are exact string matches against the server messages, spelling
                        // included; any other 404 message falls to the load-error branch.
                        if ("NOT_FOUND:LESSON_ID_IS_NULL".equals(msg) || "NOT_FOUND:LESSON_ID_NOT_EXSIT".equals(msg)) {
                            reportError(PPTPresenter.this, "parent_app_ppt_parent_rest", props, businessErrorException.getCode(), null, ERROR_NOT_PREPARED, null);
                            view.onPPTNotPrepared();

                        } else if ("NOT_FOUND:COURSE_TYPE_NOT_ONE_ON_ONET".equals(msg)) {
                            reportError(PPTPresenter.this, "parent_app_ppt_parent_rest", props, businessErrorException.getCode(), null, ERROR_NOT_SUPPORT, null);
                            view.onClassNotSupport();

                        } else {// NOTFOUND 404 课件不存在
                            reportError(PPTPresenter.this, "parent_app_ppt_parent_rest", props, businessErrorException.getCode(), null, ERROR_LOAD, null);
                            view.onLoadClassInfoError();

                        }

                    } else {// 未知异常
                        reportError(PPTPresenter.this, "parent_app_ppt_parent_rest", props, businessErrorException.getCode(), null, ERROR_LOAD, null);
                        view.onLoadClassInfoError();

                    }
                }
                return false;
            }

            @Override
            public boolean onException(int exceptionId, Throwable t) {
                if (view == null) {
                    return false;
                }
                // Falls back to a fixed message when the throwable or its message is null, so the
                // report always carries text.
                String err = null != t && null != t.getMessage() ? t.getMessage() : "获取课件失败,且错误信息为null";
                // Reports directly with ERROR_UNKNOWN and no status code instead of going through
                // reportError.
                ParentAppTracker.trackRequestStatus(AppContext.getContext(), "parent_app_ppt_parent_rest", props, null, null, ERROR_UNKNOWN, err);
                view.onLoadClassInfoError();
                return false;
            }
        });
    }

    /**
     * Static wrapper that forwards to the given presenter's trackEvent.
     */
    public static void reportError(PPTPresenter presenter, String event, JSONObject props, Integer statusCode, String requestId, Integer errCode, String errMsg) {
        presenter.trackEvent(event, props, statusCode, requestId, errCode, errMsg);
    }

    public final int TYPE_NONE = 0;
    public final int TYPE_STATIC = 1;
    public final int TYPE_DYNAMIC = 2;




    /**
     * Log tag for the VipLog debug lines in handleStaticType.
     */
    public final String TAG = "PPTPresenter";



    public final void trackEvent(String event, JSONObject props, Integer statusCode, String requestId, Integer errCode, String errMsg) {
        // Always uses the application context from AppContext, so reporting does not depend on an
        // attached view.
        ParentAppTracker.trackRequestStatus(AppContext.getContext(), event, props, statusCode, requestId, errCode, errMsg);
    }

    /**
     * 处理动态类型的
     */
    public final void handleDynamicType(PPTInfo4Class pptInfo4Class, JSONObject props, List<String> editorPreviewUrl) {
        // Requires a non-empty preview list. On success the view gets the list read again from the
        // data bean, through the same getter that loadClassInfo used to build the argument.
        if (null != editorPreviewUrl && editorPreviewUrl.size() > 0) {
            view.showDynaticCourseware(pptInfo4Class.getData().getEditorPreviewUrl());
        } else {
            view.onLoadClassInfoError();
        }

    }

    /**
     * 处理静态类型的
     *
     * @param pptInfo4Class
     */
    public final void handleStaticType(PPTInfo4Class pptInfo4Class, JSONObject props, List<PPTInfo4Class.DataBean.DBYcoursewareUrlBean> dbycoursewareUrl) {


        // A null or empty courseware list is reported as ERROR_NO_DATA and shown as a load error.
        if (null != dbycoursewareUrl && dbycoursewareUrl.size() > 0) {

            /** 上报课件的请求状态 */
            trackEvent("parent_app_ppt_enter", props, pptInfo4Class.getCode(), null, null, null);


            view.showClassName(getClassTitle(pptInfo4Class));
            // 数组长度都一致时，才使用多套课件图片
            boolean hasStatic2Urls = hasStatic2Urls(pptInfo4Class);
            boolean hasStatic3Urls = hasStatic3Urls(pptInfo4Class);
            if (!hasStatic2Urls && !hasStatic3Urls) {
                view.onLoadClassInfoError();

            } else {

                // Example: if Static2 and Static3 are both valid and each main list has 10 URLs,
                // Static3 is stored as the backup while Static2 is displayed; with 10 versus 8
                // main URLs, no backup is stored.
                if (hasStatic2Urls && hasStatic3Urls && hasMatchingStaticUrlSizes(pptInfo4Class)) {
                    VipLog.debug(TAG, "ready to back up Static3Urls");

                    backupMainUrls = getMainStatic3UrlsForBackup(pptInfo4Class);
                    backupDeputyUrls = getDeputyStatic3UrlsForBackup(pptInfo4Class);
                }
                // Static2 is shown whenever it is valid, and Static3 only when Static2 is not. The
                // deputy (icon) URLs reach the view before the main URLs.
                if (hasStatic2Urls) {
                    VipLog.debug(TAG, "ready to parse Static2Urls");
                    view.onReqPPTIconUrlList(getDeputyStatic2Urls2(pptInfo4Class));
                    view.onReqPPTUrlList(getMainStatic2Urls2(pptInfo4Class));

                } else if (hasStatic3Urls) {
                    VipLog.debug(TAG, "ready to parse Static3Urls");
                    view.onReqPPTIconUrlList(getDeputyStatic3Urls2(pptInfo4Class));
                    view.onReqPPTUrlList(getMainStatic3Urls2(pptInfo4Class));

                }
                // Reached only after a URL set has been delivered to the view.
                showIntroduceIfNeeded();
            }

        } else {// 课件不存在/0
            // 上报课件的请求状态
            trackEvent("parent_app_ppt_parent_rest", props, pptInfo4Class.getCode(), null, ERROR_NO_DATA, null);
            view.onLoadClassInfoError();
        }
    }

}
