/*
 * Each call builds a PreferredService from the shared client and subscribes the processor
 * directly, with no lifecycle binding. The returned subscription is not kept, so nothing here can
 * cancel a request once it has started.
 */
package oe;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.preferred.bean.PreferredCourseBean;
import com.cyvonex.app.preferred.bean.VirtualCourseGroup;
import com.cyvonex.app.preferred.service.PreferredService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The preferred courses on sale: loads them on io and delivers the result on the main thread.
 */
public class TipsManager {

    public static void getCourseListForSale(String studentId, ParentResultProcessor<PreferredCourseBean> processor) {
        NetClientFactory.getClient().create(PreferredService.class)
                .getCourseListForSale(studentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(processor);
    }

    /**
     * Asks for the course list by student and course group; delivery works the same way as
     * getCourseListForSale.
     */
    public static void getSameSaleRuleCourseList(String studentId, String courseGroup,
                                                 ParentResultProcessor<VirtualCourseGroup> processor) {
        NetClientFactory.getClient().create(PreferredService.class)
                .getSameSaleRuleCourseList(studentId, courseGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(processor);
    }
}
