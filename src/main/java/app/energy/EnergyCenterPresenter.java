/*
 * Loads pages of energy records for the current student and hands them to the view as one list.
 * loadEnergyRecords merges the record request with, on page one only, an AI info request; both run
 * on the IO scheduler, and their results collect in the subscriber's fields on the main thread. On
 * completion deliverResult turns them into rows, and detachView cancels the kept Subscription.
 */
package app.energy;

import com.melderio.cyvonex.engine.network.response.BaseResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.zalrera.energy.inter.EnergyCenterInter;
import com.cyvonex.aichat.zalrera.home.bean.AiInfoBean;
import com.cyvonex.aichat.zalrera.home.services.AiChatService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.aichat.init.ProxyHolder;

import base.BasePresenter;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EnergyCenterPresenter extends BasePresenter<EnergyCenterInter> {

    /**
     * Holds only the latest load; each call to loadEnergyRecords overwrites it, so detachView
     * cancels just that one.
     */
    public Subscription subscription;

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null&&!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

    }

    /**
     * pageIndex is 1-based: page 1 also fetches the AI info header, and each page asks for 10
     * records.
     */
    public void loadEnergyRecords(int pageIndex) {
        final int index = pageIndex;
        AiChatService service = getApiManager().getService(AiChatService.class);
        Observable<CommonResponse<AiInfoBean>> usrEnergyInfo = null;
        if (pageIndex == 1) {
            usrEnergyInfo = service.getAiInfo(getStudentId());
        }
        Observable<CommonResponse<List<EnergyCenterBean>>> energyRecordList = service.getRecordList(getStudentId(), pageIndex, 10);
        subscription = Observable.merge(usrEnergyInfo, energyRecordList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse<?>>() {
                    // Both fields fill as responses arrive in either order, and are read together
                    // once in onCompleted.
                    public List<EnergyCenterBean> records = null;
                    public AiInfoBean aiInfo = null;

                    @Override
                    public void onNext(CommonResponse<?> commonResponse) {
                        if (viewRef == null) {
                            return;
                        }
                        // A missing response, a non-success code or an unsuccessful response is
                        // reported to the view, and its data is not stored.
                        if (commonResponse == null || commonResponse.getCode() != BaseResponse.CODE_SUCCESS || !commonResponse.isSuccess()) {
                            viewRef.get().getDataField();
                            return;
                        }

                        if (commonResponse.getData() instanceof AiInfoBean) {
                            aiInfo = (AiInfoBean) commonResponse.getData();
                        } else if (commonResponse.getData() instanceof List) {
                            try {
                                records = (List<EnergyCenterBean>) commonResponse.getData();
                            } catch (Exception e) {

                            }


                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Rx calls onCompleted only if no onError ended the stream, so this
                        // delivery and the failure in onError do not both happen for one load.
                        deliverResult(viewRef, aiInfo, records, index);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (viewRef == null) {
                            return;
                        }
                        viewRef.get().getDataField();
                    }
                });
    }

    public final long getStudentId() {
        return ProxyHolder.getProxyData().getStudentId();
    }

    /**
     * Example: page 1 with AI info and 3 records gives 4 rows, the header first; page 2 with no
     * records gives only a footer row; page 1 with no records and no info gives an empty list.
     */
    public void deliverResult(WeakReference<EnergyCenterInter> viewRef, AiInfoBean aiInfo, List<EnergyCenterBean> records, int pageNum) {
        List<EnergyCenterBean> mList = new ArrayList<>();
        if (aiInfo != null) {
            EnergyCenterBean energyCenterBean = new EnergyCenterBean();
            energyCenterBean.aiInfoBean = aiInfo;
            mList.add(energyCenterBean);
        }
        if (records == null || records.size() == 0) {
            if (pageNum != 1) {
                EnergyCenterBean footerModle = new EnergyCenterBean();
                footerModle.isFooter = true;
                mList.add(footerModle);
            }
        } else {
            mList.addAll(records);
        }

        viewRef.get().getDataSuccess(mList);
    }

}
