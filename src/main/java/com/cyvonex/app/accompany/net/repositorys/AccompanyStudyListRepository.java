/*
 * Fetches a student's study accompany list for a category and decodes the JSON reply with Gson and
 * a custom deserializer. It then converts the result into StudyAccompanyList.DataBean for display.
 * loadStudyList chains studyListMapper, an inline mapper that calls toRemind and
 * toCourseSchedules, and a subscriber that reports through ResponseCallback. toCourseSchedules in
 * turn uses toTeacher, toLearnCompanions and toPreclassMaterials for each schedule. Every
 * subscriber path calls hideLoading and stopRefresh before reporting. On success the finished bean
 * is also serialized back to JSON and handed over alongside the object.
 */
package com.cyvonex.app.accompany.net.repositorys;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvonex.app.accompany.model.MajorCourseSchedule;
import com.cyvonex.app.accompany.model.RemindBean;
import com.cyvonex.app.accompany.model.StudyAccompanyList;
import com.cyvonex.app.accompany.net.info.MajorCourseScheduleInfo;
import com.cyvonex.app.accompany.net.info.RemindInfo;
import com.cyvonex.app.accompany.net.info.StudyAccompanyListDeserializer;
import com.cyvonex.app.accompany.net.info.StudyAccompanyListInfo;
import com.cyvonex.app.accompany.net.services.AccompanyServices;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class AccompanyStudyListRepository {
    /**
     * Returns null for a null reply without touching any callback. Otherwise it builds a new Gson
     * with StudyAccompanyListDeserializer on each emission and parses the fastjson object's string
     * form.
     */
    public final Func1<JSONObject, StudyAccompanyListInfo> studyListMapper() {
        return new Func1<JSONObject, StudyAccompanyListInfo>() {
            @Override
            public StudyAccompanyListInfo call(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return null;
                }
                return new GsonBuilder().registerTypeAdapter(StudyAccompanyListInfo.class,
                        new StudyAccompanyListDeserializer())
                        .create()
                        .fromJson(jsonObject.toJSONString(), StudyAccompanyListInfo.class);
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

    /**
     * Unlike the other converters here, this one takes the list directly and returns null for a
     * null list rather than an empty one. So the bean's course list can be null, and the
     * subscriber then reports no data. Teacher, stage list and class card extras are set only when
     * present.
     */
    public final ArrayList<MajorCourseSchedule> toCourseSchedules(List<MajorCourseScheduleInfo> majorCourseScheduleDTOS) {
        ArrayList<MajorCourseSchedule> courseSchedules = new ArrayList<>();
        if (majorCourseScheduleDTOS == null) {
            return null;
        }
        for (MajorCourseScheduleInfo schedule : majorCourseScheduleDTOS) {
            MajorCourseSchedule courseSchedule = new MajorCourseSchedule();
            courseSchedule.setClassroom(schedule.getClassroom());
            courseSchedule.setHasOfficalSeal(schedule.isHasOfficalSeal());
            courseSchedule.setLessonName(schedule.getLessonName());
            courseSchedule.setOnlineClassId(schedule.getOnlineClassId());
            courseSchedule.setOnlineClassLink(schedule.getOnlineClassLink());
            courseSchedule.setOnlineClassName(schedule.getOnlineClassName());
            courseSchedule.setOnlineClassType(schedule.getOnlineClassType());
            courseSchedule.setStartTime(schedule.getStartTime());
            courseSchedule.setTitle(schedule.getTitle());

            // 4. 教师
            if (schedule.getTeacher() != null) {
                courseSchedule.setTeacher(toTeacher(schedule));
            }

            // 5. 阶段 学习伙伴
            if (schedule.getLearnCompanion() != null) {
                courseSchedule.setStageList(toLearnCompanions(schedule));
            }

            // 6. 课前预习
            if (schedule.getClassCardExtends() != null) {
                // Extras without preclass materials still produce an ExpandVideo, with its
                // materials left at their default.
                MajorCourseSchedule.ExpandVideo classCardExtends = new MajorCourseSchedule.ExpandVideo();
                // 6.1. 课前预习 预习资料
                if (schedule.getClassCardExtends().getPreclassMaterials() != null) {
                    classCardExtends.setPreclassMaterials(toPreclassMaterials(schedule));
                }
                courseSchedule.setClassCardExtends(classCardExtends);
            }
            courseSchedules.add(courseSchedule);
        }
        return courseSchedules;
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
    public final List<RemindBean.RemindActionBean> toRemindActions(List<RemindInfo.RemindActionBean> remindActions) {
        List<RemindBean.RemindActionBean> remindActionBeans = new ArrayList<>();
        for (RemindInfo.RemindActionBean remindActionBean : remindActions) {
            RemindBean.RemindActionBean actionBean = new RemindBean.RemindActionBean();
            actionBean.setAction(remindActionBean.getAction());
            actionBean.setJumpRule(remindActionBean.getJumpRule());
            actionBean.setShowType(remindActionBean.getShowType());
            actionBean.setText(remindActionBean.getText());

            remindActionBeans.add(actionBean);
        }
        return remindActionBeans;
    }

    /**
     * Returns null for a null remind, so the bean's remind is null when the reply has none.
     * Actions are set only when the source has them.
     */
    public final RemindBean toRemind(RemindInfo remind) {

        if (remind == null) {
            return null;
        }

        RemindBean remindBean = new RemindBean();
        remindBean.setText(remind.getText());
        remindBean.setRemindType(remind.getRemindType());
        if (remind.getActions() != null) {
            remindBean.setActions(toRemindActions(remind.getActions()));
        }
        return remindBean;
    }

    /**
     * Each subscriber path first hides the loading state and stops refreshing. It then reports
     * exactly one of onNoData, onSuccess, onErrorServer or onErrorNet.
     */
    public void loadStudyList(ResponseCallback responseCallback, String studentId, long categoryId) {
        NetClientFactory.getClient().create(AccompanyServices.class).getStudyList(studentId, categoryId).map(studyListMapper())
                .map(new Func1<StudyAccompanyListInfo, StudyAccompanyList.DataBean>() {
                    @Override
                    public StudyAccompanyList.DataBean call(StudyAccompanyListInfo studyAccompanyListInfo) {
                        // Never returns null: a null info object yields an empty bean, whose null
                        // course list leads to onNoData.
                        StudyAccompanyList.DataBean dataBean = new StudyAccompanyList.DataBean();
                        if (studyAccompanyListInfo != null) {
                            dataBean.setHasMore(studyAccompanyListInfo.isHasMore());
                            dataBean.setRemind(toRemind(studyAccompanyListInfo.getRemind()));
                            List<MajorCourseScheduleInfo> majorCourseScheduleDTOS = studyAccompanyListInfo.getMajorCourseScheduleDTOS();
                            // May store null when the reply has no course list, because
                            // toCourseSchedules returns null for a null input.
                            dataBean.setMajorCourseScheduleDTOS(toCourseSchedules(majorCourseScheduleDTOS));
                        }
                        return dataBean;
                    }
                })
                .subscribe(new ParentResultProcessor<StudyAccompanyList.DataBean>() {
                    @Override
                    public void onSuccess(StudyAccompanyList.DataBean dataBean) {
                        responseCallback.hideLoading();
                        responseCallback.stopRefresh();

                        // A null bean, a null list and an empty list all mean no data. They are
                        // checked in that order, so the list getter is never called on null.
                        if (dataBean == null || dataBean.getMajorCourseScheduleDTOS() == null || dataBean.getMajorCourseScheduleDTOS().size() == 0) {
                            // 没有数据
                            responseCallback.onNoData(dataBean);
                        } else {
                            // 有数据
                            String listDataJson = new Gson().toJson(dataBean);
                            // Passes the bean together with its plain Gson serialization built
                            // just above. That string reflects the converted model fields, not the
                            // raw server reply.
                            responseCallback.onSuccess(dataBean, listDataJson);
                        }

                    }

                    @Override
                    public boolean onBusinessError(int errCode, ParentBusinessException exception) {
                        responseCallback.hideLoading();
                        responseCallback.stopRefresh();
                        // Only the exception message reaches the caller; the error code is
                        // dropped.
                        responseCallback.onErrorServer(exception.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onException(int errCode, Throwable exception) {
                        // 没网络啦
                        responseCallback.hideLoading();
                        responseCallback.stopRefresh();
                        // Every failure that reaches onException is reported as a network error,
                        // with no code or throwable passed on.
                        responseCallback.onErrorNet();
                        return false;
                    }
                });
    }

    /**
     * Caller must ensure getTeacher() is non-null, which toCourseSchedules checks. The teacher's
     * id is written through setStartTime, as in the history list repository.
     */
    public final MajorCourseSchedule.Teacher toTeacher(MajorCourseScheduleInfo schedule) {
        MajorCourseSchedule.Teacher teacher = new MajorCourseSchedule.Teacher();
        teacher.setAvatar(schedule.getTeacher().getAvatar());
        teacher.setName(schedule.getTeacher().getName());
        teacher.setStartTime(schedule.getTeacher().getId());
        return teacher;
    }

    /**
     * hideLoading and stopRefresh come before every other call from the subscriber, so
     * implementations can rely on both having run when a result or error arrives.
     */
    public interface ResponseCallback {
        void hideLoading();

        void stopRefresh();

        void onNoData(StudyAccompanyList.DataBean dataBean);

        void onSuccess(StudyAccompanyList.DataBean dataBean, String listDataJson);

        void onErrorServer(String errMsg);

        void onErrorNet();
    }
}
