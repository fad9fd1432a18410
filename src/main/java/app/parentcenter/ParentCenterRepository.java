/*
 * Gathers the parent-center network calls behind one shared instance: most methods create
 * NetService from the shared client and subscribe the caller's ParentResultProcessor to the
 * request unchanged. A few shape the data on the way: the study-card call converts the response,
 * caches it in preferences per student and falls back to that cache on error; the theme query
 * strips unusable themes; voting builds a JSON body. Two paging loads go through NetLiveData tied
 * to a LifecycleOwner instead of a plain subscription. The class holds no per-request state, so a
 * fresh instance behaves like the old one.
 */
package app.parentcenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.util.NetLiveData;
import com.cyvonex.app.study.controler.studing.banner.BannerBean;
import com.cyvonex.app.study.controler.studing.model.ParentCenterModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterShareModel;
import com.cyvonex.app.study.controler.studing.model.ParentCenterTabModel;
import com.cyvonex.app.study.controler.studing.model.ParentPostNum;
import com.cyvonex.app.study.controler.studing.model.StudingData;
import com.cyvonex.app.study.controler.studing.model.StudingInfo;
import com.cyvonex.app.study.controler.studing.model.SuggestPackageModel;
import com.cyvonex.app.study.controler.studing.model.ThemeDetial;
import com.cyvonex.app.study.controler.studing.net.NetService;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.preferences2.PreferenceListHelper;
import app.prefs3.StudyingPrefs;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ParentCenterRepository {
    /**
     * Held softly so the garbage collector may drop the instance under memory pressure;
     * getInstance then builds a new one.
     */
    public static SoftReference<ParentCenterRepository> instance;

    /**
     * Double-checked creation: the unlocked test skips the lock in the common case, and the second
     * test inside the lock keeps two racing threads from both replacing the reference.
     */
    public static ParentCenterRepository getInstance() {
        if (instance == null || instance.get() == null) {
            synchronized (ParentCenterRepository.class) {
                if (instance == null || instance.get() == null) {
                    instance = new SoftReference<>(new ParentCenterRepository());
                }
            }
        }
        return instance.get();
    }

    public void loadStudyTabs(String studentIdStr, ParentResultProcessor<List<ParentCenterTabModel>> processor) {
        NetClientFactory.getClient().create(NetService.class).getStudyTab(studentIdStr).subscribe(processor);
    }

    //request suggested package
    public void loadSuggestPackages(String studentId, ParentResultProcessor<ArrayList<SuggestPackageModel>> processor) {
        NetClientFactory.getClient().create(NetService.class).getSuggestPackage(studentId).subscribe(processor);
    }

    public void loadBanners(String parentId, ParentResultProcessor<List<BannerBean>> processor) {
        NetClientFactory.getClient().create(NetService.class).getBannerData(parentId).subscribe(processor);
    }

    public void loadStudyInfo(Context context, String studentId, ParentResultProcessor<StudingInfo> processor) {
        // The application context is captured so the cache callbacks, which run after the request
        // completes, keep no reference to a passed-in Activity.
        final Context appContext = context.getApplicationContext();
        // Order matters: map turns the response into StudingInfo, doOnNext caches only successful
        // results, and onErrorResumeNext sits below both so a network failure or an exception in
        // conversion or caching ends in the cache fallback.
        NetClientFactory.getClient().create(NetService.class).getStudyCards(studentId)
                .map(new Func1<StudingData, StudingInfo>() {
                    @Override
                    public StudingInfo call(StudingData studingData) {
                        return toStudingInfo(studingData);
                    }
                })
                .doOnNext(new Action1<StudingInfo>() {
                    @Override
                    public void call(StudingInfo studingInfo) {
                        cacheInfo(appContext, studentId, studingInfo);
                    }
                })
                // on failure fall back to the cached copy, if there is one
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends StudingInfo>>() {
                    @Override
                    public Observable<? extends StudingInfo> call(Throwable throwable) {
                        StudingInfo studingInfo = readCachedInfo(appContext, studentId);
                        // With no cached copy the original error is passed on, so the processor
                        // sees the real failure rather than an empty result.
                        return null != studingInfo ? Observable.just(studingInfo) : Observable.error(throwable);
                    }
                })
                .subscribe(processor);
    }

    /**
     * Null input, as from a null response, is replaced by an empty StudingInfo, so the cache still
     * gets an entry for this student.
     */
    public final void cacheInfo(Context appContext, String studentId, StudingInfo studingInfo) {
        if (null == studingInfo) {
            studingInfo = new StudingInfo();
        }
        // The id is stored on the model itself; the same studentId is passed as the key here and
        // to findModel in readCachedInfo.
        studingInfo.setId(studentId);
        String result = PreferenceListHelper.upsertModel(StudingInfo.class, studentId, StudyingPrefs.getStudingCardList(appContext), studingInfo);
        // Preferences are rewritten only when the helper returns a result; a null result leaves
        // the stored list as it was.
        if (null != result) {
            StudyingPrefs.setStudingCardList(appContext, result);
        }
    }

    public StudingInfo readCachedInfo(Context context, String studentId) {
        return PreferenceListHelper.findModel(StudingInfo.class, studentId, StudyingPrefs.getStudingCardList(context));
    }

    /**
     * Copies each non-null card, renaming fields on the way: link becomes action and used becomes
     * canBeUsed. A null card list yields an empty, non-null cards list; null entries are skipped,
     * so three cards with one null give two.
     */
    public final StudingInfo toStudingInfo(StudingData studingData) {
        if (null == studingData) {
            return null;
        }
        StudingInfo studingInfo = new StudingInfo();
        studingInfo.unPayHint = studingData.studyUnpayText;
        ArrayList<StudingData.Item> items = studingData.cards;
        ArrayList<StudingInfo.Item> cards = studingInfo.cards = new ArrayList<>();
        if (null != items) {
            for (StudingData.Item item : items) {
                if (null != item) {
                    StudingInfo.Item card = new StudingInfo.Item();
                    card.action = item.link;
                    card.canBeUsed = item.used;
                    card.icon = item.icon;
                    card.title = item.title;
                    card.subTitle = item.subTitle;
                    card.showMsgPoint = item.showMsgPoint;
                    cards.add(card);
                }
            }
        }
        return studingInfo;
    }

    public void loadPostNumLive(LifecycleOwner owner, String parentId, ParentResultProcessor<ParentPostNum> processor) {
        // Delivered through NetLiveData bound to owner rather than subscribed directly like the
        // other loads.
        NetLiveData.create(NetClientFactory.getClient().create(NetService.class)
                .getParentPostNum(parentId))
                .subscribe(owner, processor);
    }

    public void loadParentShowLive(LifecycleOwner owner, String parentId, int pageSize, int pageNum, ParentResultProcessor<List<ParentCenterShareModel>> processor) {
        // The service takes pageNum before pageSize, the reverse of this method's parameters; keep
        // the two orders straight when changing either.
        NetLiveData.create(NetClientFactory.getClient().create(NetService.class)
                .getAppParentShowListByParentId(parentId, pageNum, pageSize))
                .subscribe(owner, processor);
    }

    //get shares
    public void loadParentShowList(String parentId, String themeId, int page, int pageSize, ParentResultProcessor<List<ParentCenterShareModel>> processor) {
        NetClientFactory.getClient().create(NetService.class).getParentShowList(parentId, themeId, page, pageSize).subscribe(processor);
    }

    public void loadParentShowById(int id, String parentId, ParentResultProcessor<ParentCenterShareModel> processor) {
        NetClientFactory.getClient().create(NetService.class).getParentShowListById(id, parentId).subscribe(processor);
    }

    public void loadParentShowByTheme(String parentId, String themeId, int page, int pageSize, String lockTime, String listId, ParentResultProcessor<List<ParentCenterShareModel>> processor) {
        NetClientFactory.getClient().create(NetService.class).getParentShowListByThemeId(parentId, themeId, page, pageSize, lockTime, listId).subscribe(processor);
    }

    // drops themes without a name and the "all themes" entry when it has no link
    public static ArrayList<ThemeDetial> filterThemes(ArrayList<ThemeDetial> themeDetials) {
        // Filters in place: the caller's list is changed and the same list returned, and null
        // stays null.
        if (null == themeDetials) {
            return null;
        }
        // An Iterator is used because removing from an ArrayList inside a for-each loop throws
        // ConcurrentModificationException.
        Iterator<ThemeDetial> iterator = themeDetials.iterator();
        while (iterator.hasNext()) {
            ThemeDetial themeDetial = iterator.next();
            if (TextUtils.isEmpty(themeDetial.themeName)) {
                iterator.remove();
            }

            // An element removed by the first check has an empty name, which cannot equal this
            // literal, so iterator.remove() is never called twice for one element. Example: this
            // entry with jumpLink "" is dropped; with a non-empty link it stays.
            if ("全部主题".equals(themeDetial.themeName) && TextUtils.isEmpty(themeDetial.jumpLink)) {
                iterator.remove();
            }
        }
        return themeDetials;
    }

    public void loadPostList(String parentId, String themeId, int page, int pageSize, ParentResultProcessor<List<ParentCenterModel>> processor) {
        NetClientFactory.getClient().create(NetService.class).getPostList(parentId, themeId, page, pageSize).subscribe(processor);
    }

    //query post theme
    public void loadSuggestThemes(ParentResultProcessor<ArrayList<ThemeDetial>> processor) {
        // Filtering runs in map, so the processor receives the already filtered list, or null when
        // the response is null.
        NetClientFactory.getClient().create(NetService.class).querySuggestTheme()
                .map(new Func1<ArrayList<ThemeDetial>, ArrayList<ThemeDetial>>() {
                    @Override
                    public ArrayList<ThemeDetial> call(ArrayList<ThemeDetial> themeDetials) {
                        return filterThemes(themeDetials);
                    }
                }).subscribe(processor);
    }

    public void loadThemeById(String themeId, ParentResultProcessor<ThemeDetial> processor) {
        NetClientFactory.getClient().create(NetService.class).getThemeById(themeId).subscribe(processor);
    }

    public void thumbUp(String studentId, String showId, boolean thumbUp) {
        // Fire-and-forget: the outcome goes to an inline processor whose success handler does
        // nothing, so callers get no result.
        NetClientFactory.getClient().create(NetService.class).parentShowThumbUp(studentId, showId, thumbUp).subscribe(new ParentResultProcessor<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public boolean onException(int code, Throwable throwable) {
                return false;
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException exception) {
                return false;
            }
        });
    }

    public void vote(String parentId, String voteId, List<String> voteIds, String showId, String themeId, ParentResultProcessor<ParentCenterShareModel.VoteDTO> processor) {
        // These keys name the fields of the request body; voteIds is serialized by fastjson as a
        // JSON array of strings.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("parentId", parentId);
        requestMap.put("voteId", voteId);
        requestMap.put("voteOptionIdList", voteIds);
        requestMap.put("parentShowId", showId);
        requestMap.put("themeId", themeId);

        String json = JSON.toJSONString(requestMap);
        // Sent as application/json with no charset in the media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        NetClientFactory.getClient().create(NetService.class).parentVote(requestBody).subscribe(processor);
    }
}
