/*
 * Supplies recent-lesson data, either fetched from the server or reused from a locally stored copy
 * that is less than 25 minutes old. loadRecentLessons picks the source. getRecentLessons fetches
 * the data, converts it with convertRemote and writes it to preferences through saveLessonInfo.
 * getCachedLessonInfo reads back that same stored string and checks its age against the
 * elapsedRealtime stamp set during conversion.
 */
package app.widget;

import gson.Reporter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.widgets.model.RecentLessonInfo;
import com.cyvonex.app.widgets.model.RecentLessonItem;
import com.cyvonex.app.widgets.net.WidgetsService;
import com.cyvonex.app.widgets.net.model.RecentLessonRemote;

import tracking2.PageTriggerEvent;

import gson.GsonHolder;

import app.preferences2.PreferenceDecoder;
import app.preferences2.PreferenceEncoder;

import widget.RecentLessons;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 近期课程数据的加载与本地缓存
 */
public class RecentLessonManager {
    //25分钟内有效
    public static  final long CACHE_TTL_MS = 1000 * 60 * 25;

    /**
     * 加载近期课程列表
     */
    public static void loadRecentLessons(final Context context, final boolean isHandUpdate,
                                         final ParentResultProcessor<RecentLessonInfo> callBack){
        // A manual update always goes to the network. Otherwise a fresh cached copy is emitted,
        // and the network is used only when the cache is missing or stale. Both paths run on io
        // and deliver to callBack on the main thread, so the preference read also stays off the
        // main thread.
        Observable.just(isHandUpdate).flatMap(new Func1<Boolean, Observable<RecentLessonInfo>>() {
            @Override
            public Observable<RecentLessonInfo> call(Boolean handUpdate) {
                if (handUpdate) {
                    //主动更新时，立即拉取近期课程数据
                    return getRecentLessons(context);
                } else {
                    //被动更新时，优先返回本地数据
                    RecentLessonInfo recentLessonInfo = getCachedLessonInfo(context);
                    if (recentLessonInfo == null) {
                        return getRecentLessons(context);
                    } else {
                        return Observable.just(recentLessonInfo);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    private static Observable<RecentLessonInfo> getRecentLessons(final Context context){
        // The report and the trigger event are recorded before the request is built, so they are
        // logged even if the call later fails.
        Reporter.report(context, "开始请求接口：/api/app/widget/nearestClassList");
        PageTriggerEvent.Builder.create("parent_app_getschedule_widget_trigger")
                .build()
                .track(context);
        // Conversion and the preference write run on io after the response arrives. A successful
        // result overwrites the stored copy, and a null response converts to null, which clears
        // it. Any error also clears it, so the next passive load goes to the network.
        return NetClientFactory.getClient().create(WidgetsService.class)
                .getRecentClassList()
                .observeOn(Schedulers.io())
                .map(new Func1<RecentLessonRemote, RecentLessonInfo>() {
                    @Override
                    public RecentLessonInfo call(RecentLessonRemote recentLessonRemote) {
                        return convertRemote(recentLessonRemote);
                    }
                })
                .doOnNext(new Action1<RecentLessonInfo>() {
                    @Override
                    public void call(RecentLessonInfo recentLessonInfo) {
                        saveLessonInfo(context, recentLessonInfo);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        saveLessonInfo(context, null);
                    }
                });
    }


    private static RecentLessonInfo getCachedLessonInfo(Context context){
        Reporter.report(context, "从本地获取近期课程数据");
        String preference = RecentLessons.getRecentLessonList(context);
        RecentLessonInfo recentLessonInfo = null;
        // An empty or missing preference leaves the info null and skips decoding.
        if (!TextUtils.isEmpty(preference)) {
            recentLessonInfo =  PreferenceDecoder.fromPreference(GsonHolder.getGson(), RecentLessonInfo.class, preference);
        }
        // The age is measured with elapsedRealtime, which resets on reboot; after a reboot the
        // difference can go negative, so a negative age is treated as expired.
        if (recentLessonInfo == null
                || SystemClock.elapsedRealtime() < recentLessonInfo.getElapsedRealTime()
                || SystemClock.elapsedRealtime() - recentLessonInfo.getElapsedRealTime() >= CACHE_TTL_MS){
            // For example, an entry saved at elapsedRealtime 1,000,000 ms and read at 2,500,000 ms
            // is 1,500,000 ms old, exactly the 25-minute limit, so it already counts as expired.
            return null;
        }
        return recentLessonInfo;
    }

    private static void saveLessonInfo(Context context, RecentLessonInfo info) {
        // A null info is stored as an empty string rather than removed, and getCachedLessonInfo
        // reads that as no cache.
        RecentLessons.setRecentLessonList(context,info==null ? "" : PreferenceEncoder.toPreference(GsonHolder.getGson(), info));
    }


    private static RecentLessonInfo convertRemote(RecentLessonRemote recentLessonRemote) {
        // Returns null for a null response, and an info with no item list when the response has no
        // classes. Otherwise it builds one item per non-null class entry, in server order.
        if (recentLessonRemote == null){
            return null;
        }
        RecentLessonInfo recentLessonInfo = new RecentLessonInfo();
        // This local monotonic timestamp, not the server sysTime, is what the 25-minute cache
        // check compares against.
        recentLessonInfo.setElapsedRealTime(SystemClock.elapsedRealtime());
        recentLessonInfo.setRemoteSystemTime(recentLessonRemote.getSysTime());

        List<RecentLessonRemote.AppWidgetClassDTOList> classDTOLists = recentLessonRemote.getAppWidgetClassDTOList();
        if (classDTOLists == null || classDTOLists.size() == 0){
            return recentLessonInfo;
        }
        List<RecentLessonItem> itemList = new ArrayList<>(classDTOLists.size());
        RecentLessonRemote.ClassDTO classDTO;
        RecentLessonRemote.LessonDTO lessonDTO;
        RecentLessonItem item;
        // The list is attached before it is filled, so the entries added in the loop appear in the
        // returned info.
        recentLessonInfo.setRecentLessonItemList(itemList);
        for (RecentLessonRemote.AppWidgetClassDTOList dto : classDTOLists) {
            if (dto == null){
                continue;
            }
            item = new RecentLessonItem();
            item.setStudentAvatar(dto.getAvatarUrl());
            item.setStudentName(dto.getStudentName());
            item.setStudentId(String.valueOf(dto.getStudentId()));
            item.setFormatedStartTime(dto.getTimeTag());
            // Class and lesson details are optional; a missing part leaves those item fields at
            // their defaults.
            classDTO = dto.getClassDTO();
            if (classDTO != null){
                item.setClassId(classDTO.getClassId());
                item.setStartTime(classDTO.getScheduledDateTime());
            }
            lessonDTO = dto.getLessonDTO();
            if (lessonDTO != null){
                item.setLessonId(lessonDTO.getLessonId());
                item.setLessonName(lessonDTO.getTopic());
                item.setLessonNode(lessonDTO.getShowName());
                item.setLessonTag(lessonDTO.getCourseShowName());
            }
            itemList.add(item);
        }
        return recentLessonInfo;
    }
}
