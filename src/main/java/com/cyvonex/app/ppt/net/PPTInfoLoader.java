/*
 * Fetches a class's courseware from PPTService and converts the response bean into the
 * PPTInfo4Class model. loadPPTInfo4Class runs the request and maps each emitted PPTInfoClassBean
 * through buildPPTInfo4Class. That method calls buildDataBean, which calls buildCoursewareUrlBeans
 * for the nested document list. Every method is static and keeps no state.
 */
package com.cyvonex.app.ppt.net;

import androidx.annotation.NonNull;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.ppt.PPTInfo4Class;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class PPTInfoLoader {

    public static PPTInfo4Class toPPTInfo4Class(PPTInfoClassBean bean) {
        return buildPPTInfo4Class(bean);
    }

    /**
     * Creates the service from NetClientFactory's client on each call. Errors and results both
     * reach the given subscriber. A null response bean is mapped to a null PPTInfo4Class, not to
     * an error.
     */
    public static void loadPPTInfo4Class(String studentId, String onlineClassId, ParentResultProcessor<PPTInfo4Class> subscriber) {
        NetClientFactory
                .getClient()
                .create(PPTService.class)
                .getCoursewareByOnlineClassId(studentId, onlineClassId)
                .map(new Func1<PPTInfoClassBean, PPTInfo4Class>() {
                    @Override
                    public PPTInfo4Class call(PPTInfoClassBean pptInfoClassBean) {
                        return toPPTInfo4Class(pptInfoClassBean);
                    }
                })
                .subscribe(subscriber);
    }

    /**
     * Needs a non-null bean: a null bean throws at getType. buildPPTInfo4Class checks for null
     * before calling this.
     */
    @NonNull
    public static PPTInfo4Class.DataBean buildDataBean(PPTInfoClassBean bean) {
        PPTInfo4Class.DataBean dataBean = new PPTInfo4Class.DataBean();
        dataBean.setType(bean.getType());
        dataBean.setCourseName(bean.getCourseName());
        dataBean.setSerialNumber(bean.getSerialNumber());
        dataBean.setEditorPreviewUrl(bean.getEditorPreviewUrl());
        dataBean.setDbycoursewareUrl(buildCoursewareUrlBeans(bean));
        return dataBean;
    }

    /**
     * Returns null for null input, so the network path emits null instead of throwing.
     */
    public static PPTInfo4Class buildPPTInfo4Class(PPTInfoClassBean bean) {
        if (bean == null) {
            return null;
        }
        PPTInfo4Class pptic = new PPTInfo4Class();
        pptic.setData(buildDataBean(bean));
        return pptic;
    }

    /**
     * The output keeps the input order and drops null entries. For example, the entries [a, null,
     * b] give two items. A null source list gives null, not an empty list.
     */
    public static List<PPTInfo4Class.DataBean.DBYcoursewareUrlBean> buildCoursewareUrlBeans(PPTInfoClassBean bean) {
        List<PPTInfo4Class.DataBean.DBYcoursewareUrlBean> list = new ArrayList<>();
        // The empty list made above is thrown away on this path.
        if (bean.getDbycoursewareUrl() == null) {
            return null;
        }
        for (PPTInfoClassBean.DBYcoursewareUrlBean urlBean : bean.getDbycoursewareUrl()) {
            if (urlBean == null) {
                continue;
            }
            PPTInfo4Class.DataBean.DBYcoursewareUrlBean inner = new PPTInfo4Class.DataBean.DBYcoursewareUrlBean();
            inner.setSlideCount(urlBean.getSlideCount());
            inner.setOriginalDocName(urlBean.getOriginalDocName());
            inner.setDocumentId(urlBean.getDocumentId());
            inner.setDeputyStatic2Urls(urlBean.getDeputyStatic2Urls());
            inner.setDeputyStatic3Urls(urlBean.getDeputyStatic3Urls());
            inner.setMainStatic2Urls(urlBean.getMainStatic2Urls());
            inner.setMainStatic3Urls(urlBean.getMainStatic3Urls());
            list.add(inner);
        }
        return list;
    }
}
