/*
 * Fetches a student's finished classes and their tab structure from FinishedService through the
 * shared network client, and turns the response beans into app model objects.
 * loadFinishedClassesTabs loads the tabs first. It checks that the requested course type, and the
 * tag if one is given, appears among them, and only then calls requestFinishedClasses. That method
 * maps each ClassesBean to a FinishedClass list through parseFinishedClasses and
 * buildFinishedClass, and reports tabs and classes together through TalreNoCallback. The other
 * methods fetch a URL, fetch one finished class, or save a book rule setting, each handing its
 * mapped result to a ParentResultProcessor. Every member is static, and the only field is a
 * constant.
 */
package com.cyvonex.app.finished.net.repositorys;

import android.text.TextUtils;

import com.cyvonex.app.finished.model.BookRuleSettingResult;
import com.cyvonex.app.finished.model.BusinessButton;
import com.cyvonex.app.finished.model.FinishedClass;
import com.cyvonex.app.finished.model.FinishedClassAndTabs;
import com.cyvonex.app.finished.model.Tabs;
import com.cyvonex.app.finished.net.bean.BookRuleSettingResultBean;
import com.cyvonex.app.finished.net.bean.BusinessButtonBean;
import com.cyvonex.app.finished.net.bean.ClassesBean;
import com.cyvonex.app.finished.net.bean.TabsBean;
import com.cyvonex.app.finished.net.services.FinishedService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * @外部接口 Services ：FinishedService
 **/

public class FinishedRepository {

    /**
     * Detail course type that marks a class as ELT. In every case of buildFinishedClass, the last
     * constructor argument is true only when the online class's detailCourseType equals this value
     * exactly; a null type gives false.
     */
    public static final String ELTCOURSETYPE = "ELT";

    /**
     * Forwards every argument, in the same order, to requestFinishedClasses.
     * requestFinishedClasses names its third and fourth parameters courseType and classType, so
     * the values land in the service call in the order received here.
     */
    public static void fetchFinishedClasses(Tabs tabsbean, String studentId, String classType, String courseType, String courseTag, String classTime, TalreNoCallback callback) {
        requestFinishedClasses(tabsbean, studentId, classType, courseType, courseTag, classTime, callback);
    }

    /**
     * Convert ClassesBean to a list of FinishedClass.
     *
     * @param classesBean classesBean
     * @return list of FinishedClass.
     */
    public static List toFinishedClasses(ClassesBean classesBean) {
        // Delegates to parseFinishedClasses. Despite the raw List return type, the list holds
        // FinishedClass entries, and it is empty, never null, for a null or empty response.
        return parseFinishedClasses(classesBean);
    }

    /**
     * Converter AppFinishedOnlineClassesBean to FinishedClass Class.
     *
     * @param appFinishedOnlineClassesBean AppFinishedOnlineClassesBean,netResponse bean.
     * @return FinishedClass which had converted.
     */
    public static FinishedClass toFinishedClass(ClassesBean.AppFinishedOnlineClassesBean appFinishedOnlineClassesBean) {
        // Delegates to buildFinishedClass, so a null bean or an unhandled type value returns null.
        return buildFinishedClass(appFinishedOnlineClassesBean);
    }

    /**
     * 组装单个完成课程数据
     *
     * @param appFinishedOnlineClasses bean
     * @return class
     */
    public static FinishedClass buildFinishedClass(ClassesBean.AppFinishedOnlineClassesBean appFinishedOnlineClasses) {
        // Stays null unless the type matches one of the three cases below, so any other type value
        // makes this method return null.
        FinishedClass mFinishedClass = null;
        // A null bean returns null here before getType is read.
        if (null == appFinishedOnlineClasses) {
            return null;
        }
        // Picks the constructor overload by type. Case 0 takes a teacher link and avatar, case 1
        // takes book fields and an image, and case 2 takes the full report, star and study-guide
        // set. Each case copies the fields its view needs.
        switch (appFinishedOnlineClasses.getType()) {
            //正式课
            case 0:
                // Optional strings are normalised to "" when empty or null, so the model never
                // holds null text for these fields. The online class id is turned into a string
                // with String.valueOf.
                mFinishedClass = new FinishedClass(
                        appFinishedOnlineClasses.getType(),
                        //课程ID
                        String.valueOf(appFinishedOnlineClasses.getOnlineClass().getId()),
                        //上课时间
                        TextUtils.isEmpty(appFinishedOnlineClasses.getTimeText()) ? "" : appFinishedOnlineClasses.getTimeText(),
                        //课程名称
                        TextUtils.isEmpty(appFinishedOnlineClasses.getShowName()) ? "" : appFinishedOnlineClasses.getShowName(),
                        //课程描述
                        TextUtils.isEmpty(appFinishedOnlineClasses.getFinishedText()) ? "" : appFinishedOnlineClasses.getFinishedText(),
                        //进入教室
                        TextUtils.isEmpty(appFinishedOnlineClasses.getOnlineClassLink()) ? "" : appFinishedOnlineClasses.getOnlineClassLink(),
                        appFinishedOnlineClasses.getOnlineClass().getStartTimestamp(),
                        //查看外教
                        TextUtils.isEmpty(appFinishedOnlineClasses.getTeacherLink()) ? "" : appFinishedOnlineClasses.getTeacherLink(),
                        //外教头像
                        (appFinishedOnlineClasses.getTeacher() != null &&
                                !TextUtils.isEmpty(appFinishedOnlineClasses.getTeacher().getAvatar())) ? appFinishedOnlineClasses.getTeacher().getAvatar() : "",
                        (appFinishedOnlineClasses.getOnlineClass().getDetailCourseType() != null) &&
                                appFinishedOnlineClasses.getOnlineClass().getDetailCourseType().equals(ELTCOURSETYPE)
                );
                break;
            //Story Time
            case 1:
                // The Story Time overload takes the description instead of the finished text, plus
                // the mobile image, the open-class link and the teacher avatar. Each of these
                // becomes "" when it is missing.
                mFinishedClass = new FinishedClass(
                        appFinishedOnlineClasses.getType(),
                        //课程id
                        String.valueOf(appFinishedOnlineClasses.getOnlineClass().getId()),
                        //上课时间
                        TextUtils.isEmpty(appFinishedOnlineClasses.getTimeText()) ? "" : appFinishedOnlineClasses.getTimeText(),
                        //书名
                        TextUtils.isEmpty(appFinishedOnlineClasses.getShowName()) ? "" : appFinishedOnlineClasses.getShowName(),
                        //描述
                        TextUtils.isEmpty(appFinishedOnlineClasses.getDescription()) ? "" : appFinishedOnlineClasses.getDescription(),
                        //老师头像 有就显示 没就没有
                        (appFinishedOnlineClasses.getTeacher() != null &&
                                !TextUtils.isEmpty(appFinishedOnlineClasses.getTeacher().getAvatar())) ? appFinishedOnlineClasses.getTeacher().getAvatar() : "",
                        //书本图片
                        TextUtils.isEmpty(appFinishedOnlineClasses.getImgSrcMobile()) ? "" : appFinishedOnlineClasses.getImgSrcMobile(),
                        //进入教室
                        !TextUtils.isEmpty(appFinishedOnlineClasses.getOpenclassLink()) ? appFinishedOnlineClasses.getOpenclassLink() : "",
                        appFinishedOnlineClasses.getOnlineClass().getStartTimestamp(),
                        (appFinishedOnlineClasses.getOnlineClass().getDetailCourseType() != null) &&
                                appFinishedOnlineClasses.getOnlineClass().getDetailCourseType().equals(ELTCOURSETYPE)
                );
                // Buttons are copied only when extend exists and has a non-empty button list.
                // Otherwise setButtons is never called and the model keeps whatever default it
                // has.
                if (appFinishedOnlineClasses.getExtend() != null && appFinishedOnlineClasses.getExtend().getButtons() != null && !appFinishedOnlineClasses.getExtend().getButtons().isEmpty()) {
                    // Each button bean is copied field by field into a new BusinessButton, keeping
                    // the same order. For example, two beans in extend give a list of two buttons.
                    List<BusinessButton> businessButtons = new ArrayList<>();
                    for (BusinessButtonBean buttonBean : appFinishedOnlineClasses.getExtend().getButtons()) {
                        BusinessButton businessButton = new BusinessButton();
                        businessButton.setAction(buttonBean.getAction());
                        businessButton.setIcon(buttonBean.getIcon());
                        businessButton.setIconPosition(buttonBean.getIconPosition());
                        businessButton.setText(buttonBean.getText());
                        businessButton.setTextColor(buttonBean.getTextColor());
                        businessButtons.add(businessButton);
                    }
                    mFinishedClass.setButtons(businessButtons);
                }
                break;
            case 2:
                // When extend is null, this case still builds a full object. The star total
                // becomes 0, the report, comment and fixed-teacher buttons become null, the star
                // text becomes "", the dt-report and study-guide flags become false, and their
                // strings become "". Teacher name and id become null rather than "" when the
                // teacher is absent.
                mFinishedClass = new FinishedClass(
                        appFinishedOnlineClasses.getType(),
                        //课程ID
                        String.valueOf(appFinishedOnlineClasses.getOnlineClass().getId()),
                        //上课时间
                        TextUtils.isEmpty(appFinishedOnlineClasses.getTimeText()) ? "" : appFinishedOnlineClasses.getTimeText(),
                        //课程名称
                        TextUtils.isEmpty(appFinishedOnlineClasses.getShowName()) ? "" : appFinishedOnlineClasses.getShowName(),
                        //课程序号
                        TextUtils.isEmpty(appFinishedOnlineClasses.getSerialNumber()) ? "" : appFinishedOnlineClasses.getSerialNumber(),
                        //课程标题
                        TextUtils.isEmpty(appFinishedOnlineClasses.getTitle()) ? "" : appFinishedOnlineClasses.getTitle(),
                        //老师头像
                        (appFinishedOnlineClasses.getTeacher() != null &&
                                !TextUtils.isEmpty(appFinishedOnlineClasses.getTeacher().getAvatar())) ? appFinishedOnlineClasses.getTeacher().getAvatar() : "",
                        appFinishedOnlineClasses.isFinishedScheduled(),
                        //给几颗星
                        appFinishedOnlineClasses.getExtend() == null ? 0 :
                                appFinishedOnlineClasses.getExtend().getStarTotal(),
                        //描述
                        TextUtils.isEmpty(appFinishedOnlineClasses.getFinishedText()) ? "" : appFinishedOnlineClasses.getFinishedText(),
                        //进入教室
                        TextUtils.isEmpty(appFinishedOnlineClasses.getOnlineClassLink()) ? "" : appFinishedOnlineClasses.getOnlineClassLink(),
                        appFinishedOnlineClasses.getOnlineClass().getStartTimestamp(),
                        //查看外教
                        TextUtils.isEmpty(appFinishedOnlineClasses.getTeacherLink()) ? "" : appFinishedOnlineClasses.getTeacherLink(),
                        //课后报告
                        appFinishedOnlineClasses.getExtend() == null ? null : appFinishedOnlineClasses.getExtend().getReportButton(),
                        //课后评价
                        appFinishedOnlineClasses.getExtend() == null ? null : appFinishedOnlineClasses.getExtend().getTeacherCommentButton(),
                        //固定老师
                        appFinishedOnlineClasses.getExtend() == null ? null : appFinishedOnlineClasses.getExtend().getFixTeacherButton(),
                        //星文字描述
                        appFinishedOnlineClasses.getExtend() == null ? "" : appFinishedOnlineClasses.getExtend().getStarText(),
                        appFinishedOnlineClasses.getExtend() != null && appFinishedOnlineClasses.getExtend().isHasDtReport(),
                        appFinishedOnlineClasses.getExtend() != null && !TextUtils.isEmpty(appFinishedOnlineClasses.getExtend().getDtReportUrl()) ?
                                appFinishedOnlineClasses.getExtend().getDtReportUrl() : "",
                        appFinishedOnlineClasses.getExtend() != null && !TextUtils.isEmpty(appFinishedOnlineClasses.getExtend().getDtReportCardImage()) ?
                                appFinishedOnlineClasses.getExtend().getDtReportCardImage() : "",
                        appFinishedOnlineClasses.getExtend() != null && !TextUtils.isEmpty(appFinishedOnlineClasses.getExtend().getDtReportCardTitle()) ?
                                appFinishedOnlineClasses.getExtend().getDtReportCardTitle() : "",
                        appFinishedOnlineClasses.getExtend() != null && appFinishedOnlineClasses.getExtend().getStudyGuideRemindCard() != null
                                && !TextUtils.isEmpty(appFinishedOnlineClasses.getExtend().getStudyGuideRemindCard().getSgRemindCardTitle()) ?
                                appFinishedOnlineClasses.getExtend().getStudyGuideRemindCard().getSgRemindCardTitle() : "",
                        appFinishedOnlineClasses.getExtend() != null && appFinishedOnlineClasses.getExtend().getStudyGuideRemindCard() != null
                                && !TextUtils.isEmpty(appFinishedOnlineClasses.getExtend().getStudyGuideRemindCard().getSgRemindCardJumpLink()) ?
                                appFinishedOnlineClasses.getExtend().getStudyGuideRemindCard().getSgRemindCardJumpLink() : "",
                        appFinishedOnlineClasses.getExtend() != null && appFinishedOnlineClasses.getExtend().getStudyGuideRemindCard() != null
                                && appFinishedOnlineClasses.getExtend().getStudyGuideRemindCard().getHasSgRemindCard(),
                        appFinishedOnlineClasses.getTeacher() == null ? null : appFinishedOnlineClasses.getTeacher().getName(),
                        appFinishedOnlineClasses.getTeacher() == null ? null : appFinishedOnlineClasses.getTeacher().getId(),
                        (appFinishedOnlineClasses.getOnlineClass().getDetailCourseType() != null) &&
                                appFinishedOnlineClasses.getOnlineClass().getDetailCourseType().equals(ELTCOURSETYPE)
                );
                // These fields are set directly after construction. dbRoomId comes from the online
                // class's classroom. teacherName is set only when a teacher exists.
                mFinishedClass.dbRoomId = appFinishedOnlineClasses.getOnlineClass().getClassroom();
                if (null != appFinishedOnlineClasses.getTeacher()) {
                    mFinishedClass.teacherName = appFinishedOnlineClasses.getTeacher().getName();
                }
                // Becomes false when extend is null, so a class with no extend data counts as not
                // commented.
                mFinishedClass.isStudentCommented =
                        appFinishedOnlineClasses.getExtend() != null && appFinishedOnlineClasses.getExtend().isStudentComment();
                // Same button copy as the Story Time case, applied to the case 2 extend buttons.
                if (appFinishedOnlineClasses.getExtend() != null && appFinishedOnlineClasses.getExtend().getButtons() != null && !appFinishedOnlineClasses.getExtend().getButtons().isEmpty()) {
                    List<BusinessButton> businessButtons = new ArrayList<>();
                    for (BusinessButtonBean buttonBean : appFinishedOnlineClasses.getExtend().getButtons()) {
                        BusinessButton businessButton = new BusinessButton();
                        businessButton.setAction(buttonBean.getAction());
                        businessButton.setIcon(buttonBean.getIcon());
                        businessButton.setIconPosition(buttonBean.getIconPosition());
                        businessButton.setText(buttonBean.getText());
                        businessButton.setTextColor(buttonBean.getTextColor());
                        businessButtons.add(businessButton);
                    }
                    mFinishedClass.setButtons(businessButtons);
                }
                break;
        }
        // Null for a null input or an unknown type; otherwise the populated model.
        return mFinishedClass;
    }

    /**
     * Request finished class method.
     *
     * @param tabsbean    tabsbean.
     * @param studentId   studentId.
     * @param courseType  courseType.
     * @param courseTag   courseTag.
     * @param classType   classType.
     * @param currentPage current page.
     */
    public static void requestFinishedClasses(final Tabs tabsbean, final String studentId, final String courseType, final String classType, final String courseTag, final String currentPage, final TalreNoCallback callback) {
        // One processor serves both request branches below, so success and error handling stay the
        // same whether or not a tag is sent.
        ParentResultProcessor<List<FinishedClass>> processor = new ParentResultProcessor<List<FinishedClass>>() {

            @Override
            public void onSuccess(List<FinishedClass> finishedClassBeans) {
                // Wraps the classes with the tabs they were fetched under. A null tabs argument is
                // replaced by an empty Tabs, so callers can always read the tabs.
                FinishedClassAndTabs finishedClassAndTabs = new FinishedClassAndTabs();
                finishedClassAndTabs.setTabsBean(tabsbean == null ? new Tabs() : tabsbean);
                finishedClassAndTabs.setClasses(finishedClassBeans);
                callback.onSuccess(finishedClassAndTabs);
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException e) {
                // The callback's own boolean is discarded, and false is always returned to the
                // processor. The same applies in onException.
                callback.onBusinessError(code, e);
                return false;
            }

            @Override
            public boolean onException(int code, Throwable e) {
                callback.onException(code, e);
                return false;
            }
        };
        // An empty or null courseTag chooses the service overload without a tag. For example,
        // courseTag "" sends four values, while "12" sends five, with the tag before the page.
        if (TextUtils.isEmpty(courseTag)) {
            NetClientFactory.getClient().create(FinishedService.class).
                    getFinishedClasses(
                            studentId,
                            courseType,
                            classType,
                            currentPage)
                    .map(new Func1<ClassesBean, List<FinishedClass>>() {
                        @Override
                        public List<FinishedClass> call(ClassesBean classesBean) {
                            // The network response is mapped to model objects before it reaches
                            // the processor, so onSuccess receives a List of FinishedClass, never
                            // the raw bean.
                            return toFinishedClasses(classesBean);
                        }
                    })
                    .subscribe(processor);
        } else {
            NetClientFactory.getClient().create(FinishedService.class).
                    getFinishedClasses(
                            studentId,
                            courseType,
                            classType,
                            courseTag,
                            currentPage)
                    .map(new Func1<ClassesBean, List<FinishedClass>>() {
                        @Override
                        public List<FinishedClass> call(ClassesBean classesBean) {
                            return toFinishedClasses(classesBean);
                        }
                    })
                    .subscribe(processor);
        }
    }

    /**
     * Get url.
     *
     * @param studentId        studentId.
     * @param bCourseId        bCourseId.
     * @param onlineClassId    onlineClassId.
     * @param resultProcessors result processors.
     */
    public static void fetchUrl(String studentId, String bCourseId, String onlineClassId, ParentResultProcessor<String> resultProcessors) {
        // Subscribes the caller's processor straight to the service result with no mapping, so the
        // processor gets the URL string as returned.
        NetClientFactory.getClient().create(FinishedService.class)
                .getUrl(studentId, bCourseId, onlineClassId)
                .subscribe(resultProcessors);
    }

    /**
     * Get FinishedClass by online class id.
     *
     * @param bCourseId        bcourse ID.
     * @param onlineClassId    online class id.
     * @param studentId        student id.
     * @param resultProcessors result processors.
     */
    public static void fetchCourseFinishedClass(String studentId, String bCourseId, String onlineClassId, final ParentResultProcessor<FinishedClass> resultProcessors) {
        // Fetches one class by online class id and maps it through toFinishedClass. The processor
        // can receive null when the bean is null or its type is not 0, 1 or 2.
        NetClientFactory.getClient().create(FinishedService.class)
                .getCourseFinishedClassByOnlineClassId(studentId, bCourseId, onlineClassId)
                .map(new Func1<ClassesBean.AppFinishedOnlineClassesBean, FinishedClass>() {
                    @Override
                    public FinishedClass call(ClassesBean.AppFinishedOnlineClassesBean appFinishedOnlineClassesBean) {
                        return toFinishedClass(appFinishedOnlineClassesBean);
                    }
                })
                .subscribe(resultProcessors);
    }

    /**
     * 加载课程完成tabs
     *
     * @param studentId  studentId.
     * @param subject    Current selected subject.
     * @param courseType Current selected course type.
     */
    public static void loadFinishedClassesTabs(final String studentId, final String subject, final String courseType, final String courseTag, final String currentPage, final TalreNoCallback callback) {
        // The tabs request must finish first. Only its onSuccess, after validating the selection,
        // starts the classes request, so classes are never requested for a type or tag missing
        // from the tabs.
        NetClientFactory.getClient().create(FinishedService.class)
                .getFinishedClassesTabs(studentId)
                .map(new Func1<TabsBean, Tabs>() {
                    @Override
                    public Tabs call(TabsBean tabsBean) {
                        // Builds a fresh Tabs even for a null or empty response. In that case no
                        // course type list is set, and onSuccess then reports onTabErrorException.
                        Tabs tabs = new Tabs();
                        if (tabsBean != null && tabsBean.getCourseTypeDTOS() != null && !tabsBean.getCourseTypeDTOS().isEmpty()) {
                            List<Tabs.CourseTypeDTOS> courseTypeDTOSbeans = new ArrayList<>();
                            for (TabsBean.CourseTypeDTOSBean dtoBean : tabsBean.getCourseTypeDTOS()) {
                                Tabs.CourseTypeDTOS dto = new Tabs.CourseTypeDTOS();
                                dto.setCourseTypeCode(dtoBean.getCourseTypeCode());
                                dto.setCourseTypeName(dtoBean.getCourseTypeName());
                                // Every course type gets a tag list, empty when the bean has none.
                                // The tag loop in onSuccess can therefore iterate it without a
                                // null check.
                                List<Tabs.CourseTypeDTOS.CourseTagDTOS> courseTagDTOSbeans = new ArrayList<>();
                                if (dtoBean.getCourseTagDTOS() != null && !dtoBean.getCourseTagDTOS().isEmpty()) {
                                    for (TabsBean.CourseTypeDTOSBean.CourseTagDTOSBean dtosBean : dtoBean.getCourseTagDTOS()) {
                                        Tabs.CourseTypeDTOS.CourseTagDTOS dtos = new Tabs.CourseTypeDTOS.CourseTagDTOS();
                                        dtos.setCourseId(dtosBean.getCourseId());
                                        dtos.setCourseShowName(dtosBean.getCourseShowName());
                                        dtos.setCourseTagName(dtosBean.getCourseTagName());
                                        courseTagDTOSbeans.add(dtos);
                                    }
                                }
                                dto.setCourseTagDTOS(courseTagDTOSbeans);
                                courseTypeDTOSbeans.add(dto);
                            }
                            tabs.setCourseTypeDTOS(courseTypeDTOSbeans);
                        }
                        return tabs;
                    }
                })
                .subscribe(new ParentResultProcessor<Tabs>() {
                    @Override
                    public boolean onBusinessError(int errorCode, ParentBusinessException e) {
                        callback.onBusinessError(errorCode, e);
                        return false;
                    }

                    @Override
                    public void onSuccess(Tabs tabs) {
                        // No tabs, or an empty course type list, is treated as a tab error
                        // distinct from a valid tab set that lacks the selection.
                        if (tabs == null || tabs.getCourseTypeDTOS() == null || tabs.getCourseTypeDTOS().size() == 0) {
                            callback.onTabErrorException();
                            return;
                        }
                        for (Tabs.CourseTypeDTOS tabsBean : tabs.getCourseTypeDTOS()) {
                            // Codes are compared as strings. For example, courseType "3" matches a
                            // course type whose code is 3.
                            if (courseType.equals(String.valueOf(tabsBean.getCourseTypeCode()))) {
                                // With no tag, a matching course type is enough to load classes.
                                // With a tag, one of that type's tags must have a courseId whose
                                // string value equals it, such as "12" matching courseId 12.
                                if (TextUtils.isEmpty(courseTag)) {
                                    // The subject argument goes into fetchFinishedClasses's
                                    // classType position. Each match path returns right after
                                    // starting the fetch, so at most one classes request is made.
                                    fetchFinishedClasses(tabs, studentId, subject, courseType, courseTag, currentPage, callback);
                                    return;
                                } else {
                                    for (Tabs.CourseTypeDTOS.CourseTagDTOS dtos : tabsBean.getCourseTagDTOS()) {
                                        if (courseTag.equals(String.valueOf(dtos.getCourseId()))) {
                                            fetchFinishedClasses(tabs, studentId, subject, courseType, courseTag, currentPage, callback);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when no course type matches, or the type matches but none of its
                        // tags does. The callback still gets the loaded tabs.
                        callback.onNoTabException(tabs);
                    }

                    @Override
                    public boolean onException(int code, Throwable e) {
                        callback.onException(code, e);
                        return false;
                    }
                });
    }

    public static List<FinishedClass> parseFinishedClasses(ClassesBean classesBeanList) {
        // Always returns a new list, empty when the bean, its class list, or that list's contents
        // are missing.
        List<FinishedClass> classes = new ArrayList<>();
        if (classesBeanList == null || classesBeanList.getAppFinishedOnlineClassDTOS() == null || classesBeanList.getAppFinishedOnlineClassDTOS().isEmpty())
            return classes;
        for (ClassesBean.AppFinishedOnlineClassesBean classBeans : classesBeanList.getAppFinishedOnlineClassDTOS()) {
            // Each entry is appended in response order, including null results from
            // buildFinishedClass for a null bean or an unknown type, so the list length equals the
            // response's entry count.
            FinishedClass finishedClass = FinishedRepository.buildFinishedClass(classBeans);
            classes.add(finishedClass);
        }
        return classes;
    }

    /**
     * Sends the block or unblock rule setting for a book. The processor receives a mapped
     * BookRuleSettingResult, or null when the response bean is null.
     */
    public static void submitBookRuleSetting(String studentId,
                                             String childRoleId, String courseTagCode, String bookId,
                                             String blockOrUnblock, String ruleSettingCode, ParentResultProcessor<BookRuleSettingResult> processor) {
        NetClientFactory.getClient().create(FinishedService.class)
                .saveBookRuleSetting(studentId, childRoleId, courseTagCode, bookId, blockOrUnblock, ruleSettingCode)
                .map(new Func1<BookRuleSettingResultBean, BookRuleSettingResult>() {
                    @Override
                    public BookRuleSettingResult call(BookRuleSettingResultBean bookRuleSettingResultBean) {
                        if (bookRuleSettingResultBean == null) {
                            return null;
                        }
                        // Fields are copied one by one. The bean's content goes into desc, while
                        // the other fields keep their names.
                        BookRuleSettingResult result = new BookRuleSettingResult();
                        result.closeButton = bookRuleSettingResultBean.closeButton;
                        result.desc = bookRuleSettingResultBean.content;
                        result.jumpUrl = bookRuleSettingResultBean.jumpUrl;
                        result.openButton = bookRuleSettingResultBean.openButton;
                        result.title = bookRuleSettingResultBean.title;
                        result.code = bookRuleSettingResultBean.code;
                        return result;
                    }
                })
                .subscribe(processor);
    }

    /**
     * Callback for the tabs-then-classes flow. It receives business and network errors from either
     * request, the combined result on success, and two tab-specific failures.
     */
    public interface TalreNoCallback {
        boolean onBusinessError(int errorCode, ParentBusinessException e);

        boolean onException(int code, Throwable e);

        void onSuccess(FinishedClassAndTabs finishedClassAndTabs);

        /**
         * Called with the loaded tabs when the requested course type, or its tag, is not among
         * them.
         */
        void onNoTabException(Tabs tabs);

        /**
         * Called when the tabs response has no course types at all, so there are no tabs to pass.
         */
        void onTabErrorException();
    }

}
