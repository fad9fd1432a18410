/*
 * Loads a student's study experience profile and converts the reply into a
 * StudentExperience.DataBean. It reports success with the student id, or a bare failure, through
 * StudyResponseCallback.
 */
package com.cyvonex.app.accompany.net.repositorys;

import com.cyvonex.app.accompany.model.StudentExperience;
import com.cyvonex.app.accompany.net.info.StudentData;
import com.cyvonex.app.accompany.net.services.AccompanyServices;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import rx.functions.Func1;

public class AccompanyStudyExperienceRepository {
    public void loadStudyExperience(StudyResponseCallback studyResponseCallback, String studentId) {
        // The map step never returns null: a null reply yields an empty bean with no fields set,
        // which onSuccess then passes on as a success.
        NetClientFactory.getClient().create(AccompanyServices.class).getStudyExperience(studentId).map(new Func1<StudentData, StudentExperience.DataBean>() {
            @Override
            public StudentExperience.DataBean call(StudentData studentData) {
                StudentExperience.DataBean dataBean = new StudentExperience.DataBean();
                if (studentData != null) {
                    dataBean.setAvatar(studentData.getAvatar());
                    dataBean.setAvatarUrl(studentData.getAvatarUrl());
                    dataBean.setEnglishName(studentData.getEnglishName());
                    dataBean.setExperience(studentData.getExperience());
                    dataBean.setStudentId(studentData.getStudentId());
                }
                return dataBean;
            }
        }).subscribe(new ParentResultProcessor<StudentExperience.DataBean>() {
            @Override
            public void onSuccess(StudentExperience.DataBean dataBean) {
                // Success needs only a non-null bean, so a bean whose fields were all left unset
                // still counts as success.
                if (dataBean == null) {
                    studyResponseCallback.onFail();
                } else {
                    studyResponseCallback.onSuccess(dataBean, studentId);
                }
            }

            @Override
            public boolean onBusinessError(int errCode, ParentBusinessException exception) {
                // Business errors and exceptions both call onFail, with neither the student id nor
                // any error detail.
                studyResponseCallback.onFail();
                return false;
            }

            @Override
            public boolean onException(int errCode, Throwable exception) {
                studyResponseCallback.onFail();
                return false;
            }
        });
    }

    public interface StudyResponseCallback {
        void onSuccess(StudentExperience.DataBean data, String studentId);

        void onFail();
    }
}
