/*
 * Fetches advert positions for a student and a code, and turns each AdverData the service returns
 * into an AdversInfo for the caller's processor. loadAdvers takes a new builder from the shared
 * network client and puts an AdversResponseWrapper-bound factory in place of any
 * ResponseWrapperCallAdapterFactory, so responses with code 200 count as success as well as 0. The
 * mapped list, or null when the response holds no usable first entry, goes to the callback through
 * subscribe.
 */
package com.cyvonex.app.guide.advers.data;

import com.google.gson.GsonBuilder;
import com.cyvonex.app.guide.advers.AdversInfo;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentAbstractResponseProcessor;
import com.cyvonex.app.net.api.ParentResponseWrapper;

import app.log.VipLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import rx.functions.Func1;

import calladapter.ResponseWrapperCallAdapterFactory;

public class AdversRepository {
    public static final String TAG = "AdversRepository";

    /**
     * studentId and code become the query parameters; the callback subscribes directly to the
     * mapped observable, so it receives either a list of AdversInfo or null.
     */
    public static void loadAdvers(String studentId, String code, ParentAbstractResponseProcessor<List<AdversInfo>> callback) {
        Retrofit.Builder builder = NetClientFactory.getClient().newBuilder();

        // Swap the default response wrapper for one that also accepts code 200
        List<CallAdapter.Factory> factories = builder.callAdapterFactories();
        if (factories != null) {
            for (int i = 0; i < factories.size(); i++) {
                CallAdapter.Factory factory = factories.get(i);
                // Removing and then inserting at the same index keeps the list size, so the loop
                // index stays valid. It also keeps the factory's position, which matters because
                // Retrofit asks call adapter factories in list order.
                if (factory instanceof ResponseWrapperCallAdapterFactory) {
                    factories.remove(i);
                    factories.add(i, new ResponseWrapperCallAdapterFactory(AdversResponseWrapper.class));
                }
            }
        }
        Retrofit client = builder.build();
        AdversService mLoginService = client.create(AdversService.class);
        mLoginService.getAdverInfo(studentId, code)
                .map(new Func1<List<AdverData>, List<AdversInfo>>() {
                    @Override
                    public List<AdversInfo> call(List<AdverData> adverDatas) {
                        // A null or empty list, or a null first element, gives the callback null
                        // rather than an empty list.
                        if (adverDatas == null || adverDatas.size() == 0 || adverDatas.get(0) == null) {
                            return null;
                        }
                        // Logs the raw service data as pretty-printed JSON before mapping.
                        VipLog.info(TAG, "请求过去数据 " + new GsonBuilder().setPrettyPrinting().create().toJson(adverDatas));

                        List<AdversInfo> adversInfos = new ArrayList<>();
                        // Copies the fields one by one, in service order; id becomes adverId.
                        for (AdverData adverData : adverDatas) {
                            AdversInfo info = new AdversInfo();
                            info.imageUrl = adverData.imageUrl;
                            info.link = adverData.link;
                            info.adverId = adverData.id;
                            info.matchUgId = info.matchUgId = adverData.matchUgId;
                            info.tTraceId = adverData.tTraceId;

                            adversInfos.add(info);
                        }
                        return adversInfos;
                    }
                })
                .subscribe(callback);
    }

    /**
     * Given to the factory above as the response wrapper type, so every call built from this
     * client judges success by this isOk.
     */
    public static class AdversResponseWrapper<T> extends ParentResponseWrapper<T> {

        @Override
        public boolean isOk() {
            return getCode() == 200 || getCode() == 0;
        }
    }
}
