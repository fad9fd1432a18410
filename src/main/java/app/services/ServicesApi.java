/*
 * Provides thin static entry points for the services-page requests. Each method builds
 * ServicesService from the shared NetClientFactory client, calls one endpoint with the student id
 * and subscribes the caller's ParentResultProcessor, which receives the result or error. Nothing
 * is retried, cached or moved to another thread here, so threading and error handling depend on
 * the shared client and the processor.
 */
package app.services;

import com.cyvonex.app.module_services.ServicesService;
import com.cyvonex.app.module_services.bean.FavoriteBean;
import com.cyvonex.app.module_services.bean.OperationBannerBean;
import com.cyvonex.app.module_services.bean.ServicesProgressBean;
import com.cyvonex.app.module_services.bean.UtilsGroupBean;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;

import java.util.ArrayList;
import java.util.List;

public class ServicesApi {

    /**
     * 获取当前学员的运营Banner信息
     */
    public static void getOperationBannerList(ParentResultProcessor<List<OperationBannerBean>> resultProcessor, String babyId) {
        // Unlike the other three methods, this one takes the processor before the student id, so
        // callers must mind the argument order.
        NetClientFactory.getClient()
                .create(ServicesService.class)
                .getOperateBannerList(babyId)
                .subscribe(resultProcessor);
    }

    /**
     * 获取更多服务-常用工具
     */
    public static void getUtilsGroupList(String babyId, ParentResultProcessor<ArrayList<UtilsGroupBean>> resultProcessor) {
        NetClientFactory.getClient()
                .create(ServicesService.class)
                .getUtilsGroupInfo(babyId)
                .subscribe(resultProcessor);
    }

    /**
     * 查询学习进度
     */
    public static void getServiceProgress(String babyId, String authorization, ParentResultProcessor<ServicesProgressBean> resultProcessor) {
        // The authorization value is passed to the endpoint exactly as given; it is not read from
        // the account here.
        NetClientFactory.getClient()
                .create(ServicesService.class)
                .getServiceProgress(babyId, authorization)
                .subscribe(resultProcessor);
    }


    public static void getFavoriteList(String babyId, ParentResultProcessor<FavoriteBean> resultProcessor) {
        // Calls the getNewFavoriteList endpoint and delivers a single FavoriteBean rather than a
        // list.
        NetClientFactory.getClient()
                .create(ServicesService.class)
                .getNewFavoriteList(babyId)
                .subscribe(resultProcessor);
    }
}
