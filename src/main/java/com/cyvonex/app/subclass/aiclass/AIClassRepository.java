/*
 * Loads the AI class feed from SubClassService and publishes it through LiveData. Course pages
 * arrive through loadItems and accumulate in items, while a second, unpaged request fills
 * loadedItems with its parsed entries sorted newest first. Both responses go through
 * parseItemList, which turns typed JSON entries into view beans. After either request succeeds,
 * buildMergedList interleaves the two lists by time and the result becomes the new items value,
 * with loadingStateLiveData tracking only the paged request. setStudentId and setSchoolId need to
 * be called before refresh or loadNextPage, since both ids are sent with every request.
 */
package com.cyvonex.app.subclass.aiclass;

import android.os.SystemClock;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.subclass.aiclass.model.AiCourseListWithTypeInfo;
import com.cyvonex.app.subclass.aiclass.model.CourseListViewBean;
import com.cyvonex.app.subclass.aiclass.model.EvaluationInfoViewBean;
import com.cyvonex.app.subclass.aiclass.model.ItemViewBean;
import com.cyvonex.app.subclass.aiclass.model.StageInfoViewBean;
import com.cyvonex.app.subclass.aiclass.model.SurveyInfoViewBean;
import com.cyvonex.app.subclass.net.services.SubClassService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import rx.functions.Func1;

public class AIClassRepository {

    /**
     * Number of entries requested per course page; page numbers start at 0.
     */
    public static final int PAGE_SIZE = 10;
    public MutableLiveData<List<ItemViewBean>> itemsLiveData = new MutableLiveData<>();
    public MutableLiveData<LoadingState> loadingStateLiveData = new MutableLiveData<>();
    /**
     * Course-list beans accumulated across all loaded pages; the list is cleared only when page 0
     * succeeds.
     */
    public List<ItemViewBean> items = new ArrayList<>();
    /**
     * Sorted result of loadStageAndSurvey, newest first; it stays null until that request
     * succeeds, and becomes null again if the request returns null.
     */
    public List<? extends ItemViewBean> loadedItems;
    public String studentId;
    public String schoolId;
    /**
     * Next page for loadNextPage; it only advances on success, so a failed page is requested
     * again.
     */
    public int pageIndex = 0;


    /**
     * Turns each typed entry into a view bean by deserialising its data element with Gson into the
     * class that matches its type string. Null entries, entries whose data deserialises to null,
     * and types other than the four handled ones are dropped, so the result holds no nulls. A null
     * input list returns null.
     */
    public final List<ItemViewBean> parseItemList(List<AiCourseListWithTypeInfo<JsonElement>> list){
        if (list == null) {
            return null;
        }
        List<ItemViewBean> items = new ArrayList<>();
        Gson gson = new Gson();
        for (AiCourseListWithTypeInfo<JsonElement> info : list) {
            if (info == null) {
                continue;
            }
            if ("AILIST".equals(info.type)) {
                AiCourseListWithTypeInfo.AiListType item = gson.fromJson(info.data, AiCourseListWithTypeInfo.AiListType.class);
                if (item == null) {
                    continue;
                }
                CourseListViewBean courseListViewBean = new CourseListViewBean();
                courseListViewBean.courseName = item.lessonTopic;
                courseListViewBean.lessonShowName = item.lessonShowName;
                // Converts minutes to milliseconds for the item view's time-window checks; for
                // example, 25 becomes 1,500,000.
                courseListViewBean.onlineClassDuration = item.onlineClassDuration* 60*1000;
                courseListViewBean.scheduledDateTime = item.scheduledDateTime;
                courseListViewBean.showTime = item.showTime;
                courseListViewBean.statusText = item.statusText;
                // Pairs the entry's server time with the device uptime at parse time; the item
                // view adds the uptime elapsed since then to estimate the current server time.
                courseListViewBean.systemTime = info.systemTime;
                courseListViewBean.elapsedRealtime = SystemClock.elapsedRealtime();
                courseListViewBean.link = item.jumpLink;
                courseListViewBean.finishType = item.finishType;
                courseListViewBean.courseId = item.courseId;
                courseListViewBean.onlineClassId = item.onlineClassId;
                courseListViewBean.lessonId = item.lessonId;
                courseListViewBean.time = info.time;
                if (item.teacherInfo != null) {
                    CourseListViewBean.TeacherInfoBean teacherInfoBean = new CourseListViewBean.TeacherInfoBean();
                    teacherInfoBean.avatar = item.teacherInfo.avatar;
                    teacherInfoBean.teacherLink = item.teacherInfo.teacherLink;
                    courseListViewBean.teacherInfo = teacherInfoBean;
                }

                // tagList stays null when the response has no tag list, and null tag entries are
                // skipped.
                if (item.timetableTagDTOS != null) {
                    List<CourseListViewBean.Tag> tags = new ArrayList<>();
                    for (AiCourseListWithTypeInfo.AiListType.TimetableTagDTOS timetableTagDTOS : item.timetableTagDTOS) {
                        if (timetableTagDTOS == null) {
                            continue;
                        }
                        CourseListViewBean.Tag tag = new CourseListViewBean.Tag();
                        tag.showType = timetableTagDTOS.showType;
                        tag.highlightColor = timetableTagDTOS.highlightColor;
                        tag.text = timetableTagDTOS.text;

                        tags.add(tag);
                    }
                    courseListViewBean.tagList = tags;
                }
                items.add(courseListViewBean);
            } else if ("STAGE".equals(info.type)) {
                AiCourseListWithTypeInfo.StageType stageType = gson.fromJson(info.data, AiCourseListWithTypeInfo.StageType.class);
                if (stageType == null) {
                    continue;
                }
                StageInfoViewBean stageInfoViewBean = new StageInfoViewBean();
                stageInfoViewBean.stageId = stageType.stageId;
                stageInfoViewBean.picUrl = stageType.picUrl;
                stageInfoViewBean.stageInfo = stageType.stageInfo;
                stageInfoViewBean.stageDesc = stageType.stageDesc;
                stageInfoViewBean.jumpLink = stageType.jumpLink;
                stageInfoViewBean.time = info.time;
                items.add(stageInfoViewBean);
            } else if ("SURVEY".equals(info.type)) {
                AiCourseListWithTypeInfo.SurveyType surveyType = gson.fromJson(info.data, AiCourseListWithTypeInfo.SurveyType.class);
                if (surveyType == null) {
                    continue;
                }
                SurveyInfoViewBean surveyInfoViewBean = new SurveyInfoViewBean();
                surveyInfoViewBean.topTitle = surveyType.showName;
                surveyInfoViewBean.desc = surveyType.subTitle;
                surveyInfoViewBean.title = surveyType.mainTitle;
                surveyInfoViewBean.id = surveyType.id;
                surveyInfoViewBean.jumpLink = surveyType.jumpLink;
                surveyInfoViewBean.picUrl = surveyType.imageUrl;
                surveyInfoViewBean.time = info.time;
                items.add(surveyInfoViewBean);
            } else if ("EVALUATION".equals(info.type)) {
                AiCourseListWithTypeInfo.Evaluation evaluation = gson.fromJson(info.data, AiCourseListWithTypeInfo.Evaluation.class);
                if (evaluation == null) {
                    continue;
                }
                EvaluationInfoViewBean infoViewBean = new EvaluationInfoViewBean();
                infoViewBean.id = evaluation.courseId;
                infoViewBean.desc = evaluation.subTitle;
                infoViewBean.jumpLink = evaluation.jumpLink;
                infoViewBean.picUrl = evaluation.imageUrl;
                infoViewBean.statusText = evaluation.finishStatus;
                infoViewBean.time = info.time;
                infoViewBean.title = evaluation.mainTitle;
                infoViewBean.topTitle = evaluation.courseTitle;
                // Any isFinish value other than the string "0", including null, counts as
                // finished.
                infoViewBean.isFinished = !"0".equals(evaluation.isFinish);
                items.add(infoViewBean);
            }
        }
        return items;
    }

    public enum LoadingState {
        IDLE,LOADING,ERROR,NO_MORE_DATA,SUCCESS
    }

    public AIClassRepository() {
    }

    /**
     * Page 0 replaces the accumulated items and any later page appends to them. After every
     * successful load, including an empty one, pageIndex points to the page after the loaded one.
     */
    public final void loadItems(final int page) {
        // LiveData.setValue must run on the main thread, so loadItems has to be called from it.
        loadingStateLiveData.setValue(LoadingState.LOADING);
        NetClientFactory.getClient().create(SubClassService.class)
                .getAiCourseList(studentId, schoolId, page,PAGE_SIZE).
                map(new Func1<List<AiCourseListWithTypeInfo<JsonElement>>, List<ItemViewBean>>() {
            @Override
            public List<ItemViewBean> call(List<AiCourseListWithTypeInfo<JsonElement>> list) {
                return parseItemList(list);
            }
        }).subscribe(new ParentResultProcessor<List<ItemViewBean>>() {
            @Override
            public void onSuccess(List<ItemViewBean> list) {
                // Items are cleared here, only after a successful response, so a failed refresh
                // keeps the previous list on screen.
                if (page == 0) {
                    items.clear();
                }
                if (list != null) {
                    items.addAll(list);
                }
                // An empty first page is a normal empty result. An empty later page means no more
                // courses will come, so the merge also appends the loaded entries older than the
                // last course and the state becomes NO_MORE_DATA. A short but non-empty page still
                // reports SUCCESS.
                if (list == null || list.size() == 0) {
                    if (page == 0) {
                        itemsLiveData.setValue(buildMergedList(false));
                        loadingStateLiveData.setValue(LoadingState.SUCCESS);
                    } else {
                        itemsLiveData.setValue(buildMergedList(true));
                        loadingStateLiveData.setValue(LoadingState.NO_MORE_DATA);
                    }

                } else {
                    itemsLiveData.setValue(buildMergedList(false));
                    loadingStateLiveData.setValue(LoadingState.SUCCESS);
                }
                pageIndex = page + 1;
            }

            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException businessException) {
                // Errors only change the loading state; items, the published list and pageIndex
                // keep their values.
                loadingStateLiveData.setValue(LoadingState.ERROR);
                return false;
            }

            @Override
            public boolean onException(int exceptionType, Throwable e) {
                loadingStateLiveData.setValue(LoadingState.ERROR);
                return false;
            }
        });
    }

    public LiveData<List<ItemViewBean>> getItemsLiveData() {
        return itemsLiveData;
    }

    public LiveData<LoadingState> getLoadingState() {
        return loadingStateLiveData;
    }

    public void loadNextPage() {
        loadItems(pageIndex);
    }

    /**
     * Returns a fresh list on each call. Without loadedItems it is a plain copy of items.
     * Otherwise, loaded entries older than the last course are held back unless appendMissingInfo
     * is set, so after a normal page they wait for the courses of a later page.
     */
    public final List<ItemViewBean> buildMergedList(boolean appendMissingInfo) {
        if (items == null) {
            return null;
        }
        List<ItemViewBean> dst = new ArrayList<>();
        if (loadedItems == null || loadedItems.size() == 0) {
            dst.addAll(items);
            return dst;
        }
        // Insert the time-sorted stage/survey items before each course item that is older than them
        int i = 0;
        // For example, courses with times 90 and 50 and loaded entries 100, 70 and 30 give 100,
        // 90, 70, 50. The entry at 30 is left out unless appendMissingInfo is true, in which case
        // it is added at the end. Null course entries are skipped without consuming any loaded
        // entry.
        for (int j = 0; j < items.size(); ++j) {
            ItemViewBean src = items.get(j);
            if (src == null) {
                continue;
            }
            // i is not reset for each course, so each loaded entry is emitted at most once, and
            // the walk relies on both lists being ordered newest first. Null loaded entries are
            // skipped but still consume their index.
            for (; i < loadedItems.size(); ++i) {
                ItemViewBean info = loadedItems.get(i);
                if (info == null) {
                    continue;
                }
                if (info.time > src.time) {
                    dst.add(info);
                } else {
                    break;
                }
            }
            dst.add(src);
        }
        // Only set after an empty later page, when no more courses will arrive to place the
        // remaining entries.
        if (appendMissingInfo) {
            if (i < loadedItems.size()) {
                for (; i < loadedItems.size(); ++i) {
                    ItemViewBean info = loadedItems.get(i);
                    if (info != null) {
                        dst.add(loadedItems.get(i));
                    }
                }
            }
        }
        return dst;
    }

    /**
     * Requests page 0 and the second list at the same time. Whichever response arrives second
     * publishes the fully merged list, because each success rebuilds it from the shared fields.
     */
    public void refresh() {
        loadItems(0);
        loadStageAndSurvey();
    }


    /**
     * Fetches the unpaged entries, sorts them newest first and stores them in loadedItems, then
     * republishes the merge with whatever course items are already loaded. On failure, loadedItems
     * and the published list are left unchanged.
     */
    public void loadStageAndSurvey() {
        NetClientFactory.getClient().create(SubClassService.class)
                .getStageClassInfoAndSurvey(studentId, schoolId).
                map(new Func1<List<AiCourseListWithTypeInfo<JsonElement>>, List<ItemViewBean>>() {
                    @Override
                    public List<ItemViewBean> call(List<AiCourseListWithTypeInfo<JsonElement>> list) {
                        return parseItemList(list);
                    }
                }).subscribe(new ParentResultProcessor<List<ItemViewBean>>() {
            @Override
            public void onSuccess(List<ItemViewBean> list) {
                if (list != null) {
                    ItemViewBean[] array = new ItemViewBean[list.size()];
                    list.toArray(array);
                    // buildMergedList's single pass needs newest-first order. The comparator
                    // returns the sign of the long difference instead of casting it to int, since
                    // a cast could flip the sign for large gaps. For example, first 100 and second
                    // 200 give delta 100, which returns 1 and puts first after second.
                    // parseItemList adds no nulls, so no null checks are needed.
                    Arrays.sort(array, 0, array.length, new Comparator<ItemViewBean>() {
                        @Override
                        public int compare(ItemViewBean first, ItemViewBean second) {
                            long delta = second.time - first.time;
                            if (delta > 0) {
                                return 1;
                            } else if (delta == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    list = Arrays.asList(array);
                }
                loadedItems = list;

                // Passes false so that loaded entries older than the loaded courses stay out until
                // more course pages arrive.
                itemsLiveData.setValue(buildMergedList(false));
            }

            @Override
            public boolean onBusinessError(int errorCode, ParentBusinessException businessException) {
                return false;
            }

            @Override
            public boolean onException(int exceptionType, Throwable e) {
                return false;
            }
        });
    }


    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
}
