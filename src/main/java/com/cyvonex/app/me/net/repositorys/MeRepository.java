/*
 * Fetches the Me page data through a MeService built by NetClientFactory, turns each remote bean
 * list into local models, and passes results to a ParentResultProcessor subscriber. The combined
 * call merges the baby-header and menu requests, buffers two emissions and sorts them into one
 * MeInfoModel by the element type of each list. The single-purpose methods map one request through
 * the same private converters. The header converter fills null or empty strings with fallback
 * values, and the menu converters drop null entries. Each void method starts its request by
 * subscribing, while the Observable variants leave subscription to the caller.
 */
package com.cyvonex.app.me.net.repositorys;

import android.text.TextUtils;

import com.cyvonex.app.me.net.bean.local.MeInfoModel;
import com.cyvonex.app.me.net.bean.local.MeMenuCard;
import com.cyvonex.app.me.net.bean.local.MeMenuCardGroup;
import com.cyvonex.app.me.net.bean.local.MineBabyHeader;
import com.cyvonex.app.me.net.bean.local.Tips;
import com.cyvonex.app.me.net.bean.remote.EntranceCardBean;
import com.cyvonex.app.me.net.bean.remote.EntranceCardGroupBean;
import com.cyvonex.app.me.net.bean.remote.MeMenuCardBean;
import com.cyvonex.app.me.net.bean.remote.MeMenuCardGroupBean;
import com.cyvonex.app.me.net.bean.remote.MineBabyHeaderBean;
import com.cyvonex.app.me.net.bean.remote.TipsBean;
import com.cyvonex.app.me.net.services.MeService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.utils.ui.h;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Has only static methods and no fields, and each call creates a fresh MeService from
 * NetClientFactory.
 */
public class MeRepository {

    /**
     * get two data resource
     */
    public static void getBabyInfoListAndMenuList(String babyId, String compositeId, final ParentResultProcessor<MeInfoModel> processor) {
        // Subscribing starts both requests, and the processor then gets one MeInfoModel or an
        // error.
        getBabyInfoListAndMenuListObservable(babyId, compositeId).subscribe(processor);
    }

    /**
     * transform mine baby header and me menu list to MeInfoModel
     */
    public static Observable<MeInfoModel> getBabyInfoListAndMenuListObservable(String babyId, String compositeId) {
        // merge subscribes to both sources at once and emits in arrival order, so the combiner
        // below tells the results apart by element type, not position.
        return Observable.merge(
                NetClientFactory.getClient().create(MeService.class).getMineHeaderBabyInfo(h.b(babyId)).flatMap(new Func1<List<MineBabyHeaderBean>, Observable<List<MineBabyHeader>>>() {
                    @Override
                    public Observable<List<MineBabyHeader>> call(List<MineBabyHeaderBean> mineBabyHeaderBeans) {
                        // The header converter never returns null, so this emission is always a
                        // list, possibly empty.
                        return Observable.just(transforMineBabyHeader(mineBabyHeaderBeans));
                    }
                }),
                NetClientFactory.getClient().create(MeService.class).getMenuList(h.b(babyId), h.b(compositeId)).flatMap(new Func1<List<MeMenuCardGroupBean>, Observable<List<MeMenuCardGroup>>>() {
                    @Override
                    public Observable<List<MeMenuCardGroup>> call(List<MeMenuCardGroupBean> meMenuCardGroupBeans) {
                        // transforMeMenuList returns null for a missing or empty menu, so this
                        // emission can be null.
                        return Observable.just(transforMeMenuList(meMenuCardGroupBeans));
                    }
                })).buffer(2).flatMap(new Func1<List<?>, Observable<MeInfoModel>>() {
            @Override
            public Observable<MeInfoModel> call(List<?> os) {
                // buffer(2) packs the first two emissions into one list; if the sources complete
                // with fewer than two, buffer flushes a short list and this branch is skipped.
                if (os != null && os.size() >= 2) {
                    MeInfoModel meInfoModel = new MeInfoModel();
                    for (Object o : os) {
                        // A null emission fails instanceof and is skipped, so its field stays
                        // null.
                        if (o instanceof List) {
                            List list = (List) o;
                            // An empty list has no first element to test, so it is skipped too;
                            // e.g. zero headers leave mineBabyHeader null even though the request
                            // succeeded.
                            if (list.size() > 0) {
                                if (list.get(0) instanceof MineBabyHeader) {
                                    List<MineBabyHeader> mineBabyHeader = (List<MineBabyHeader>) list;
                                    meInfoModel.setMineBabyHeader(mineBabyHeader);
                                } else if (list.get(0) instanceof MeMenuCardGroup) {
                                    List<MeMenuCardGroup> menuCardGroups = (List<MeMenuCardGroup>) list;
                                    meInfoModel.setMenuCardGroups(menuCardGroups);
                                }
                            }
                        }
                    }
                    // Either field may still be null here, so consumers must check both.
                    return Observable.just(meInfoModel);
                }
                // A short buffer becomes an error and reaches the processor's error path instead
                // of a model.
                return Observable.error(new Throwable(""));
            }
        });
    }

    /**
     * Takes babyId as a long and passes it to the service as is, unlike the combined call; the
     * mapped list is never null.
     */
    public static void getMineHeaderBabyInfo(long babyId, ParentResultProcessor<List<MineBabyHeader>> processor) {
        NetClientFactory.getClient().create(MeService.class).getMineHeaderBabyInfo(babyId).map(new Func1<List<MineBabyHeaderBean>, List<MineBabyHeader>>() {
            @Override
            public List<MineBabyHeader> call(List<MineBabyHeaderBean> mineBabyHeaderBeans) {
                return transforMineBabyHeader(mineBabyHeaderBeans);
            }
        }).subscribe(processor);
    }

    /**
     * All three ids are passed to the service unchanged.
     */
    public static void getMenuTipsList(String babyId, String cityId, String accountId, ParentResultProcessor<List<Tips>> processor) {
        NetClientFactory.getClient().create(MeService.class).getMenuTipsList(babyId, cityId, accountId).map(new Func1<List<TipsBean>, List<Tips>>() {
            @Override
            public List<Tips> call(List<TipsBean> tipsBeen) {
                // A null response passes through as a null emission, not an empty list.
                if (tipsBeen == null) return null;
                List<Tips> tips = new ArrayList<>();
                for (TipsBean tipsBean : tipsBeen) {
                    // Null tips are dropped, and the remaining tips keep their response order.
                    if (tipsBean == null) continue;
                    Tips tip = new Tips();
                    tip.setId(tipsBean.getId());
                    List<TipsBean.TipItemBean> tipListBean = tipsBean.getTipList();
                    List<Tips.TipItem> tipList = new ArrayList<>();
                    // A tip whose item list is missing still gets an empty tipList, never null.
                    if (tipListBean != null) {
                        for (TipsBean.TipItemBean itemBean : tipListBean) {
                            if (itemBean == null) continue;
                            Tips.TipItem tipItem = new Tips.TipItem();
                            tipItem.setType(itemBean.getType());
                            tipItem.setValue(itemBean.getValue());
                            tipList.add(tipItem);
                        }
                    }
                    tip.setTipList(tipList);
                    tips.add(tip);
                }
                return tips;
            }
        }).subscribe(processor);
    }

    /**
     * cityId fills the second service argument, the same slot the combined call fills with
     * compositeId.
     */
    public static void getMenuList(String babyId, String cityId, ParentResultProcessor<List<MeMenuCardGroup>> processor) {
        NetClientFactory.getClient().create(MeService.class).getMenuList(h.b(babyId), h.b(cityId)).map(new Func1<List<MeMenuCardGroupBean>, List<MeMenuCardGroup>>() {
            @Override
            public List<MeMenuCardGroup> call(List<MeMenuCardGroupBean> meMenuCardGroupBeans) {
                // Can emit null when the response has no groups.
                return transforMeMenuList(meMenuCardGroupBeans);
            }
        }).subscribe(processor);
    }

    /**
     * 获取游客态的收藏数据
     */
    public static void getAllVisitorCard(ParentResultProcessor<List<MeMenuCardGroup>> processor) {
        getAllVisitorCardObservable().subscribe(processor);
    }

    /**
     * Returns the mapped stream without subscribing, so nothing is requested until the caller
     * subscribes.
     */
    public static Observable<List<MeMenuCardGroup>> getAllVisitorCardObservable() {
        return NetClientFactory.getClient().create(MeService.class).getAllVisitorCard().map(new Func1<List<EntranceCardGroupBean>, List<MeMenuCardGroup>>() {
            @Override
            public List<MeMenuCardGroup> call(List<EntranceCardGroupBean> allEntranceAndCommonData) {
                return transforMeMenuListWithVisitor(allEntranceAndCommonData);
            }
        });
    }

    /**
     * Builds a new list with one header per bean, and returns an empty list when the input is
     * null.
     */
    private static List<MineBabyHeader> transforMineBabyHeader(List<MineBabyHeaderBean> mineBabyHeaderBeans) {
        ArrayList<MineBabyHeader> headers = new ArrayList<>();
        if (mineBabyHeaderBeans != null) {
            for (MineBabyHeaderBean mineBabyHeaderBean : mineBabyHeaderBeans) {
                MineBabyHeader headerLocal = new MineBabyHeader();
                MineBabyHeaderBean.BabyInfo babyInfoBean = mineBabyHeaderBean.getBaby();
                MineBabyHeader.BabyInfo babyInfo = new MineBabyHeader.BabyInfo();
                if (mineBabyHeaderBean != null) {
                    headerLocal.setLink(TextUtils.isEmpty(mineBabyHeaderBean.getLink()) ? "" : mineBabyHeaderBean.getLink());
                    if (babyInfoBean != null) {
                        // Missing or empty values get fallbacks; e.g. no id gives "-1", and no
                        // stars or medal give "0".
                        babyInfo.setId(TextUtils.isEmpty(babyInfoBean.getId()) ? "-1" : babyInfoBean.getId());
                        babyInfo.setStars(TextUtils.isEmpty(babyInfoBean.getStars()) ? "0" : babyInfoBean.getStars());
                        babyInfo.setMedal(TextUtils.isEmpty(babyInfoBean.getMedal()) ? "0" : babyInfoBean.getMedal());
                        babyInfo.setAvatar(TextUtils.isEmpty(babyInfoBean.getAvatarUrl()) ? "" : babyInfoBean.getAvatarUrl());
                        babyInfo.setEnglishName(TextUtils.isEmpty(babyInfoBean.getEnglishName()) ? "" : babyInfoBean.getEnglishName());
                        babyInfo.setCourseTypeName(TextUtils.isEmpty(babyInfoBean.getCourseTypeName()) ? "" : babyInfoBean.getCourseTypeName());
                        // Only 1 and 2 pass through, and any other value, e.g. 0 or 3, is stored
                        // as 2.
                        if (babyInfoBean.getLeaguer() == 1 || babyInfoBean.getLeaguer() == 2)
                            babyInfo.setLeaguer(babyInfoBean.getLeaguer());
                        else babyInfo.setLeaguer(2);
                    }
                }
                // The baby object is always attached; when the bean has no baby, its fields are
                // left unset.
                headerLocal.setBaby(babyInfo);
                List<MineBabyHeaderBean.CourseInfo> leftCoursesBean = mineBabyHeaderBean.getLeftCourseInfos();
                List<MineBabyHeader.CourseInfo> leftCourses = new ArrayList<>();
                if (leftCoursesBean != null) {
                    // Counting by index lets setIndex record each item's position in the source
                    // list, so skipped items leave gaps; e.g. titles [A, empty, C] give items with
                    // indexes 0 and 2.
                    for (int i = 0; i < leftCoursesBean.size(); i++) {
                        MineBabyHeaderBean.CourseInfo leftCourseItemBean = leftCoursesBean.get(i);
                        // Null entries and entries with no title are dropped entirely rather than
                        // given a default.
                        if (leftCourseItemBean == null || TextUtils.isEmpty(leftCourseItemBean.getTitle()))
                            continue;
                        MineBabyHeader.CourseInfo leftCourseItem = new MineBabyHeader.CourseInfo();
                        leftCourseItem.setSubTitle(TextUtils.isEmpty(leftCourseItemBean.getSubTitle()) ? "" : leftCourseItemBean.getSubTitle());
                        leftCourseItem.setLink(TextUtils.isEmpty(leftCourseItemBean.getLink()) ? "" : leftCourseItemBean.getLink());
                        leftCourseItem.setCount(TextUtils.isEmpty(leftCourseItemBean.getCount()) ? "0" : leftCourseItemBean.getCount());
                        leftCourseItem.setTitle(leftCourseItemBean.getTitle());
                        // The fallback "HIDDEN" matches VKBtnType.HIDDEN's btnType string.
                        leftCourseItem.setShowType(TextUtils.isEmpty(leftCourseItemBean.getShowType()) ? "HIDDEN" : leftCourseItemBean.getShowType());
                        leftCourseItem.setTips(TextUtils.isEmpty(leftCourseItemBean.getTips()) ? "" : leftCourseItemBean.getTips());
                        leftCourseItem.setIndex(i);
                        leftCourses.add(leftCourseItem);
                    }
                }
                headerLocal.setLeftCourseInfos(leftCourses);
                MineBabyHeaderBean.CoursePackageUpgrade coursePackageUpgradeBean = mineBabyHeaderBean.getCoursePackageUpgradeButton();
                MineBabyHeader.CoursePackageUpgrade coursePackageUpgrade = new MineBabyHeader.CoursePackageUpgrade();
                if (coursePackageUpgradeBean != null) {
                    // An empty text falls back to a fixed label.
                    coursePackageUpgrade.setText(TextUtils.isEmpty(coursePackageUpgradeBean.getText()) ? "课程包升级" : coursePackageUpgradeBean.getText());
                    coursePackageUpgrade.setAction(TextUtils.isEmpty(coursePackageUpgradeBean.getAction()) ? "" : coursePackageUpgradeBean.getAction());
                    coursePackageUpgrade.setConfirm(TextUtils.isEmpty(coursePackageUpgradeBean.getConfirm()) ? "" : coursePackageUpgradeBean.getConfirm());
                    coursePackageUpgrade.setShowType(TextUtils.isEmpty(coursePackageUpgradeBean.getShowType()) ? "HIDDEN" : coursePackageUpgradeBean.getShowType());
                    coursePackageUpgrade.setJumpRule(TextUtils.isEmpty(coursePackageUpgradeBean.getJumpRule()) ? "" : coursePackageUpgradeBean.getJumpRule());
                }
                // The upgrade object is always attached, with unset fields when the response has
                // no upgrade button.
                headerLocal.setCoursePackageUpgradeButton(coursePackageUpgrade);
                headers.add(headerLocal);
            }
        }
        return headers;
    }


    /**
     * 将 bean 转换成本地模型
     */
    private static List<MeMenuCardGroup> transforMeMenuList(List<MeMenuCardGroupBean> meResp) {
        List<MeMenuCardGroup> meMenuCardGroups = new ArrayList<>();
        // A null or empty input returns null, not an empty list, so every caller must handle null;
        // input made only of null groups instead gives an empty list.
        if (meResp == null || meResp.isEmpty()) {
            return null;
        }

        for (MeMenuCardGroupBean menuCardBean : meResp) {
            if (menuCardBean == null) {
                continue;
            }
            MeMenuCardGroup meMenuCardGroup = new MeMenuCardGroup();
            meMenuCardGroup.setGroupId(menuCardBean.getGroupId());
            meMenuCardGroup.setGroupName(menuCardBean.getGroupName());
            meMenuCardGroup.setGroupType(menuCardBean.getGroupType());
            // A group with no card list keeps entranceCards unset rather than empty.
            if (menuCardBean.getEntranceCards() != null) {
                List<MeMenuCard> meMenuCards = new ArrayList<>();
                for (MeMenuCardBean ed : menuCardBean.getEntranceCards()) {
                    if (ed == null) {
                        continue;
                    }
                    MeMenuCard meMenuCard = new MeMenuCard();
                    meMenuCard.setId(ed.getId());
                    meMenuCard.setActionUrl(ed.getActionUrl());
                    meMenuCard.setImageUrl(ed.getImageUrl());
                    // Only exactly 1 maps to true; 0, 2 or any other value gives false.
                    meMenuCard.setNeedLogin(ed.getNeedLogin() == 1 ? true : false);
                    meMenuCard.setTitle(ed.getTitle());
                    meMenuCards.add(meMenuCard);
                }
                meMenuCardGroup.setEntranceCards(meMenuCards);
            }
            meMenuCardGroups.add(meMenuCardGroup);
        }

        return meMenuCardGroups;
    }

    /**
     * 我的-获取游客态入口(默认)
     */
    private static List<MeMenuCardGroup> transforMeMenuListWithVisitor(List<EntranceCardGroupBean> allEntranceAndCommonData) {
        List<MeMenuCardGroup> meMenuCardGroups = new ArrayList<>();
        // Same contract as transforMeMenuList: a null or empty input returns null.
        if (allEntranceAndCommonData == null || allEntranceAndCommonData.isEmpty()) {
            return null;
        }

        for (EntranceCardGroupBean menuCardBean : allEntranceAndCommonData) {
            if (menuCardBean == null) {
                continue;
            }
            MeMenuCardGroup meMenuCardGroup = new MeMenuCardGroup();
            // The group id is narrowed to int by this cast before it is stored.
            meMenuCardGroup.setGroupId((int) menuCardBean.getGroupId());
            meMenuCardGroup.setGroupName(menuCardBean.getGroupName());
            meMenuCardGroup.setGroupType(menuCardBean.getGroupType());
            if (menuCardBean.getEntranceCards() != null) {
                List<MeMenuCard> meMenuCards = new ArrayList<>();
                for (EntranceCardBean ed : menuCardBean.getEntranceCards()) {
                    if (ed == null) {
                        continue;
                    }
                    MeMenuCard meMenuCard = new MeMenuCard();
                    meMenuCard.setId(ed.getId());
                    meMenuCard.setActionUrl(ed.getActionUrl());
                    meMenuCard.setImageUrl(ed.getImageUrl());
                    // Same rule as the menu converter: only needLogin == 1 marks a card as needing
                    // login.
                    meMenuCard.setNeedLogin(ed.getNeedLogin() == 1 ? true : false);
                    meMenuCard.setTitle(ed.getTitle());
                    meMenuCards.add(meMenuCard);
                }
                meMenuCardGroup.setEntranceCards(meMenuCards);
            }
            meMenuCardGroups.add(meMenuCardGroup);
        }
        return meMenuCardGroups;
    }
}
