/*
 * Declares the Retrofit GET endpoints that feed the personal-centre screens: visitor entrance
 * cards, the parent's children, the menu groups for one child, and menu tips. Each call returns an
 * rx Observable of a list of beans, so no request runs until a caller subscribes.
 */
package com.cyvonex.app.me.net.services;

import android.support.annotation.Keep;

import com.cyvonex.app.me.net.bean.remote.EntranceCardGroupBean;
import com.cyvonex.app.me.net.bean.remote.MeMenuCardGroupBean;
import com.cyvonex.app.me.net.bean.remote.MineBabyHeaderBean;
import com.cyvonex.app.me.net.bean.remote.TipsBean;

import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@Keep
public interface MeService {

    /**
     * 获取访客页面的入口卡片
     */
    @NonRESTful
    @GET("/visitor/mypage/getAllVisitorCard")
    Observable<List<EntranceCardGroupBean>> getAllVisitorCard();

    /**
     * 获取孩子列表
     */
    @NonRESTful
    @GET("/api/app/personalcenter/getStudentInfoList")
    Observable<List<MineBabyHeaderBean>> getMineHeaderBabyInfo(@Query("parentId") long parentId);

    /**
     * 获取功能列表
     *
     * @param parentId  家长id
     * @param studentId 孩子id
     * @return Observable<List<MeMenuCardGroupBean>>
     */
    @NonRESTful
    @GET("/api/app/personalcenter/getGroupAndMenuList")
    Observable<List<MeMenuCardGroupBean>> getMenuList(@Query("parentId") long parentId, @Query("studentId") long studentId);

    /**
     * 获取tips列表
     *
     * @param cardIds   卡片id
     * @param studentId 孩子id
     * @param parentId  家长id
     * @return Observable<List<TipsBean>>
     */
    @NonRESTful
    @GET("/api/app/personalcenter/getMenuTipsList")
    Observable<List<TipsBean>> getMenuTipsList(@Query("cardIds") String cardIds, @Query("studentId") String studentId, @Query("parentId") String parentId);
}
