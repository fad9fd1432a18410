/*
 * Issues the KTV network calls. Each method creates a KtvService from the shared client, obtains
 * an Observable for one request and subscribes the caller's ParentResultProcessor to it. Results
 * and errors therefore reach the caller only through that processor, and none of the methods
 * returns a value. Two methods first map the response bean into an app model by copying fields one
 * by one. A field added to a bean is dropped unless it is also copied here.
 */
package app.ktv2;

import com.cyvonex.app.ktv.net.bean.AccessTokenBean;
import com.cyvonex.app.ktv.net.bean.KTVResourceBean;
import com.cyvonex.app.ktv.net.bean.KTVWorks;
import com.cyvonex.app.ktv.net.bean.KtvShareBean;
import com.cyvonex.app.ktv.net.model.AccessToken;
import com.cyvonex.app.ktv.net.model.KTVResource;
import com.cyvonex.app.ktv.net.services.KtvService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;

import rx.Observable;
import rx.functions.Func1;

import cyvonex.app.uploadsdk.model.TokenReqModel;

public class KtvApi {

    /**
     * Sends an AccessToken, the model type fetchAccessToken produces, together with the student
     * id; the outcome reaches l as a Boolean.
     */
    public static void submitKtvCompound(String studentId, AccessToken accessToken, final ParentResultProcessor<Boolean> l) {
        final Observable<Boolean> observable = NetClientFactory.getClient()
                .create(KtvService.class)
                .compoundKtv(studentId, accessToken);
        observable.subscribe(l);
    }

    /**
     * The material is identified by both its id and materialType, and both are forwarded unchanged
     * to the service.
     */
    public static void removeKtv(String studentId, String materialId, int materialType, final ParentResultProcessor<Boolean> l) {
        final Observable<Boolean> observable = NetClientFactory.getClient()
                .create(KtvService.class)
                .deleteKtv(studentId, materialId, materialType);
        observable.subscribe(l);
    }

    /**
     * The service's AccessTokenBean is turned into an AccessToken by copying eight fields before l
     * receives it.
     */
    public static void fetchAccessToken(String studentId, TokenReqModel backParam, final ParentResultProcessor<AccessToken> l) {
        final Observable<AccessToken> observable = NetClientFactory.getClient()
                .create(KtvService.class)
                .getAccessToken(studentId, backParam)
                .map(new Func1<AccessTokenBean, AccessToken>() {
                    @Override
                    public AccessToken call(AccessTokenBean data) {
                        // A null bean still yields a non-null AccessToken with every field unset,
                        // so subscribers receive an empty object rather than null.
                        AccessToken accessToken = new AccessToken();
                        if (data != null) {
                            accessToken.setLessonId(data.getLessonId());
                            accessToken.setHeadKeys(data.getHeadKeys());
                            accessToken.setStudentId(data.getStudentId());
                            accessToken.setAudioKeys(data.getAudioKeys());
                            accessToken.setMaterialId(data.getMaterialId());
                            accessToken.setDeviceType(data.getDeviceType());
                            accessToken.setAccessToken(data.getAccessToken());
                            accessToken.setOnlineClassId(data.getOnlineClassId());
                        }
                        return accessToken;
                    }
                });
        observable.subscribe(l);
    }

    public static void fetchKtvResources(String studentId, String materialId, final ParentResultProcessor<KTVResource> l) {
        final Observable<KTVResource> observable = NetClientFactory.getClient()
                .create(KtvService.class)
                .getKtvResourceList(studentId, materialId)
                .map(new Func1<KTVResourceBean, KTVResource>() {
                    @Override
                    public KTVResource call(KTVResourceBean data) {
                        // Unlike fetchAccessToken, a null bean maps to null here, so subscribers
                        // must check for null.
                        KTVResource ktvResource = null;
                        if (data != null) {
                            ktvResource = new KTVResource();
                            ktvResource.setBusId(data.getBusId());
                            ktvResource.setSerialNumber(data.getSerialNumber());
                            ktvResource.setShowName(data.getShowName());
                            ktvResource.setBizCode(data.getBizCode());
                            ktvResource.setMaterialType(data.getMaterialType());
                            ktvResource.setShowNameEN(data.getShowNameEN());
                            ktvResource.setHasMore(data.isHasMore());
                            ktvResource.setLimitText(data.getLimitText());
                            ktvResource.setMaterialId(data.getMaterialId());
                            ktvResource.setTreeId(data.getTreeId());
                            ktvResource.setPositionId(data.getPositionId());
                            ktvResource.setBizName(data.getBizName());
                            ktvResource.setPreviewImageUrl(data.getPreviewImageUrl());
                            ktvResource.setShowNameCH(data.getShowNameCH());
                            ktvResource.setBusType(data.getBusType());

                            // The url and the whole detail are copied only when the bean has a
                            // detail; without one the resource has no url set and a null detail.
                            if (data.getDetail() != null) {
                                KTVResource.DetailBean dataDetailBean = new KTVResource.DetailBean();
                                KTVResourceBean.DetailBean detail = data.getDetail();

                                // The resource url takes the bean's top-level url, while the
                                // detail's demo video URL takes the detail's demo video URL.
                                ktvResource.setUrl(data.getUrl());

                                dataDetailBean.setRecordVideoETag(detail.getRecordVideoETag());
                                dataDetailBean.setHeadImageUrl(detail.getHeadImageUrl());
                                dataDetailBean.setHeadPositionFileUrl(detail.getHeadPositionFileUrl());
                                dataDetailBean.setRecordVideoUrl(detail.getRecordVideoUrl());
                                dataDetailBean.setCompositeVideoUrl(detail.getCompositeVideoUrl());
                                dataDetailBean.setDemoVideoUrl(detail.getDemoVideoUrl());
                                dataDetailBean.setRecordVideoDuration(detail.getRecordVideoDuration());

                                dataDetailBean.setRecords(detail.getRecords());

                                ktvResource.setDetail(dataDetailBean);
                            }
                        }
                        return ktvResource;
                    }
                });
        observable.subscribe(l);
    }

    /**
     * pageSize is passed straight through and no paging state is kept here, so callers track any
     * further pages themselves.
     */
    public static void fetchKtvWorks(String studentId, String materialId, int pageSize, final ParentResultProcessor<KTVWorks> l) {
        final Observable<KTVWorks> observable = NetClientFactory.getClient()
                .create(KtvService.class)
                .getKtvWorkList(studentId, materialId, pageSize);
        observable.subscribe(l);
    }

    /**
     * Returns share data for one material as a KtvShareBean, with no mapping step.
     */
    public static void shareKtvWork(String studentId, String materialId, final ParentResultProcessor<KtvShareBean> l) {
        final Observable<KtvShareBean> observable = NetClientFactory.getClient()
                .create(KtvService.class)
                .shareKtv(studentId, materialId);
        observable.subscribe(l);
    }
}
