/*
 * Fetches a student's accompany history list over the network and converts the raw JSON reply into
 * the app's display model, then hands the outcome to a callback the caller supplies.
 * loadHistoryList stores the callback in a field and picks an endpoint by unit id. It then runs
 * the reply through jsonToInfoMapper, which goes from a fastjson object to an info object via Gson
 * and a custom deserializer, and then through historyListMapper, which delegates to toDataBean.
 * toDataBean fans out to toRemind and toCourseSchedules, and these call toTeacher,
 * toLearnCompanions and toPreclassMaterials for each schedule. The callback field is shared state
 * that the JSON mapper reads too, so it must be set before any reply is mapped.
 */
package com.cyvonex.app.accompany.net.repositorys;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.GsonBuilder;
import com.cyvonex.app.accompany.model.AccompanyHistoryList;
import com.cyvonex.app.accompany.model.MajorCourseSchedule;
import com.cyvonex.app.accompany.model.RemindBean;
import com.cyvonex.app.accompany.net.info.AccompanyHistoryListDeserializer;
import com.cyvonex.app.accompany.net.info.AccompanyHistoryListInfo;
import com.cyvonex.app.accompany.net.info.MajorCourseScheduleInfo;
import com.cyvonex.app.accompany.net.info.RemindInfo;
import com.cyvonex.app.accompany.net.services.AccompanyServices;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AccompanyHistoryListRepository {
    /**
     * Set on every loadHistoryList call and read by both the subscriber and jsonToInfoMapper. A
     * later call replaces it, so replies to a request still in flight are delivered to the
     * callback passed last.
     */
    public ResponseCallback responseCallback;

    @NonNull
    public final Func1<AccompanyHistoryListInfo, AccompanyHistoryList.DataBean> historyListMapper() {
        return new Func1<AccompanyHistoryListInfo, AccompanyHistoryList.DataBean>() {
            @Override
            public AccompanyHistoryList.DataBean call(AccompanyHistoryListInfo accompanyHistoryListInfo) {
                return toDataBean(accompanyHistoryListInfo);
            }
        };
    }

    /**
     * Passing -1 as unitId queries the whole category, while any other value narrows the query to
     * that unit. Each subscriber path first calls stopRefreshAndLoadMore. It then reports onNoData
     * or onSuccess for a reply, onErrorServer for a business error, or onErrorNet for any other
     * exception.
     */
    public void loadHistoryList(String studentId, long categoryId, long unitId, ResponseCallback responseCallback) {
        // Stored before the request is built, because jsonToInfoMapper reads this field when the
        // reply is null.
        this.responseCallback = responseCallback;
        Observable<JSONObject> jsonObjectObservable = null;

        // -1 is the sentinel for no unit. For example, unitId = -1 calls the two-argument
        // getHistoryList(studentId, categoryId), while unitId = 12 calls the three-argument
        // overload with 12.
        if (unitId == -1) {
            // 不根据单元id查询列表
            jsonObjectObservable = NetClientFactory.getClient().create(AccompanyServices.class).getHistoryList(studentId, categoryId);
        } else {
            jsonObjectObservable = NetClientFactory.getClient().create(AccompanyServices.class).getHistoryList(studentId, categoryId, unitId);
        }

        // The two map steps run in order: JSON to info object, then info object to display model.
        jsonObjectObservable
                .map(jsonToInfoMapper())
                .map(historyListMapper())
                .subscribe(new ParentResultProcessor<AccompanyHistoryList.DataBean>() {
                    @Override
                    public void onSuccess(AccompanyHistoryList.DataBean dataBean) {
                        AccompanyHistoryListRepository.this.responseCallback.stopRefreshAndLoadMore();
                        // A null bean, a null course list and an empty course list all count as no
                        // data. The checks short-circuit in that order, so the list getter is
                        // never called on a null bean. A null JSON reply arrives here as an empty
                        // bean with no course list, so it also lands in onNoData.
                        if (dataBean == null || dataBean.getMajorCourseDTOS() == null || dataBean.getMajorCourseDTOS().size() == 0) {
                            AccompanyHistoryListRepository.this.responseCallback.onNoData(dataBean);
                        } else {
                            AccompanyHistoryListRepository.this.responseCallback.onSuccess(dataBean);
                        }
                    }

                    @Override
                    public boolean onBusinessError(int errCode, ParentBusinessException exception) {

                        AccompanyHistoryListRepository.this.responseCallback.stopRefreshAndLoadMore();
                        // Only the exception message is passed on; the error code is dropped.
                        AccompanyHistoryListRepository.this.responseCallback.onErrorServer(exception.getMessage());

                        return false;
                    }

                    @Override
                    public boolean onException(int errCode, Throwable exception) {
                        AccompanyHistoryListRepository.this.responseCallback.stopRefreshAndLoadMore();
                        // Every failure that reaches onException is reported through onErrorNet,
                        // and neither the code nor the throwable is passed on.
                        AccompanyHistoryListRepository.this.responseCallback.onErrorNet();

                        return false;
                    }
                });
    }

    /**
     * Builds a fresh Gson with AccompanyHistoryListDeserializer registered for
     * AccompanyHistoryListInfo on each emission. It parses the fastjson object by first
     * serializing it back to a JSON string.
     */
    public final Func1<JSONObject, AccompanyHistoryListInfo> jsonToInfoMapper() {
        return new Func1<JSONObject, AccompanyHistoryListInfo>() {
            @Override
            public AccompanyHistoryListInfo call(JSONObject jsonObject) {
                // A null reply calls onNoData at once and returns null, which toDataBean later
                // turns into an empty bean. This relies on responseCallback already being set by
                // loadHistoryList.
                if (jsonObject == null) {
                    AccompanyHistoryListRepository.this.responseCallback.onNoData(null);
                    return null;
                }
                return new GsonBuilder().registerTypeAdapter(AccompanyHistoryListInfo.class,
                        new AccompanyHistoryListDeserializer())
                        .create()
                        .fromJson(jsonObject.toJSONString(), AccompanyHistoryListInfo.class);
            }
        };
    }

    @NonNull
    public final List<MajorCourseSchedule.LearnCompanion> toLearnCompanions(MajorCourseScheduleInfo schedule) {
        List<MajorCourseSchedule.LearnCompanion> learnCompanions = new ArrayList<>();
        List<MajorCourseScheduleInfo.LearnCompanion> learnCompanion1 = schedule.getLearnCompanion();
        for (MajorCourseScheduleInfo.LearnCompanion learnCompanion : learnCompanion1) {
            MajorCourseSchedule.LearnCompanion companion = new MajorCourseSchedule.LearnCompanion();
            companion.setScheduleType(learnCompanion.getScheduleType());
            companion.setType(learnCompanion.getType());
            companion.setStageProxy(learnCompanion.getStageProxy());
            learnCompanions.add(companion);
        }
        return learnCompanions;
    }

    @NonNull
    public final ArrayList<MajorCourseSchedule> toCourseSchedules(AccompanyHistoryListInfo accompanyHistoryListInfo) {
        ArrayList<MajorCourseSchedule> dataBeans = new ArrayList<>();
        List<MajorCourseScheduleInfo> majorCourseScheduleDTOS = accompanyHistoryListInfo.getMajorCourseDTOS();
        for (MajorCourseScheduleInfo schedule : majorCourseScheduleDTOS) {
            MajorCourseSchedule dataBean = new MajorCourseSchedule();
            dataBean.setClassroom(schedule.getClassroom());
            dataBean.setHasOfficalSeal(schedule.isHasOfficalSeal());
            dataBean.setLessonName(schedule.getLessonName());
            dataBean.setOnlineClassId(schedule.getOnlineClassId());
            dataBean.setOnlineClassLink(schedule.getOnlineClassLink());
            dataBean.setOnlineClassName(schedule.getOnlineClassName());
            dataBean.setOnlineClassType(schedule.getOnlineClassType());
            dataBean.setStartTime(schedule.getStartTime());
            dataBean.setTitle(schedule.getTitle());

            // 4. 教师
            if (schedule.getTeacher() != null) {
                dataBean.setTeacher(toTeacher(schedule));
            }

            // 5. 阶段 学习伙伴
            if (schedule.getLearnCompanion() != null) {
                dataBean.setStageList(toLearnCompanions(schedule));
            }

            // 6. 课前预习
            if (schedule.getClassCardExtends() != null) {
                // An ExpandVideo is attached whenever the source has class card extras. So a
                // schedule with extras but no preclass materials still gets an ExpandVideo whose
                // materials are left at their default.
                MajorCourseSchedule.ExpandVideo classCardExtends = new MajorCourseSchedule.ExpandVideo();
                // 6.1. 课前预习 预习资料
                if (schedule.getClassCardExtends().getPreclassMaterials() != null) {
                    classCardExtends.setPreclassMaterials(toPreclassMaterials(schedule));
                }
                dataBean.setClassCardExtends(classCardExtends);
            }

            dataBeans.add(dataBean);
        }
        return dataBeans;
    }

    @NonNull
    public final List<MajorCourseSchedule.ExpandVideo.PreclassMaterial> toPreclassMaterials(MajorCourseScheduleInfo schedule) {
        List<MajorCourseSchedule.ExpandVideo.PreclassMaterial> preclassMaterials = new ArrayList<>();
        List<MajorCourseScheduleInfo.ExpandVideo.PreclassMaterial> preclassMaterials1 = schedule.getClassCardExtends().getPreclassMaterials();
        for (MajorCourseScheduleInfo.ExpandVideo.PreclassMaterial preclassMaterial : preclassMaterials1) {
            MajorCourseSchedule.ExpandVideo.PreclassMaterial preclassMaterial1 = new MajorCourseSchedule.ExpandVideo.PreclassMaterial();
            preclassMaterial1.setUnlockCondition(preclassMaterial.getUnlockCondition());
            preclassMaterial1.setVideoID(preclassMaterial.getVideoID());
            preclassMaterial1.setVideoIsSeen(preclassMaterial.isVideoIsSeen());
            preclassMaterial1.setVideoLock(preclassMaterial.isVideoLock());
            preclassMaterial1.setVideoName(preclassMaterial.getVideoName());
            preclassMaterial1.setVideoPicUrl(preclassMaterial.getVideoPicUrl());
            preclassMaterial1.setVideoUrl(preclassMaterial.getVideoUrl());
            preclassMaterials.add(preclassMaterial1);
        }
        return preclassMaterials;
    }

    @NonNull
    public final List<RemindBean.RemindActionBean> toRemindActions(AccompanyHistoryListInfo accompanyHistoryListInfo) {
        List<RemindBean.RemindActionBean> remindActionBeans = new ArrayList<>();
        List<RemindInfo.RemindActionBean> remindInfoActionBeans = accompanyHistoryListInfo.getRemind().getActions();
        for (RemindInfo.RemindActionBean remindInfoActionBean : remindInfoActionBeans) {
            RemindBean.RemindActionBean actionBean = new RemindBean.RemindActionBean();
            actionBean.setAction(remindInfoActionBean.getAction());
            actionBean.setJumpRule(remindInfoActionBean.getJumpRule());
            actionBean.setShowType(remindInfoActionBean.getShowType());
            actionBean.setText(remindInfoActionBean.getText());

            remindActionBeans.add(actionBean);
        }
        return remindActionBeans;
    }

    @NonNull
    public final RemindBean toRemind(AccompanyHistoryListInfo accompanyHistoryListInfo) {
        RemindBean remind = new RemindBean();
        remind.setText(accompanyHistoryListInfo.getRemind().getText());
        remind.setRemindType(accompanyHistoryListInfo.getRemind().getRemindType());
        if (accompanyHistoryListInfo.getRemind().getActions() != null) {
            remind.setActions(toRemindActions(accompanyHistoryListInfo));
        }
        return remind;
    }

    /**
     * Caller must ensure schedule.getTeacher() is non-null, which toCourseSchedules checks. The
     * teacher's id is written through setStartTime.
     */
    public final MajorCourseSchedule.Teacher toTeacher(MajorCourseScheduleInfo schedule) {
        MajorCourseSchedule.Teacher teacher = new MajorCourseSchedule.Teacher();
        teacher.setAvatar(schedule.getTeacher().getAvatar());
        teacher.setName(schedule.getTeacher().getName());
        teacher.setStartTime(schedule.getTeacher().getId());
        return teacher;
    }

    /**
     * Never returns null: a null input yields a new DataBean with nothing set, which the
     * subscriber treats as no data. Remind and course list are converted only when present, so
     * when they are absent those fields stay unset rather than empty.
     */
    public final AccompanyHistoryList.DataBean toDataBean(AccompanyHistoryListInfo accompanyHistoryListInfo) {
        AccompanyHistoryList.DataBean dataBean = new AccompanyHistoryList.DataBean();
        if (accompanyHistoryListInfo != null) {
            dataBean.setHasMore(accompanyHistoryListInfo.isHasMore());
            dataBean.setLevelId(accompanyHistoryListInfo.getLevelId());
            dataBean.setLevelName(accompanyHistoryListInfo.getLevelName());
            dataBean.setUnitId(accompanyHistoryListInfo.getUnitId());
            dataBean.setUnitName(accompanyHistoryListInfo.getUnitName());

            // 2. 提醒
            if (accompanyHistoryListInfo.getRemind() != null) {
                dataBean.setRemind(toRemind(accompanyHistoryListInfo));
            }

            // 3. 排课
            if (accompanyHistoryListInfo.getMajorCourseDTOS() != null) {
                dataBean.setMajorCourseDTOS(toCourseSchedules(accompanyHistoryListInfo));
            }
        }
        return dataBean;
    }

    /**
     * Implemented by whoever calls loadHistoryList. The subscriber calls stopRefreshAndLoadMore
     * before each onSuccess, onNoData, onErrorServer and onErrorNet. The JSON mapper can call
     * onNoData on its own without it.
     */
    public interface ResponseCallback {
        void onErrorNet();

        void onErrorServer(String errMsg);

        void onNoData(AccompanyHistoryList.DataBean dataBean);

        void onSuccess(AccompanyHistoryList.DataBean dataBean);

        void stopRefreshAndLoadMore();
    }
}
