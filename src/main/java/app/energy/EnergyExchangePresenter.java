/*
 * Drives the energy exchange screen: paged exchange records with a summary header, and confirming
 * an award exchange. loadExchangeRecords merges the record request with, on page one only, an
 * exchange info request, collects both in the subscriber and builds display rows in deliverResult
 * once the stream completes. confirmExchange posts a JSON request through a stored Retrofit call
 * and routes the outcome to the view's success or failure callback. detachView cancels both the Rx
 * subscription and that call, so neither reports to a detached view.
 */
package app.energy;

import com.melderio.cyvonex.engine.network.response.BaseResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.Gson;
import com.cyvonex.aichat.zalrera.energy.bean.ConfirmExchangBean;
import com.cyvonex.aichat.zalrera.energy.bean.ConfirmExchangeSuccessBean;
import com.cyvonex.aichat.zalrera.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.zalrera.energy.bean.ExchangeInfoBean;
import com.cyvonex.aichat.zalrera.energy.inter.EnergyExchangeInter;
import com.cyvonex.aichat.zalrera.home.bean.StudentIdBean;
import com.cyvonex.aichat.zalrera.home.services.AiChatService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.aichat.init.ProxyHolder;

import base.BasePresenter;

import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EnergyExchangePresenter extends BasePresenter<EnergyExchangeInter> {

    public Subscription subscription;
    /**
     * Only the most recent confirm call is kept; starting another replaces it, and detachView
     * cancels that one alone.
     */
    public Call<CommonResponse<ConfirmExchangeSuccessBean>> confirmCall;

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (confirmCall != null) {
            confirmCall.cancel();
        }
    }

    public void loadExchangeRecords(int page) {
        final int pageIndex = page;
        AiChatService service = getApiManager().getService(AiChatService.class);
        Observable<CommonResponse<ExchangeInfoBean>> usrEnergyInfo = null;
        if (pageIndex == 1) {
            StudentIdBean idBean = new StudentIdBean();
            // The info endpoint takes the student id as a string inside a request bean, while the
            // record list takes it as a long argument.
            idBean.studentId = String.valueOf(ProxyHolder.getProxyData().getStudentId());
            usrEnergyInfo = service.getExchangeInfo(idBean);
        }
        // Asks for 10 records per page; the final argument is passed through unchanged.
        Observable<CommonResponse<List<EnergyCenterBean>>> energyRecordList = service.getAddRecordList(getStudentId(), page, 10, 1);
        subscription = Observable.merge(usrEnergyInfo, energyRecordList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse<?>>() {
                    // Filled by onNext as each merged response arrives in whatever order, then
                    // read once by onCompleted.
                    public List<EnergyCenterBean> records = null;
                    public ExchangeInfoBean exchangeInfo = null;

                    @Override
                    public void onNext(CommonResponse<?> commonResponse) {
                        if (viewRef == null) {
                            return;
                        }
                        // Failed responses report getDataField to the view and leave these fields
                        // untouched.
                        if (commonResponse == null || commonResponse.getCode() != BaseResponse.CODE_SUCCESS || !commonResponse.isSuccess()) {
                            viewRef.get().getDataField();
                            return;
                        }

                        if (commonResponse.getData() instanceof ExchangeInfoBean) {
                            exchangeInfo = (ExchangeInfoBean) commonResponse.getData();
                        } else if (commonResponse.getData() instanceof List) {
                            try {
                                records = (List<EnergyCenterBean>) commonResponse.getData();
                            } catch (Exception e) {

                            }


                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Runs only if no error ended the stream, since Rx never calls onCompleted
                        // after onError.
                        deliverResult(viewRef, exchangeInfo, records, pageIndex);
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
     * Same row layout as the energy center list: an optional exchange-info header, then the
     * records; an empty page other than the first yields a lone footer row, so page 3 with 0
     * records gives one footer.
     */
    public void deliverResult(WeakReference<EnergyExchangeInter> viewRef, ExchangeInfoBean exchangeInfoBean,
                              List<EnergyCenterBean> records, int pageNum) {
        List<EnergyCenterBean> mList = new ArrayList<>();
        if (exchangeInfoBean != null) {
            EnergyCenterBean energyCenterBean = new EnergyCenterBean();
            energyCenterBean.exchangeInfoBean = exchangeInfoBean;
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

    public void confirmExchange(long awardId) {
        ConfirmExchangBean confirmExchangBean = new ConfirmExchangBean(awardId, getStudentId());
        // The bean is serialized with Gson into a UTF-8 JSON body carrying the award id and the
        // current student id.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(confirmExchangBean));
        confirmCall = getApiManager().getService(AiChatService.class).confirmExchange(body);
        confirmCall.enqueue(new ResponseCallback<CommonResponse<ConfirmExchangeSuccessBean>>() {
            @Override
            public void onFailure(String message, int errCode) {
                if (viewRef == null) {
                    return;
                }
                viewRef.get().confirmExchangeField();
            }

            @Override
            public void onResponse(Call<CommonResponse<ConfirmExchangeSuccessBean>> call, Response<CommonResponse<ConfirmExchangeSuccessBean>> response) {
                if (viewRef == null) {
                    return;
                }
                // A missing body or data, or a non-2xx status, becomes a generic failure with code
                // -1; because data is checked first, a rejected exchange with no data also lands
                // here instead of reporting its server message.
                if (response.body() == null || response.body().getData() == null || !response.isSuccessful()) {
                    onFailure("server error", -1);
                } else {
                    if (response.body().isSuccess()) {
                        viewRef.get().confirmExchangeSuccess(response.body().getData(), response.body().getMessage());
                    } else {
                        // A body whose success flag is false passes the server message with code 0
                        // to onFailure, which calls confirmExchangeField.
                        onFailure(response.body().getMessage(), 0);
                    }
                }
            }
        });
    }
}
