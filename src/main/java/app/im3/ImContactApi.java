/*
 * Wraps the IM contact endpoints of IMService. Each response is converted into a local
 * ContactEntrance or ContactNew model and written to ContactCache. The first two methods subscribe
 * straight away and report to the caller's ParentResultProcessor. fetchImJumpLink instead returns
 * the Observable, so nothing is requested or cached until the caller subscribes.
 */
package app.im3;

import android.content.Context;

import com.cyvonex.app.lib.im.model.local.ContactEntrance;
import com.cyvonex.app.lib.im.model.local.ContactNew;
import com.cyvonex.app.net.repositorys.appbeans.ContactMentorBean;
import com.cyvonex.app.lib.im.model.remote.ContactNewBean;
import com.cyvonex.app.lib.im.model.remote.ServiceStatusLinkBean;
import com.cyvonex.app.lib.im.net.IMService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;

import app.im2.ContactCache;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ImContactApi {

    /**
     * 获取联系老师入口
     */
    @Deprecated
    public static void fetchContactEntrance(final Context context, final String id, ParentResultProcessor<ContactEntrance> resultProcessor) {
        // The cache write in doOnNext runs before the processor receives the entrance, so the
        // cache is already updated when the callback fires.
        NetClientFactory.getClient().create(IMService.class)
                .getContactMentor(id)
                .map(new Func1<ContactMentorBean, ContactEntrance>() {
                    @Override
                    public ContactEntrance call(ContactMentorBean contactMentorBean) {
                        ContactEntrance entrance = new ContactEntrance();
                        entrance.setId(id);
                        if (contactMentorBean != null) {
                            entrance.setShow(contactMentorBean.isContactMentorEntranceStatus());
                            entrance.setAction(contactMentorBean.getContactMentorH5Url());
                        } else {
                            entrance.setShow(false);
                            entrance.setAction("");
                        }
                        return entrance;
                    }
                })
                .doOnNext(new Action1<ContactEntrance>() {
                    @Override
                    public void call(ContactEntrance entrance) {
                        ContactCache.saveEntrance(context, id, entrance);
                    }
                })
                .subscribe(resultProcessor);
    }

    /**
     * 获取联系他人新按钮
     */
    public static void fetchContactNew(final Context context, final String id, final ParentResultProcessor<ContactNew> resultProcessor) {
        NetClientFactory.getClient().create(IMService.class)
                .getContactNew(id)
                .map(new Func1<ContactNewBean, ContactNew>() {
                    @Override
                    public ContactNew call(ContactNewBean bean) {
                        ContactNew contactNew = new ContactNew();
                        contactNew.setId(id);
                        // Throwing here turns into an RxJava onError, so the processor receives
                        // the failure and doOnNext never caches anything for this id.
                        if (bean == null) {
                            throw new RuntimeException("Contact new bean error!");
                        }
                        contactNew.setNew(bean.isShow());
                        contactNew.setCount(bean.getShowCount());
                        return contactNew;
                    }
                })
                .doOnNext(new Action1<ContactNew>() {
                    @Override
                    public void call(ContactNew contactNew) {
                        ContactCache.saveNewContact(context, id, contactNew);
                    }
                })
                .subscribe(resultProcessor);
    }

    /**
     * Builds a cold Observable: the request, the mapping and the cache write all happen only once
     * it is subscribed, and they happen again on each subscription.
     */
    public static Observable<ContactEntrance> fetchImJumpLink(final Context context, final String id) {
        return NetClientFactory.getClient().create(IMService.class)
                .getImJumpLink(id)
                .map(new Func1<ServiceStatusLinkBean, ContactEntrance>() {
                    @Override
                    public ContactEntrance call(ServiceStatusLinkBean bean) {
                        ContactEntrance entrance = new ContactEntrance();
                        // The entrance is always marked as shown. When the response is null, its
                        // action is simply left unset.
                        entrance.setShow(true);
                        entrance.setId(id);
                        if (bean != null) {
                            entrance.setAction(bean.getLinkUrl());
                        }
                        // The cache is written inside map, so every emitted entrance is cached
                        // before the subscriber sees it.
                        ContactCache.saveEntrance(context, id, entrance);
                        return entrance;
                    }
                });
    }
}
