/*
 * Static gateway to the home-screen endpoints of HomeService. Each call builds the service from
 * NetClientFactory's client, invokes one endpoint and usually maps the network bean into an Info
 * model field by field. Results reach callers in one of three ways: a returned Observable they
 * subscribe to, a ParentResultProcessor subscribed directly, or a NetLiveData wrapper subscribed
 * with a LifecycleOwner. The list converters turn null or empty input into null rather than an
 * empty list. The only shared state is the static newHomepageRequested flag, which limits one
 * request to once per process.
 */
package app.home;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.cyvonex.app.account.supervisor.model.BabysDataInfo;
import com.cyvonex.app.home.model.AiRemindInfo;
import com.cyvonex.app.home.model.CountFinishedInfo;
import com.cyvonex.app.home.model.CourseCancelTagsInfo;
import com.cyvonex.app.home.model.CourseRecordInfo;
import com.cyvonex.app.home.model.HomeTabInfo;
import com.cyvonex.app.home.model.LaunchBeanDeserializer;
import com.cyvonex.app.home.model.NewCourseTipInfo;
import com.cyvonex.app.home.model.TimeTableConfirmRecordInfo;
import com.cyvonex.app.home.model.TimeTableInfo;
import com.cyvonex.app.home.model.UCenterTabTipInfo;
import com.cyvonex.app.home.net.bean.CountFinishedBean;
import com.cyvonex.app.home.net.bean.CourseCancelTagsBean;
import com.cyvonex.app.home.net.bean.CourseRecordBean;
import com.cyvonex.app.home.net.bean.FloatAdsBean;
import com.cyvonex.app.home.net.bean.LaunchBean;
import com.cyvonex.app.home.net.bean.NewCourseTipBean;
import com.cyvonex.app.home.net.bean.TimeTableBean;
import com.cyvonex.app.home.net.bean.TimeTableConfirmRecordBean;
import com.cyvonex.app.home.net.bean.UCenterTabTipBean;
import com.cyvonex.app.home.net.services.HomeService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.util.NetLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class HomeDataRepository {

    public static Observable<CountFinishedInfo> countFinishedByCancelTime(String cancelTime,
            String subscriberId) {
        // Returns the mapped Observable for the caller to subscribe to; no processor is attached
        // here.
        return NetClientFactory.getClient().create(HomeService.class)
                .countFinishedByCancelTime(cancelTime, subscriberId)
                .map(new Func1<CountFinishedBean, CountFinishedInfo>() {
                    @Override
                    public CountFinishedInfo call(CountFinishedBean countFinishedBean) {
                        // A null bean is emitted downstream as null, which RxJava 1 permits, so
                        // subscribers must check for it.
                        if (countFinishedBean == null) {
                            return null;
                        }
                        CountFinishedInfo countFinishedInfo = new CountFinishedInfo();
                        countFinishedInfo.classCost = countFinishedBean.classCost;
                        countFinishedInfo.count = countFinishedBean.count;
                        countFinishedInfo.status = countFinishedBean.status;
                        countFinishedInfo.suId = countFinishedBean.suId;
                        countFinishedInfo.suName = countFinishedBean.suName;
                        countFinishedInfo.cancelLimitTime = countFinishedBean.cancelLimitTime;
                        return countFinishedInfo;
                    }
                });
    }

    public static Observable<CourseCancelTagsInfo> loadCourseCancelTags(String courseId,
            String subscriberId) {

        return NetClientFactory.getClient().create(HomeService.class)
                .getCourseCancelTags(courseId, subscriberId)
                .map(new Func1<CourseCancelTagsBean, CourseCancelTagsInfo>() {
                    @Override
                    public CourseCancelTagsInfo call(CourseCancelTagsBean bean) {
                        // A missing or empty tag list yields null, not an info with no tags.
                        if (bean == null || bean.courseTags == null
                                || bean.courseTags.size() == 0) {
                            return null;
                        }
                        CourseCancelTagsInfo tagsInfo = new CourseCancelTagsInfo();
                        tagsInfo.cancelTitle = bean.cancelTitle;
                        tagsInfo.courseTags = new ArrayList<>();
                        for (CourseCancelTagsBean.CourseTag tag : bean.courseTags) {
                            // Stops at the first null tag and drops every later one. [a, null, b]
                            // gives [a], and a leading null gives an info whose tag list is empty.
                            if(tag == null){
                                break;
                            }
                            CourseCancelTagsInfo.CourseTag tempTag = new CourseCancelTagsInfo.CourseTag();
                            tempTag.createDateTime = tag.createDateTime;
                            tempTag.id = tag.id;
                            tempTag.isMatch = tag.isMatch;
                            tempTag.name = tag.name;
                            tempTag.reqInterface = tag.reqInterface;
                            tempTag.reqType = tag.reqType;
                            tempTag.status = tag.status;
                            tempTag.type = tag.type;
                            tempTag.updateDateTime = tag.updateDateTime;
                            tagsInfo.courseTags.add(tempTag);
                        }
                        return tagsInfo;
                    }
                });
    }

    public static void loadNewHomepageFlag(LifecycleOwner owner, String studentId, ParentResultProcessor<Boolean> processor) {
        // The flag is set before the request and never cleared here. A failed or abandoned request
        // is therefore not retried for the rest of the process, unless other code resets the
        // public field.
        if (newHomepageRequested){  // 仅请求一次
            return;
        }
        newHomepageRequested = true;
        // The Boolean result reaches the processor through NetLiveData bound to the given owner.
        NetLiveData.create(NetClientFactory.getClient().create(HomeService.class).isShowNewHomepage(studentId)).subscribe(owner, processor);
    }


    public static void loadTimeTableInfo(String subscriberId,
            ParentResultProcessor<TimeTableInfo> processor) {
        // Subscribes the processor straight to the Observable, with no LifecycleOwner, unlike the
        // NetLiveData-based loaders.
        NetClientFactory.getClient().create(HomeService.class).getTimeTableInfo(subscriberId)
                .map(new Func1<TimeTableBean, TimeTableInfo>() {
                    @Override
                    public TimeTableInfo call(TimeTableBean timeTableBean) {
                        if (timeTableBean == null) {
                            return null;
                        }
                        TimeTableInfo info = new TimeTableInfo();
                        info.subTitle = timeTableBean.subTitle;
                        info.mainTitle = timeTableBean.mainTitle;
                        info.clickText = timeTableBean.clickText;
                        return info;
                    }
                }).subscribe(processor);
    }

    /**
     * Delegates to convertCourseRecords, so null or empty input gives null.
     */
    public static ArrayList<CourseRecordInfo> toCourseRecordInfos(
            ArrayList<CourseRecordBean> courseRecords) {
        return convertCourseRecords(courseRecords);
    }

    public static Observable<ArrayList<CourseRecordInfo>> loadTimeTableConfirmList(String subscriberId) {
        return NetClientFactory.getClient().create(HomeService.class)
                .getTimeTableConfirmList(subscriberId).map(new Func1<ArrayList<CourseRecordBean>, ArrayList<CourseRecordInfo>>() {
            @Override
            public ArrayList<CourseRecordInfo> call(ArrayList<CourseRecordBean> courseRecordBeans) {
                return toCourseRecordInfos(courseRecordBeans);
            }
        });
    }

    /**
     * Null input maps to null. Null elements are skipped with continue, so [a, null, b] yields two
     * beans. Each element is turned back into a JSON string and parsed again so that
     * LaunchBeanDeserializer performs the conversion.
     */
    public static Func1<List<JsonObject>, List<LaunchBean>> createLaunchBeanMapper() {
        return new Func1<List<JsonObject>, List<LaunchBean>>() {

            @Override
            public List<LaunchBean> call(List<JsonObject> data) {
                if (data == null) {
                    return null;
                }
                List<LaunchBean> list = new ArrayList<LaunchBean>();
                for (JsonObject jsonObject : data) {
                    if (jsonObject == null) {
                        continue;
                    }

                    // A new Gson with the deserializer registered is built for every element.
                    list.add(new GsonBuilder().registerTypeAdapter(LaunchBean.class,
                            new LaunchBeanDeserializer()).create()
                            .fromJson(jsonObject.toString(), LaunchBean.class));
                }

                return list;
            }
        };
    }

    public static Observable<String> loadNoticeUrl(String courseId) {
        // Returns the endpoint's Observable unchanged, with no mapping.
        return NetClientFactory.getClient().create(HomeService.class).getNoticeUrl(courseId);
    }

    public static void loadMyTabTips(String subscriberId,
            ParentResultProcessor<ArrayList<UCenterTabTipInfo>> processor) {
        NetClientFactory.getClient().create(HomeService.class).getMyTabTip(subscriberId)
                .map(new Func1<ArrayList<UCenterTabTipBean>, ArrayList<UCenterTabTipInfo>>() {
                    @Override
                    public ArrayList<UCenterTabTipInfo> call(
                            ArrayList<UCenterTabTipBean> tabTipBeans) {
                        ArrayList<UCenterTabTipInfo> infos = new ArrayList<>();
                        // Neither the list nor its elements are null-checked. An exception thrown
                        // inside map is routed by RxJava to the subscriber's error callback.
                        for (UCenterTabTipBean bean : tabTipBeans) {
                            UCenterTabTipInfo tipInfo = new UCenterTabTipInfo();
                            tipInfo.type = bean.type;
                            tipInfo.value = bean.value;
                            infos.add(tipInfo);
                        }
                        return infos;
                    }
                }).subscribe(processor);
    }

    public static void loadHomeTabInfo(String subscriberId,
            ParentResultProcessor<Map<String, HomeTabInfo>> processor) {
        // Passes the service's map through unchanged.
        NetClientFactory.getClient().create(HomeService.class).getHomeTabInfo(subscriberId)
                .subscribe(processor);
    }

    public static void loadFloatAds(LifecycleOwner owner, String subscriberId,
            ParentResultProcessor<List<FloatAdsBean>> processor) {
        // Filtering happens in map before NetLiveData sees the result, so the processor only
        // receives the filtered list.
        NetLiveData.create(NetClientFactory.getClient().create(HomeService.class)
                .getFloatAdsList(subscriberId)
                .map(new Func1<List<FloatAdsBean>, List<FloatAdsBean>>() {
                    @Override
                    public List<FloatAdsBean> call(List<FloatAdsBean> floatAdsBeans) {
                        // Returns a list in every case, empty when the response is null.
                        List<FloatAdsBean> list = new ArrayList<>();
                        if (floatAdsBeans != null) {
                            for (FloatAdsBean bean : floatAdsBeans) {
                                // Keeps only ads whose id, image and jumpLink are all non-empty;
                                // TextUtils.isEmpty treats null and "" alike. Of three ads where
                                // one has an empty image, two remain. A null element throws here.
                                if (!TextUtils.isEmpty(bean.id) && !TextUtils.isEmpty(bean.image)
                                        && !TextUtils.isEmpty(bean.jumpLink)) {
                                    list.add(bean);
                                }
                            }
                        }
                        return list;
                    }
                })).subscribe(owner, processor);
    }

    public static void showBottomPopupList(LifecycleOwner owner, String subscriberId,
            ParentResultProcessor<List<AiRemindInfo>> processor) {
        // Delivers the service's AiRemindInfo list as is, through NetLiveData bound to the owner.
        NetLiveData.create(NetClientFactory.getClient().create(HomeService.class)
                .getBottomPopupList(subscriberId)).subscribe(owner, processor);
    }

    public static void loadNewCourseTip(LifecycleOwner owner, String subscriberId,
            ParentResultProcessor<NewCourseTipInfo> processor) {
        NetLiveData.create(NetClientFactory.getClient().create(HomeService.class)
                .getNewCourseTip(subscriberId).map(new Func1<NewCourseTipBean, NewCourseTipInfo>() {
                    @Override
                    public NewCourseTipInfo call(NewCourseTipBean tipBean) {
                        // tipBean is not null-checked, so a null response fails inside map and
                        // reaches the error path.
                        NewCourseTipInfo info = new NewCourseTipInfo();
                        info.uniqueKey = tipBean.uniqueKey;
                        info.studentId = tipBean.studentId;
                        info.text = tipBean.text;
                        return info;
                    }
                })).subscribe(owner, processor);
    }

    public static void createStudent(int identify, int age,
            ParentResultProcessor<BabysDataInfo> processor) {

        // Builds the JSON body by hand. identify=1 with age=0 gives {"adultIdentify":1}, while
        // age=5 adds "age":5; any age of zero or less is left out.
        JSONObject object = new JSONObject();
        try {
            object.put("adultIdentify", identify);
            if (age > 0) {
                object.put("age", age);
            }
        } catch (Exception e) {

        }
        // Sent as an application/json body encoded in UTF-8.
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        NetClientFactory.getClient().create(HomeService.class)
                .createStudent(body)
                .subscribe(processor);
    }

    public static void confirmTimeTable(String energeTimeTable,
            ArrayList<String> scheduleIdList, ParentResultProcessor<Boolean> processor) {
        // Both arguments go to the service as given; the list is neither copied nor checked here.
        NetClientFactory.getClient().create(HomeService.class)
                .confirmTimeTable(energeTimeTable, scheduleIdList).subscribe(processor);
    }

    public static void loadConfirmedSchedule(String subscriberId,
            ParentResultProcessor<ArrayList<TimeTableConfirmRecordInfo>> processor) {
        NetClientFactory.getClient().create(HomeService.class)
                .getConfirmedScheduleList(subscriberId)
                .map(new Func1<ArrayList<TimeTableConfirmRecordBean>, ArrayList<TimeTableConfirmRecordInfo>>() {
                    @Override
                    public ArrayList<TimeTableConfirmRecordInfo> call(
                            ArrayList<TimeTableConfirmRecordBean> timeTableConfirmRecordBeans) {
                        // Uses the same conversion as toTimeTableConfirmRecords, so an empty
                        // response reaches the processor as null.
                        return toTimeTableConfirmRecords(timeTableConfirmRecordBeans);
                    }
                })
                .subscribe(processor);
    }

    public static ArrayList<TimeTableConfirmRecordInfo> toTimeTableConfirmRecords(
            ArrayList<TimeTableConfirmRecordBean> list) {
        return convertTimeTableConfirmRecords(list);
    }

    public static ArrayList<CourseRecordInfo> convertCourseRecords(
            ArrayList<CourseRecordBean> courseRecordBeans) {

        // Null and empty input both return null, so callers must null-check rather than test for
        // an empty list. Elements are not null-checked, and a null bean throws
        // NullPointerException on its first getter.
        if (courseRecordBeans == null || courseRecordBeans.size() == 0) {
            return null;
        }
        ArrayList<CourseRecordInfo> courseRecordInfos = new ArrayList<>();
        // Copies eleven properties through getters and setters; a property added to both classes
        // must also be copied here.
        for (CourseRecordBean bean : courseRecordBeans) {
            CourseRecordInfo info = new CourseRecordInfo();
            info.setCourseName(bean.getCourseName());
            info.setBookTypeName(bean.getBookTypeName());
            info.setCourseId(bean.getCourseId());
            info.setJumpLink(bean.getJumpLink());
            info.setOnlineClassId(bean.getOnlineClassId());
            info.setScheduleDateTime(bean.getScheduleDateTime());
            info.setTeacherId(bean.getTeacherId());
            info.setTeacherPhoto(bean.getTeacherPhoto());
            info.setTimeTag(bean.getTimeTag());
            info.setMainTitle(bean.getMainTitle());
            info.setSubTitle(bean.getSubTitle());
            courseRecordInfos.add(info);
        }

        return courseRecordInfos;
    }

    public static ArrayList<TimeTableConfirmRecordInfo> convertTimeTableConfirmRecords(
            ArrayList<TimeTableConfirmRecordBean> list) {
        // Returns null for null or empty input, like convertCourseRecords.
        if (list == null || list.size() == 0) {
            return null;
        }
        ArrayList<TimeTableConfirmRecordInfo> returnList = new ArrayList<>();
        for (TimeTableConfirmRecordBean bean : list) {
            // Unlike convertCourseRecords, a null element ends the loop instead of throwing, and
            // every record after it is dropped: [a, b, null, c] gives [a, b].
            if(bean == null){
                break;
            }
            TimeTableConfirmRecordInfo info = new TimeTableConfirmRecordInfo();
            info.bookTypeName = bean.bookTypeName;
            info.courseId = bean.courseId;
            info.courseName = bean.courseName;
            info.isConfirmed = bean.isConfirmed;
            info.confirmedTime = bean.confirmedTime;
            info.jumpLink = bean.jumpLink;
            info.onlineClassId = bean.onlineClassId;
            info.scheduleDateTime = bean.scheduleDateTime;
            info.teacherId = bean.teacherId;
            info.teacherPhoto = bean.teacherPhoto;
            info.timeTag = bean.timeTag;
            returnList.add(info);
        }
        return returnList;
    }

    /**
     * Process-wide and public: it starts false, is set by loadNewHomepageFlag and is shared by
     * every caller.
     */
    public static boolean newHomepageRequested;
}
