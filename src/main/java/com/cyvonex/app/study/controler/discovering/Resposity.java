/*
 * Repository for the discovering screen that requests banners, grid entries, new-order reminders,
 * page templates and class bookings through NetService, and turns server models into the view
 * models the screen consumes. Banner, grid and template results are written through to per-key
 * entries in JSON lists held by DiscoveringPrefs, read and merged with PreferenceListHelper, and
 * the getCached methods read those entries back. Each fetch saves inside its Rx chain before the
 * result reaches the processor, so the cache already holds the newest data when the callback runs.
 * Templates are stored as raw JSON and re-parsed with TemplateResultDeserializer on read, and a
 * failed template request falls back to that cache.
 */
package com.cyvonex.app.study.controler.discovering;

import android.content.Context;
import android.os.SystemClock;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentAbstractResponseProcessor;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.util.NetLiveData;
import com.cyvonex.app.preferences.model.PreferenceModel;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.discovering.banner.BannerItemModel;
import com.cyvonex.app.study.controler.discovering.grid.GridItemData;
import com.cyvonex.app.study.controler.discovering.model.BannerItem;
import com.cyvonex.app.study.controler.discovering.model.ParentMeetingData;
import com.cyvonex.app.study.controler.discovering.model.RecommendCourseTypeData;
import com.cyvonex.app.study.controler.discovering.model.RecommendNewTypeData;
import com.cyvonex.app.study.controler.discovering.model.RecommendTeacherTypeData;
import com.cyvonex.app.study.controler.discovering.model.TemplateData;
import com.cyvonex.app.study.controler.discovering.model.TemplateResultDeserializer;
import com.cyvonex.app.study.controler.discovering.model.VClassTypeData;
import com.cyvonex.app.study.controler.discovering.model.VideoTypeData;
import com.cyvonex.app.study.controler.discovering.remind.NewOrderInfo;
import com.cyvonex.app.study.controler.discovering.remind.NewOrderModel;
import com.cyvonex.app.study.controler.discovering.template.TemplateWithTitleInfo;
import com.cyvonex.app.study.controler.discovering.template.recommendcourse.RecommendCourseInfo;
import com.cyvonex.app.study.controler.discovering.template.recommendnew.RecommendNewInfo;
import com.cyvonex.app.study.controler.discovering.template.recommendteacher.RecommendTeacherInfo;
import com.cyvonex.app.study.controler.discovering.template.video.VideoActivityInfo;
import com.cyvonex.app.study.controler.discovering.template.video.VideoInfo;

import discovering.prefs.DiscoveringPrefs;

import app.types.KeyedValue;

import app.preferences2.PreferenceListHelper;

import app.nav.RouterManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.cyvonex.app.study.cytalia.model.TagInfo;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class Resposity {

    /**
     * Always the application context, taken in the constructor, so the repository can outlive the
     * screen that created it without holding that screen; it is used for preference access and for
     * the package name in defaultBanners.
     */
    public Context context;

    /**
     * Read only by fetchBanners: a key present here makes that method return at once, so no
     * request is sent and the listener receives no callback at all for that call.
     */
    public Set<String> requestedKeys = new HashSet<>();

    public Resposity(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Sends the booking request and hands the raw response stream straight to the processor;
     * nothing is mapped or cached on this path.
     */
    public void bookParentClass(String classNo,
                                String key,
                                final ParentAbstractResponseProcessor<ParentMeetingData> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .bookClass(classNo, key)
                .subscribe(processor);
    }

    /**
     * Looks up the entry whose id equals key in the stored banner list; with no entry the single
     * bundled default banner is returned. An existing entry can still give null, because
     * saveBanners stores a null list over an existing entry.
     */
    public List<BannerItemModel> getCachedBanners(String key) {
        BannerCache cache = PreferenceListHelper.findModel(BannerCache.class, key, DiscoveringPrefs.getBannerList(context));
        if (cache == null) {
            return defaultBanners();
        }
        return cache.banners;
    }

    /**
     * Chain order matters: server items are converted, then saved, then checked against the banner
     * switch and emptiness, so the cache keeps the server list even when the screen is shown only
     * the default banner. Errors are not caught here and reach the listener unchanged.
     */
    public void fetchBanners(final String key, final ParentResultProcessor<List<BannerItemModel>> listener) {
        if (requestedKeys.contains(key)) {
            return;
        }

        NetClientFactory.getClient().create(NetService.class)
                .getBannerList(key)
                .map(new Func1<List<BannerItem>, List<BannerItemModel>>() {
                    @Override
                    public List<BannerItemModel> call(List<BannerItem> bannerItems) {
                        return toBannerModels(bannerItems);
                    }
                })
                .doOnNext(new Action1<List<BannerItemModel>>() {
                    @Override
                    public void call(List<BannerItemModel> bannerItemModels) {
                        saveBanners(key, bannerItemModels);
                    }
                })
                .map(new Func1<List<BannerItemModel>, List<BannerItemModel>>() {
                    @Override
                    public List<BannerItemModel> call(List<BannerItemModel> models) {
                        // Banners switched off by the service: show only the default banner
                        Object object = RouterManager.getInstance().buildPostcard(
                                        "/app/adcommendservice?action=isOpenBanner")
                                .navigation();
                        // Only an explicit Boolean false turns banners off; a null or non-Boolean
                        // navigation result leaves the server list in place.
                        if (object instanceof Boolean && !((Boolean) object)) {
                            return defaultBanners();
                        }
                        // A null list (toBannerModels returns null for a null response) or an
                        // empty one both fall back to the single default banner, so the screen is
                        // never handed an empty banner list from this path.
                        if (models == null || models.size() == 0) {
                            return defaultBanners();
                        }
                        return models;
                    }
                })
                .subscribe(listener);
    }

    public final List<BannerItemModel> defaultBanners() {
        List<BannerItemModel> defaultList = new ArrayList<>();
        BannerItemModel defaultData = new BannerItemModel();
        defaultData.imageUrl = "android.resource://" + context.getPackageName() + "/" + R.drawable.m_study_img_banner_default;
        defaultList.add(defaultData);

        return defaultList;
    }

    /**
     * With no stored entry this returns the grids field of a new GridCache, which has no
     * initializer and is therefore null; callers get null both here and when a stored entry holds
     * a null list.
     */
    public List<GridItemData> getCachedGrids(String key) {
        GridCache cache = PreferenceListHelper.findModel(GridCache.class, key, DiscoveringPrefs.getGridList(context));
        if (cache == null) {
            return new GridCache().grids;
        }
        return cache.grids;
    }

    /**
     * Unlike the other fetch methods, the request is wrapped in NetLiveData and subscribed with
     * the lifecycle owner; each emitted list, null included, is saved under key before it is
     * passed on.
     */
    public void fetchGrids(LifecycleOwner owner, final String key, final ParentResultProcessor<List<GridItemData>> processor) {
        NetLiveData.create(NetClientFactory.getClient().create(NetService.class)
                .getGridList(key)
                .doOnNext(new Action1<List<GridItemData>>() {
                    @Override
                    public void call(List<GridItemData> gridDataList) {
                        saveGrids(key, gridDataList);
                    }
                })).subscribe(owner, processor);
    }

    /**
     * Copies only the jump link and text into a NewOrderInfo; nothing is cached. A null model
     * would throw inside map, which Rx turns into an error delivered to the processor.
     */
    public void fetchNewOrder(String orderId, ParentResultProcessor<NewOrderInfo> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getNewOrder(orderId)
                .map(new Func1<NewOrderModel, NewOrderInfo>() {
                    @Override
                    public NewOrderInfo call(NewOrderModel newOrderModel) {
                        NewOrderInfo orderInfo = new NewOrderInfo();
                        orderInfo.link = newOrderModel.jumpLink;
                        orderInfo.text = newOrderModel.text;
                        return orderInfo;
                    }
                })
                .subscribe(processor);
    }

    /**
     * The preference read and JSON parse run inside map, so they happen at subscription time on
     * whatever scheduler the subscriber chooses, not when this method is called; the stream emits
     * null when no entry exists.
     */
    public Observable<ArrayList<KeyedValue>> getCachedTemplatesObservable(String key) {
        return Observable.just(key).map(new Func1<String, ArrayList<KeyedValue>>() {
            @Override
            public ArrayList<KeyedValue> call(String key) {
                return getCachedTemplates(key);
            }
        });
    }

    /**
     * Parses the stored JSON with the same deserializer as the network path and converts it with
     * isLocalData set to true. A missing entry gives null; an entry holding null JSON makes Gson
     * return null, and toTemplateCards then returns null too.
     */
    public final ArrayList<KeyedValue> getCachedTemplates(String key) {
        TemplateCache cache = PreferenceListHelper.findModel(TemplateCache.class, key, DiscoveringPrefs.getTemplateList(context));
        if (cache == null) {
            return null;
        }
        TemplateData template = new GsonBuilder()
                .registerTypeAdapter(TemplateData.class, new TemplateResultDeserializer())
                .create()
                .fromJson(cache.json, TemplateData.class);
        return toTemplateCards(template, true);
    }

    /**
     * The raw JSON is saved before parsing, so the cache reflects the server response even if
     * parsing or card conversion later throws. Any error in the chain (request, parse or a failed
     * cast in toTemplateCards) is replaced by the cached cards; the original error reaches the
     * processor only when the cache yields null.
     */
    public void fetchTemplates(final String key, final ParentResultProcessor<ArrayList<KeyedValue>> processor) {
        NetClientFactory.getClient().create(NetService.class)
                .getTemplate(key)
                .map(new Func1<JsonObject, TemplateData>() {
                    @Override
                    public TemplateData call(JsonObject jsonObject) {
                        // A null response still goes to saveTemplate: with an existing entry its
                        // JSON is overwritten with null, and with none nothing is written.
                        String json = jsonObject == null ? null : jsonObject.toString();
                        saveTemplate(key, json);
                        // Returning null here flows into toTemplateCards, which maps it to null,
                        // so the processor receives null rather than an error for an empty
                        // response.
                        if (jsonObject == null) {
                            return null;
                        }

                        return new GsonBuilder()
                                .registerTypeAdapter(TemplateData.class, new TemplateResultDeserializer())
                                .create()
                                .fromJson(jsonObject.toString(), TemplateData.class);
                    }
                })
                .map(new Func1<TemplateData, ArrayList<KeyedValue>>() {
                    @Override
                    public ArrayList<KeyedValue> call(TemplateData templateData) {
                        return toTemplateCards(templateData, false);
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ArrayList<KeyedValue>>>() {
                    @Override
                    public Observable<? extends ArrayList<KeyedValue>> call(Throwable throwable) {
                        // Cached cards carry isLocalData true, unlike the network path; an entry
                        // whose JSON is null also yields null here and so rethrows the error.
                        ArrayList<KeyedValue> cachedTemplates = getCachedTemplates(key);
                        if (cachedTemplates == null) {
                            return Observable.error(throwable);
                        }
                        return Observable.just(cachedTemplates);
                    }
                })
                .subscribe(processor);
    }

    /**
     * Reads the whole stored list, finds or creates the entry for key, replaces its banners and
     * writes the merged list back. A null list with no entry writes nothing; a null list with an
     * existing entry overwrites that entry with null. A null result from upsertModel leaves the
     * stored list untouched.
     */
    public final void saveBanners(String key, List<BannerItemModel> banners) {
        String bannerList = DiscoveringPrefs.getBannerList(context);
        BannerCache cache = PreferenceListHelper.findModel(BannerCache.class, key, bannerList);
        if (banners == null && cache == null) {
            return;
        }

        if (cache == null) {
            cache = new BannerCache();
            // New entries get key as their id, which is what findModel matches on later reads.
            cache.setId(key);
        }
        cache.banners = banners;
        String json = PreferenceListHelper.upsertModel(BannerCache.class, key,
                bannerList, cache);

        if (json != null) {
            DiscoveringPrefs.setBannerList(context, json);
        }
    }

    /**
     * Same read, find-or-create, upsert and write-back sequence as saveBanners, applied to the
     * grid list; a null list clears an existing entry and is ignored when no entry exists.
     */
    public final void saveGrids(String key, List<GridItemData> grids) {
        String gridList = DiscoveringPrefs.getGridList(context);
        GridCache cache = PreferenceListHelper.findModel(GridCache.class, key, gridList);
        if (grids == null && cache == null) {
            return;
        }

        if (cache == null) {
            cache = new GridCache();
            cache.setId(key);
        }
        cache.grids = grids;
        String json = PreferenceListHelper.upsertModel(GridCache.class, key,
                gridList, cache);

        if (json != null) {
            DiscoveringPrefs.setGridList(context, json);
        }
    }

    /**
     * Stores the response as a JSON string rather than parsed objects, so every read goes back
     * through TemplateResultDeserializer and rebuilds the card data classes that toTemplateCards
     * casts to.
     */
    public void saveTemplate(String key, String json) {
        String templateList = DiscoveringPrefs.getTemplateList(context);
        TemplateCache cache = PreferenceListHelper.findModel(TemplateCache.class, key, templateList);
        if (cache == null && json == null) {
            return;
        }

        if (cache == null) {
            cache = new TemplateCache();
            cache.setId(key);
        }
        cache.json = json;
        // The json parameter is reused to hold the merged list returned by upsertModel; from here
        // on it is the whole stored list, not the single template.
        json = PreferenceListHelper.upsertModel(TemplateCache.class, key,
                templateList, cache);

        if (json != null) {
            DiscoveringPrefs.setTemplateList(context, json);
        }
    }

    /**
     * A null list maps to null, which fetchBanners then turns into the default banner; null
     * entries are dropped, and every other item is copied field by field into a new model in the
     * same order.
     */
    public final List<BannerItemModel> toBannerModels(List<BannerItem> bannerItems) {
        if (bannerItems == null) {
            return null;
        }
        List<BannerItemModel> models = new ArrayList<>();
        for (BannerItem item : bannerItems) {
            if (item == null) {
                continue;
            }
            BannerItemModel model = new BannerItemModel();
            model.id = item.id;
            model.imageUrl = item.imageUrl;
            model.link = item.link;
            model.code = item.code;
            model.matchUgId = item.matchUgId;
            model.tTraceId = item.tTraceId;
            models.add(model);
        }
        return models;
    }

    /**
     * Produces one KeyedValue per usable card, in server order, with key set to the card type and
     * value a TemplateWithTitleInfo whose content type depends on that type; cards of any other
     * type are dropped. Each cast assumes the deserializer built the data class matching
     * card.type, and a mismatch throws ClassCastException, which fetchTemplates answers with the
     * cached cards.
     */
    public final ArrayList<KeyedValue> toTemplateCards(TemplateData template, boolean isLocalData) {
        if (template == null || template.cards == null) {
            return null;
        }
        ArrayList<KeyedValue> values = new ArrayList<>();
        for (TemplateData.CardData card : template.cards) {
            // Cards missing their data or type are skipped rather than failing the whole list.
            if (card == null || card.data == null || card.type == null) {
                continue;
            }
            switch (card.type) {
                case "video": {
                    KeyedValue<TemplateWithTitleInfo<List<VideoInfo>>> orderItem = new KeyedValue<>();
                    VideoTypeData videoTypeData = (VideoTypeData) card.data;
                    TemplateWithTitleInfo<List<VideoInfo>> videoTitleData = new TemplateWithTitleInfo<>();
                    videoTitleData.title = videoTypeData.title;
                    videoTitleData.subTitle = videoTypeData.subTitle;
                    if (videoTypeData.detailButton != null) {
                        videoTitleData.btnText = videoTypeData.detailButton.text;
                        videoTitleData.btnJumpUrl = videoTypeData.detailButton.action;
                        videoTitleData.msgPointText = videoTypeData.detailButton.msgPointText;
                        videoTitleData.msgPointVersion = videoTypeData.detailButton.msgPointVersion;
                    }
                    // The list is attached before it is filled, so a video card always carries a
                    // non-null, possibly empty, content list.
                    ArrayList<VideoInfo> contents = new ArrayList<>();
                    videoTitleData.content = contents;
                    // Activities are added first and plain videos after them, all in one list
                    // typed as VideoInfo.
                    if (videoTypeData.activityList != null) {
                        for (VideoTypeData.ActivityItem item : videoTypeData.activityList) {
                            if (item == null) {
                                continue;
                            }
                            VideoActivityInfo info = new VideoActivityInfo();
                            info.id = item.id;
                            info.detailUrl = item.url;
                            info.endTime = item.endUploadTime;
                            info.imageUrl = item.image;
                            info.subTitle = item.subtitle;
                            info.title = item.activityName;
                            info.viewTotalStr = item.viewTotalStr;
                            info.praiseTotalStr = item.praiseTotalStr;
                            // Offset between the server's current time and the device's
                            // elapsedRealtime at conversion; for example a server time of 1000000
                            // with an elapsedRealtime of 400 gives 999600, and adding a later
                            // elapsedRealtime of 1400 to it gives 1001000, the server time one
                            // second on, whatever happens to the device's wall clock.
                            info.systemTimeDif = item.currentSystemTime - SystemClock.elapsedRealtime();
                            contents.add(info);
                        }
                    }
                    if (videoTypeData.list != null) {
                        for (VideoTypeData.Item item : videoTypeData.list) {
                            if (item == null) {
                                continue;
                            }
                            VideoInfo info = new VideoInfo();
                            info.id = item.id;
                            info.detailUrl = item.action;
                            info.imageUrl = item.image;
                            info.subTitle = item.subTitle;
                            info.title = item.title;
                            info.viewTotalStr = item.viewTotalStr;
                            info.praiseTotalStr = item.praiseTotalStr;
                            contents.add(info);
                        }
                    }
                    orderItem.key = card.type;
                    orderItem.value = videoTitleData;
                    values.add(orderItem);
                    break;
                }
                case "class": {
                    KeyedValue<TemplateWithTitleInfo<TagInfo>> orderItem = new KeyedValue<>();
                    VClassTypeData videoTypeData = (VClassTypeData) card.data;
                    TemplateWithTitleInfo<TagInfo> videoTitleData = new TemplateWithTitleInfo<>();
                    videoTitleData.title = videoTypeData.title;
                    if (videoTypeData.detailButton != null) {
                        videoTitleData.btnText = videoTypeData.detailButton.text;
                        videoTitleData.btnJumpUrl = videoTypeData.detailButton.action;
                    }
                    // Content stays null when the list is null or holds only null items.
                    TagInfo contents = null;
                    if (videoTypeData.list != null) {
                        // Only the first non-null class is shown
                        for (VClassTypeData.Item item : videoTypeData.list) {
                            if (item == null) {
                                continue;
                            }
                            TagInfo info = new TagInfo();
                            info.startTime = item.coursesStartTimeStr;
                            info.categoryName = item.categoryName;
                            info.link = item.link;
                            info.categoryColor = item.categoryColor;
                            info.coursesName = item.coursesName;
                            info.joinNum = item.joinNum;
                            info.teacherImage = item.teacherImage;
                            info.teacherName = item.teacherName;
                            contents = info;
                            break;
                        }
                    }
                    videoTitleData.content = contents;
                    orderItem.key = card.type;
                    orderItem.value = videoTitleData;
                    values.add(orderItem);
                    break;
                }
                case "recommendTeacher": {
                    KeyedValue<TemplateWithTitleInfo<List<RecommendTeacherInfo>>> orderItem = new KeyedValue<>();
                    RecommendTeacherTypeData recommendTeacherData = (RecommendTeacherTypeData) card.data;
                    TemplateWithTitleInfo<List<RecommendTeacherInfo>> recommendData = new TemplateWithTitleInfo<>();
                    recommendData.title = recommendTeacherData.title;
                    if (recommendTeacherData.detailButton != null) {
                        recommendData.btnText = recommendTeacherData.detailButton.text;
                        recommendData.btnJumpUrl = recommendTeacherData.detailButton.action;
                    }
                    // The buttons block supplies the video link, icon and show flag for the
                    // teacher card.
                    if (recommendTeacherData.buttons != null) {
                        recommendData.videoLink = recommendTeacherData.buttons.action;
                        recommendData.videoIcon = recommendTeacherData.buttons.icon;
                        recommendData.show = recommendTeacherData.buttons.show;
                    }
                    // As with video cards, the teacher card always gets a non-null content list,
                    // empty when the server list is null.
                    ArrayList<RecommendTeacherInfo> contents = new ArrayList<>();
                    recommendData.content = contents;
                    if (recommendTeacherData.list != null) {
                        for (RecommendTeacherTypeData.Item item : recommendTeacherData.list) {
                            if (item == null) {
                                continue;
                            }
                            RecommendTeacherInfo info = new RecommendTeacherInfo();
                            info.parentScore = item.parentScore;
                            info.teacherAvatar = item.teacherAvatar;
                            info.teacherName = item.teacherName;
                            info.url = item.url;
                            info.teachingAge = item.teachingAge;
                            contents.add(info);
                        }
                    }
                    orderItem.key = card.type;
                    orderItem.value = recommendData;
                    values.add(orderItem);
                    break;
                }
                // Course and trial cards share one data class and one view shape; they differ only
                // in the show flag below and in keeping their own type as the key.
                case "recommendCourse":
                case "trial": {
                    KeyedValue<TemplateWithTitleInfo<List<RecommendCourseInfo>>> orderItem = new KeyedValue<>();
                    RecommendCourseTypeData recommendTeacherData = (RecommendCourseTypeData) card.data;
                    TemplateWithTitleInfo<List<RecommendCourseInfo>> recommendData = new TemplateWithTitleInfo<>();
                    recommendData.title = recommendTeacherData.title;
                    if (recommendTeacherData.detailButton != null) {
                        recommendData.btnText = recommendTeacherData.detailButton.text;
                        recommendData.btnJumpUrl = recommendTeacherData.detailButton.action;
                    }
                    if (recommendTeacherData.buttons != null) {
                        recommendData.videoLink = recommendTeacherData.buttons.action;
                        recommendData.videoIcon = recommendTeacherData.buttons.icon;
                        // Trial cards do not take the show flag
                        if ("recommendCourse".equals(card.type)) {
                            recommendData.show = recommendTeacherData.buttons.show;
                        }
                    }
                    // Unlike the teacher card, content stays null here when the server list is
                    // null.
                    if (recommendTeacherData.list != null) {
                        ArrayList<RecommendCourseInfo> contents = new ArrayList<>();
                        for (RecommendCourseTypeData.Item item : recommendTeacherData.list) {
                            if (item == null) {
                                continue;
                            }
                            RecommendCourseInfo info = new RecommendCourseInfo();
                            info.packageType = item.packageType;
                            info.tagName = item.tagName;
                            info.tagColor = item.tagColor;
                            info.name = item.name;
                            info.recommendation = item.recommendation;
                            info.feature = item.feature;
                            info.price = item.price;
                            info.scribingPrice = item.scribingPrice;
                            info.jumpUrl = item.jumpUrl;
                            contents.add(info);
                        }
                        recommendData.content = contents;
                    }
                    orderItem.key = card.type;
                    orderItem.value = recommendData;
                    values.add(orderItem);
                    break;
                }
                case "recommendNew":
                    // The info object is created only by the first non-empty group, so content
                    // stays null when all four groups are null or empty.
                    RecommendNewInfo recommendNewInfo = null;
                    KeyedValue<TemplateWithTitleInfo<RecommendNewInfo>> orderItem = new KeyedValue<>();
                    RecommendNewTypeData recommendTeacherData = (RecommendNewTypeData) card.data;
                    TemplateWithTitleInfo<RecommendNewInfo> recommendData = new TemplateWithTitleInfo<>();
                    recommendData.title = recommendTeacherData.title;
                    if (recommendTeacherData.detailButton != null) {
                        recommendData.btnText = recommendTeacherData.detailButton.text;
                        recommendData.btnJumpUrl = recommendTeacherData.detailButton.action;
                    }

                    // Each group's list is assigned only when that group has items, so a group the
                    // server left empty stays unset on the info object.
                    if (recommendTeacherData.articleRecommendItems != null && recommendTeacherData.articleRecommendItems.size() > 0) {
                        recommendNewInfo = new RecommendNewInfo();
                        recommendNewInfo.articleRecommendInfos = new ArrayList<>();
                        for (RecommendNewTypeData.ArticleRecommendItem item : recommendTeacherData.articleRecommendItems) {
                            RecommendNewInfo.ArticleRecommendInfo info = new RecommendNewInfo.ArticleRecommendInfo();
                            info.buryPoint = item.buryPoint;
                            info.id = item.id;
                            info.imageUrl = item.imageUrl;
                            info.jumpLink = item.jumpLink;
                            info.source = item.source;
                            info.tagList = item.tagList;
                            info.title = item.title;
                            recommendNewInfo.articleRecommendInfos.add(info);
                        }
                    }
                    if (recommendTeacherData.specialColumnRecommendItems != null && recommendTeacherData.specialColumnRecommendItems.size() > 0) {
                        if (recommendNewInfo == null) {
                            recommendNewInfo = new RecommendNewInfo();
                        }
                        recommendNewInfo.specialColumnRecommendInfos = new ArrayList<>();
                        for (RecommendNewTypeData.SpecialColumnRecommendItem item : recommendTeacherData.specialColumnRecommendItems) {
                            RecommendNewInfo.SpecialColumnRecommendInfo info = new RecommendNewInfo.SpecialColumnRecommendInfo();
                            info.buryPoint = item.buryPoint;
                            info.id = item.id;
                            info.jumpLink = item.jumpLink;
                            info.tagList = item.tagList;
                            info.title = item.title;
                            info.configType = item.configType;
                            info.configTypeName = item.configTypeName;
                            info.specialColumnRecommendType = item.specialColumnRecommendType;
                            info.themeId = item.themeId;
                            info.subTitle = item.subTitle;
                            recommendNewInfo.specialColumnRecommendInfos.add(info);
                        }
                    }
                    if (recommendTeacherData.parentMeetingRecommendItems != null && recommendTeacherData.parentMeetingRecommendItems.size() > 0) {
                        if (recommendNewInfo == null) {
                            recommendNewInfo = new RecommendNewInfo();
                        }
                        recommendNewInfo.parentMeetingRecommendInfos = new ArrayList<>();
                        for (RecommendNewTypeData.ParentMeetingRecommendItem item : recommendTeacherData.parentMeetingRecommendItems) {
                            RecommendNewInfo.ParentMeetingRecommendInfo info = new RecommendNewInfo.ParentMeetingRecommendInfo();
                            info.buryPoint = item.buryPoint;
                            info.jumpLink = item.jumpLink;
                            info.title = item.title;
                            info.pcImage = item.pcImage;
                            info.buttonAction = item.buttonAction;
                            info.buttonType = item.buttonType;
                            info.openClassId = item.openClassId;
                            info.scheduledTime = item.scheduledTime;
                            info.scheduledTimeLong = item.scheduledTimeLong;
                            info.sysTime = item.sysTime;
                            info.subTitle = item.subTitle;
                            // phoneTime records the device wall-clock time at conversion next to
                            // the server-supplied sysTime, and isLocalData marks items rebuilt
                            // from the cache (true from getCachedTemplates, false from
                            // fetchTemplates).
                            info.phoneTime = System.currentTimeMillis();
                            info.isLocalData = isLocalData;
                            recommendNewInfo.parentMeetingRecommendInfos.add(info);
                        }
                    }
                    if (recommendTeacherData.otherRecommendItems != null && recommendTeacherData.otherRecommendItems.size() > 0) {
                        if (recommendNewInfo == null) {
                            recommendNewInfo = new RecommendNewInfo();
                        }
                        recommendNewInfo.otherRecommendInfos = new ArrayList<>();
                        for (RecommendNewTypeData.OtherRecommendItem item : recommendTeacherData.otherRecommendItems) {
                            RecommendNewInfo.OtherRecommendInfo info = new RecommendNewInfo.OtherRecommendInfo();
                            info.buryPoint = item.buryPoint;
                            info.subTitle = item.subTitle;
                            info.jumpLink = item.jumpLink;
                            info.imageUrl = item.imageUrl;
                            info.title = item.title;
                            recommendNewInfo.otherRecommendInfos.add(info);
                        }
                    }
                    // The top-placement flag is copied only when some group produced an info
                    // object.
                    if (recommendNewInfo != null) {
                        recommendNewInfo.recommendOtherShowInTop = recommendTeacherData.recommendOtherShowInTop;
                    }

                    recommendData.content = recommendNewInfo;
                    orderItem.key = card.type;
                    orderItem.value = recommendData;
                    values.add(orderItem);
                    break;
            }
        }

        // Returns an empty list, not null, when every card was skipped or of an unknown type;
        // fetchTemplates delivers that empty list as is, since it falls back to the cache only on
        // errors.
        return values;
    }

    /**
     * One entry per key in the stored banner list, identified by the id set through setId; the
     * private constructor limits creation to this class and to reflection.
     */
    public static class BannerCache extends PreferenceModel {
        public List<BannerItemModel> banners;

        private BannerCache() {}
    }

    /**
     * One entry per key in the stored grid list; grids has no initializer, so a new instance holds
     * null.
     */
    public static class GridCache extends PreferenceModel {
        public List<GridItemData> grids;

        private GridCache() {}
    }

    /**
     * One entry per key in the stored template list, holding the unparsed server JSON that
     * getCachedTemplates re-parses.
     */
    public static class TemplateCache extends PreferenceModel {
        public String json;

        private TemplateCache() {}
    }
}
