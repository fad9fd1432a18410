/*
 * Holds the LiveData streams a course screen observes (tab cards, recent classes, course
 * activities, shortcut tips, student name, trial course, course card and banners) and fills them
 * from CourseRepository requests keyed by the current user id from AccountManager2. init() must
 * run before anything else, because every stream field stays null until it creates them. Each
 * update or get method starts an asynchronous fetch whose callback hands the result to its stream
 * with postValue. Tab cards, the course card and banners fall back to a per-user cache when the
 * request fails or returns nothing. The tip request reads the banner stream's current value, so
 * banners need to have been delivered first.
 */
package com.cyvonex.app.subclass.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.cyvonex.app.obvira.bean.RESTFulBean;
import com.cyvonex.app.lib.calendar.CourseToCalendarManager;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.subclass.aiclass.model.CourseActiveInfo;
import com.cyvonex.app.subclass.aiclass.model.DiamondTipItem;
import com.cyvonex.app.subclass.net.bean.CourseBannerBean;
import com.cyvonex.app.subclass.net.bean.CourseCardBean;
import com.cyvonex.app.subclass.net.bean.TrailCourseBean;
import com.cyvonex.app.subclass.net.model.RecentClassListModel;
import com.cyvonex.app.subclass.net.model.TabCardInfo;

import app.course.CourseRepository;
import cache.CourseBannerCache;
import cache.CourseCardCache;
import cache.TabCardCache;
import account.AccountManager2;

import java.util.ArrayList;
import java.util.List;

public class SubClassViewModel extends AndroidViewModel {
    private MutableLiveData<RecentClassListModel> recentClassList;//最近播放的课列表
    private MutableLiveData<List<CourseActiveInfo>> courseActiveData;//课程活动
    private MutableLiveData<String> studentName; //学生的名字
    private MutableLiveData<CourseCardBean> cardBeanData; //课程卡片数据的数据
    private MutableLiveData<ArrayList<CourseBannerBean>> bannerList; //广告位 的数据
    private MutableLiveData<List<DiamondTipItem>> diamondTipList; //金刚位 的数据
    private MutableLiveData<TrailCourseBean> trailCourseBeanMutableLiveData; //试听课的数据
    private MutableLiveData<ArrayList<TabCardInfo>> tabCardInfoData;//tab card部分的数据
    /**
     * Kept so that each request can reach the application context for AccountManager2 and the
     * caches.
     */
    private Application mApplication ;
    public SubClassViewModel(@NonNull Application application) {
        super(application);
        mApplication = application;
    }

    /**
     * Returns null until init() has run; the value itself comes from updateStudentName.
     */
    public MutableLiveData<String> getStudentName() {
        return studentName;
    }

    /**
     * Creates each stream only while it is still null, so repeated calls keep the existing
     * LiveData objects and the observers attached to them. Only the student name is loaded here;
     * the other streams wait for their own fetch methods.
     */
    public void init(){
        //tab card
        if(tabCardInfoData == null){
            tabCardInfoData = new MutableLiveData<ArrayList<TabCardInfo>>();
        }
        //最近播放的课程
        if(recentClassList == null){
            recentClassList = new MutableLiveData<RecentClassListModel>();
        }
        //课程活动
        if(courseActiveData == null){
            courseActiveData = new MutableLiveData<List<CourseActiveInfo>>();
        }
        //金刚位
        if(diamondTipList == null){
            diamondTipList = new MutableLiveData<List<DiamondTipItem>>();
        }
        //学生姓名
        if(studentName == null){
            studentName = new MutableLiveData<String>();
            // Runs only when the stream is newly created, so a second init() does not re-read the
            // name; call updateStudentName directly to refresh it.
            updateStudentName();
        }
        //试听课的数据
        if(trailCourseBeanMutableLiveData == null){
            trailCourseBeanMutableLiveData = new MutableLiveData<TrailCourseBean>();
        }
        //课程卡片的数据
        if(cardBeanData == null){
            cardBeanData = new MutableLiveData<CourseCardBean>();
        }
        //广告位的数据
        if(bannerList == null){
            bannerList = new MutableLiveData<ArrayList<CourseBannerBean>>();
        }
    }

    public MutableLiveData<ArrayList<TabCardInfo>> getTabCardInfo() {
        return tabCardInfoData;
    }

    public MutableLiveData<RecentClassListModel> getRecentClassList() {
        return recentClassList;
    }

    public MutableLiveData<List<CourseActiveInfo>> getCourseActiveData() {
        return courseActiveData;
    }

    public MutableLiveData<List<DiamondTipItem>> getDiamondTipList() {
        return diamondTipList;
    }

    public MutableLiveData<TrailCourseBean> getTrailCourseBeanMutableLiveData() {
        return trailCourseBeanMutableLiveData;
    }

    public MutableLiveData<CourseCardBean> getCardBeanData() {
        return cardBeanData;
    }

    public MutableLiveData<ArrayList<CourseBannerBean>> getBannerList() {
        return bannerList;
    }

    public void updateTabCardInfo(){
        // The uid is captured once and reused on every callback path, so the cache fallback reads
        // the cache of the same user the request was made for.
        String uid = AccountManager2.getInstance(mApplication.getApplicationContext()).getUserId();
        CourseRepository.fetchTabCards(uid, new ParentResultProcessor<ArrayList<TabCardInfo>>() {

            @Override
            public void onSuccess(ArrayList<TabCardInfo> tabCardBeanRESTFulBean) {
                postTabCardInfoData(tabCardBeanRESTFulBean,uid);
            }

            @Override
            public boolean onBusinessError(int i, ParentBusinessException e) {
                // Business errors and exceptions both pass null, which sends them to the cache
                // fallback just like an empty response.
                postTabCardInfoData(null,uid);
                return false;
            }

            @Override
            public boolean onException(int i, Throwable throwable) {
                postTabCardInfoData(null,uid);
                return false;
            }
        });
    }

    private void postTabCardInfoData(ArrayList<TabCardInfo> tabCardBeanRESTFulBean,String uid){
        // A non-empty server list is posted as it is; null or an empty list falls through to the
        // cached tab cards for the same uid.
        if(tabCardBeanRESTFulBean != null && tabCardBeanRESTFulBean.size() > 0){
            tabCardInfoData.postValue(tabCardBeanRESTFulBean);
        }else{
            ArrayList<TabCardInfo>  cachedTabCards =   TabCardCache.readTabCards(mApplication.getApplicationContext(),uid);
            if(cachedTabCards == null || cachedTabCards.size() <= 0){
                tabCardInfoData.postValue(null);
            }
            tabCardInfoData.postValue(cachedTabCards);
        }
    }

    public void upDateRecentClassList(){
        CourseRepository.fetchRecentCourses(AccountManager2.getInstance(mApplication.getApplicationContext()).getUserId(), new ParentResultProcessor<RecentClassListModel>() {
            @Override
            public void onSuccess(@Nullable RecentClassListModel models) {
                // Calendar sync is triggered only when the response actually contains recent
                // classes. The model is posted in every case, including null or an empty list.
                if(models != null && models.getRecentClassList()!= null  && models.getRecentClassList().size()!=0){
                    CourseToCalendarManager.getInstance().syncIfNeeded(mApplication.getApplicationContext(),null);
                }
                recentClassList.postValue(models);
            }
            @Override
            public boolean onBusinessError(int businessCode, @NonNull ParentBusinessException exception) {
                // Failures post null and no cache is read, so observers learn the load ended
                // without data.
                recentClassList.postValue(null);
                return false;
            }

            @Override
            public boolean onException(int exceptionCode, @NonNull Throwable rawException) {
                recentClassList.postValue(null);
                return false;
            }
        });

    }

    /**
     * 更新 学生姓名、
     */
    public void updateStudentName(){
        // The name is read synchronously from the account store; postValue only hands it to the
        // main thread, so this may be called from any thread.
        AccountManager2 accountManager2 = AccountManager2.getInstance(this.mApplication.getApplicationContext());
        String userId = accountManager2.getUserId();
        String studentNameStr = accountManager2.getStudentName(userId);
        studentName.postValue(studentNameStr);
    }

    /**
     * Walks tab cards, then their card lists, then their icons, skipping null entries at every
     * level, and joins the non-null capacity strings with commas. For example, icons carrying "a",
     * null and "b" give "a,b". Returns null when the stream holds no value and "" when no icon has
     * a capacity. getValue sees only what postValue has already applied on the main thread.
     */
    private String getCapacitys() {
        ArrayList<TabCardInfo> value = tabCardInfoData.getValue();
        if (value == null) return null;
        List<String> capacityList = new ArrayList<>();
        for (TabCardInfo item : value) {
            if (item == null) continue;
            ArrayList<TabCardInfo.CardList> cardLists = item.cardLists;
            if (cardLists == null) continue;
            for (TabCardInfo.CardList cardItem : cardLists) {
                if (cardItem == null) continue;
                ArrayList<TabCardInfo.CardList.Icons> iconsItems = cardItem.icons;
                if (iconsItems == null) continue;
                for (TabCardInfo.CardList.Icons icon : iconsItems) {
                    if (icon == null) continue;
                    String capacity = icon.capacity;
                    if (capacity == null) continue;
                    capacityList.add(capacity);
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        for (String capacity : capacityList) {
            if (capacity == null) continue;
            if (builder.length() > 0) builder.append(",");
            builder.append(capacity);
        }
        return builder.toString();
    }

    /**
     * Joins capacities the same way as getCapacitys, but directly over the banner list: banners
     * with "x" and "y" give "x,y". Returns null if the stream holds nothing and "" if no banner
     * has a capacity.
     */
    private String getCourseBannerCapacitys() {
        ArrayList<CourseBannerBean> value = bannerList.getValue();
        if (value == null) return null;
        List<String> capacityList = new ArrayList<>();
        for (CourseBannerBean item : value) {
            if (item == null) continue;
            String capacity = item.capacity;
            if (capacity == null) continue;
            capacityList.add(capacity);
        }
        StringBuilder builder = new StringBuilder();
        for (String capacity : capacityList) {
            if (capacity == null) continue;
            if (builder.length() > 0) builder.append(",");
            builder.append(capacity);
        }
        return builder.toString();
    }

    /**
     * 获取试听课的数据
     */
    public void getTrailCourse(){
        String userId = AccountManager2.getInstance(this.mApplication).getUserId();
        CourseRepository.fetchTrailCourse(userId, new ParentResultProcessor<RESTFulBean<TrailCourseBean>>() {
            @Override
            public void onSuccess(@androidx.annotation.Nullable RESTFulBean<TrailCourseBean> trailCourseBeanRESTFulBean) {
                // Only a response with code 200 and non-null data is posted. Any other successful
                // response leaves the previous value in place, while the error paths below post
                // null.
                if(trailCourseBeanRESTFulBean != null){
                    if(trailCourseBeanRESTFulBean.code == 200){
                        if(trailCourseBeanRESTFulBean.data != null ){
                            trailCourseBeanMutableLiveData.postValue(trailCourseBeanRESTFulBean.data);
                        }
                    }
                }
            }

            @Override
            public boolean onBusinessError(int i, @androidx.annotation.NonNull @io.reactivex.annotations.NonNull ParentBusinessException e) {
                trailCourseBeanMutableLiveData.postValue(null);
                return false;
            }

            @Override
            public boolean onException(int i, @androidx.annotation.NonNull @io.reactivex.annotations.NonNull Throwable throwable) {
                trailCourseBeanMutableLiveData.postValue(null);
                return false;
            }
        });
    }

    /**
     * 获取课程卡片的数据
     */
    public void getCourseCard(){
        String uid = AccountManager2.getInstance(this.mApplication).getUserId();
        CourseRepository.fetchCourseCard(uid, new ParentResultProcessor<RESTFulBean<CourseCardBean>>() {
            @Override
            public void onSuccess(@androidx.annotation.Nullable RESTFulBean<CourseCardBean> courseCardBeanRESTFulBean) {
                if(courseCardBeanRESTFulBean != null){
                    if(courseCardBeanRESTFulBean.code == 200){
                        if(courseCardBeanRESTFulBean.data != null ){
                            cardBeanData.postValue(courseCardBeanRESTFulBean.data);
                            postCourseCardInfoData(courseCardBeanRESTFulBean.data,uid);
                            return;
                        }
                    }
                }
                // A success that lacks code 200 or data drops to the cached card, the same as the
                // failure paths.
                postCourseCardInfoData(null,uid);
            }

            @Override
            public boolean onBusinessError(int i, @androidx.annotation.NonNull @io.reactivex.annotations.NonNull ParentBusinessException e) {
                postCourseCardInfoData(null,uid);
                return false;
            }

            @Override
            public boolean onException(int i, @androidx.annotation.NonNull @io.reactivex.annotations.NonNull Throwable throwable) {
                postCourseCardInfoData(null,uid);
                return false;
            }
        });
    }

    private void postCourseCardInfoData(CourseCardBean data,String uid){
        // A null card, from a failure or an unusable response, is replaced by the cached card for
        // uid, which may itself be null.
        if(data == null ){
            CourseCardBean  cachedCard =   CourseCardCache.readCourseCard(mApplication.getApplicationContext(),uid);
            cardBeanData.postValue(cachedCard);
        } else {
            cardBeanData.postValue(data);
        }
    }

    /**
     * 获取广告位的数据
     */
    public void getCourseBanner(){
        String uid = AccountManager2.getInstance(this.mApplication).getUserId();
        CourseRepository.fetchCourseBanner(uid, new ParentResultProcessor<ArrayList<CourseBannerBean>>() {
            @Override
            public void onSuccess(@androidx.annotation.Nullable ArrayList<CourseBannerBean> courseBannerBeans) {
                postCourseBannerInfoData(courseBannerBeans,uid);
            }

            @Override
            public boolean onBusinessError(int i, @androidx.annotation.NonNull @io.reactivex.annotations.NonNull ParentBusinessException e) {
                postCourseBannerInfoData(null,uid);
                return false;
            }

            @Override
            public boolean onException(int i, @androidx.annotation.NonNull @io.reactivex.annotations.NonNull Throwable throwable) {
                postCourseBannerInfoData(null,uid);
                return false;
            }
        });

    }


    private void postCourseBannerInfoData(ArrayList<CourseBannerBean> data,String uid){
        // Non-empty server banners are posted as they are; null or an empty list leads to a read
        // of the cached banners for the same uid.
        if(data != null && data.size() > 0){
            bannerList.postValue(data);
        }else{
            ArrayList<CourseBannerBean> cachedBanners =   CourseBannerCache.readBanners(mApplication.getApplicationContext(),uid);
            if(cachedBanners == null ){
                bannerList.postValue(null);
            }else if(cachedBanners.size() <= 0){
                bannerList.postValue(null);
            }
            bannerList.postValue(cachedBanners);
        }
    }


    /**
     * 获取金刚位的数据
     */
    public void getCourseBannerTip(){
        String uid = AccountManager2.getInstance(this.mApplication).getUserId();
        // Computed before the request from whatever banner list is current. Calling this before a
        // getCourseBanner result has reached the main thread therefore sends null capacities.
        String capacitys = getCourseBannerCapacitys();
        CourseRepository.fetchCourseBannerTips(uid, capacitys, new ParentResultProcessor<List<DiamondTipItem>>() {
            @Override
            public void onSuccess(List<DiamondTipItem> bannerTipTop) {
                // The list is posted as received, null included.
                diamondTipList.postValue(bannerTipTop);
            }
            @Override
            public boolean onBusinessError(int i, @NonNull @io.reactivex.annotations.NonNull ParentBusinessException e) {
                // On either error path nothing is posted, so the last tips delivered stay in the
                // stream.
                return false;
            }
            @Override
            public boolean onException(int i, @NonNull @io.reactivex.annotations.NonNull Throwable throwable) {
                return false;
            }

        });
    }

}
